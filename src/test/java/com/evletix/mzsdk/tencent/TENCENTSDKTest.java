/*
 * Runs the Tencent channel from the game's side under Robolectric: the listener turns every
 * callback into a line in events, YSDKApi writes its calls to its own log tag, and each test acts
 * through MZSDK, TENCENTUser, TENCENTSDK or the listeners YSDKApi keeps, then checks both. Setup
 * runs init, builds the user plug-in and forwards onCreate in that order, then logs out and clears
 * events. Dialogs and toasts are read through Robolectric shadows once the main looper has run its
 * posted work.
 */
package com.evletix.mzsdk.tencent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.mzsdk.*;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.*;

import java.io.IOException;
import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** Each job of the Tencent channel, run from the game's side through MZSDK and the adapter. */
@RunWith(RobolectricTestRunner.class)
public class TENCENTSDKTest {
    /**
     * One line per game callback, such as "loginFail -1 log fail"; tests check both content and
     * order.
     */
    private final List<String> events = new ArrayList<>();
    private InitResult initResult;
    private String loginResult;
    private PayResult payResult;
    private Activity activity;
    private TENCENTUser user;

    private final MZSDKListener game = new MZSDKListener() {
        public void onInitSuccess(InitResult result) { initResult = result; }
        public void onLoginSuccess(String result) { loginResult = result; events.add("loginSuccess"); }
        public void onLoginFail(int code, String msg) { events.add("loginFail " + code + " " + msg); }
        public void onLogout() { events.add("logout"); }
        public void onSwitchAccount(String result) { events.add("switchAccount " + result); }
        public void onPaySuccess(PayResult result) { payResult = result; events.add("paySuccess"); }
        public void onPayFail(int code, String msg) { events.add("payFail " + code + " " + msg); }
    };

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MZSDK.getInstance().init(activity, game);
        user = new TENCENTUser(activity);
        // MZSDK.onCreate calls its activity callback with no null check and init sets none, so
        // something from the channel must have registered one by here.
        MZSDK.getInstance().onCreate();
        // The singletons outlive a test: begin logged out, with no login pending.
        TENCENTSDK.getInstance().letUserLogout();
        events.clear();
    }

    private List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> lines.add(item.msg));
        return lines;
    }

    private AlertDialog latestDialog() {
        // Posted work such as a dialog's show runs only when the main looper idles; with no dialog
        // shown the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertChooserShown() {
        // The chooser is titled 选择登录, "choose login".
        assertEquals("选择登录", shadowOf(latestDialog()).getTitle());
    }

    private JSONObject loginSdkJson() throws Exception {
        // Base64 flag 0 is DEFAULT; the decoded JSON's sdk object carries openid, logintype and
        // test.
        return new JSONObject(new String(Base64.decode(loginResult, 0))).getJSONObject("sdk");
    }

    private void pay(String serverId, int price) {
        // Always gem60 for order-1 with extension ext-1 and buyNum left at 0; only server and
        // price change.
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setPrice(price);
        params.setServerId(serverId);
        params.setOrderID("order-1");
        params.setExtension("ext-1");
        TENCENTSDK.getInstance().pay(params);
    }

    @Test
    public void initStartsYsdkAndTellsTheGame() {
        assertFalse(initResult.isSupportSwitchAccount());
        assertEquals("onCreate", log("YSDKApi").get(0));
        assertTrue(log("YSDKApi").get(1).startsWith("handleIntent"));
    }

    @Test
    public void lifecycleReachesYsdk() {
        MZSDK sdk = MZSDK.getInstance();
        sdk.onPause();
        sdk.onResume();
        sdk.onStop();
        sdk.onRestart();
        sdk.onDestroy();
        sdk.onNewIntent(new Intent("wake"));
        sdk.onActivityResult(7, 8, null);
        // onNewIntent logs no line under its own name; it reaches YSDK as handleIntent, which the
        // index below checks.
        assertTrue(log("YSDKApi").containsAll(Arrays.asList(
                "onPause", "onResume", "onStop", "onRestart", "onDestroy", "onActivityResult 7 8")));
        // Index 8 counts three lines from setup (onCreate, handleIntent and one more) and five
        // lifecycle lines before it; another logged call in setup would shift it.
        assertTrue(log("YSDKApi").get(8).startsWith("handleIntent Intent { act=wake"));
    }

    @Test
    public void loginThroughTheChooser() throws Exception {
        user.login();
        AlertDialog chooser = latestDialog();
        assertChooserShown();
        ViewGroup options = (ViewGroup) shadowOf(chooser).getView();
        // The options sit at even child indexes 0, 2 and 4: QQ login, WeChat login and guest
        // login; odd children are skipped.
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[] {"QQ登录", "微信登录", "游客登录"}[i],
                    ((TextView) options.getChildAt(2 * i)).getText());
        }
        // Choosing QQ closes the chooser and signs in at once, logintype "1" matching ePlatform's
        // 1 for QQ; QQ logins carry kp_actoken.
        options.getChildAt(0).performClick();

        assertFalse(chooser.isShowing());
        assertEquals(Collections.singletonList("loginSuccess"), events);
        assertEquals("1", loginSdkJson().getString("logintype"));
        assertEquals("1", loginSdkJson().getString("test"));
        JSONObject order = MZSDK.getInstance().getSdkOrderParam();
        assertEquals(loginSdkJson().getString("openid"), order.getString("openid"));
        assertEquals("kp_actoken", order.getString("session_type"));

        // Already signed in, login() shows no newer dialog and sends a second loginSuccess.
        user.login();
        assertSame(chooser, latestDialog());
        assertEquals(2, events.size());
    }

    @Test
    public void loginOfYsdkItselfIsRememberedWithoutACallback() throws Exception {
        // A login YSDK makes on its own reaches the game only at the next login(), which needs no
        // chooser; logintype "2" and wc_actoken mark WeChat.
        YSDKApi.login(ePlatform.WX);
        assertTrue(events.isEmpty());
        user.login();
        assertNull(latestDialog());
        assertEquals("2", loginSdkJson().getString("logintype"));
        assertEquals("wc_actoken", MZSDK.getInstance().getSdkOrderParam().getString("session_type"));
    }

    @Test
    public void failedLoginTellsTheGameOrShowsTheChooserAgain() {
        UserLoginRet ret = new UserLoginRet();
        user.login();
        // Flag 1004 shows the toast "mobile QQ not installed, please install and retry" and fails
        // to the game with -1 "log fail".
        ret.flag = 1004;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(log("YSDKApi").contains("logout"));
        assertEquals(Collections.singletonList("loginFail -1 log fail"), events);

        user.login();
        // Flag 9999 adds no toast, the count staying 1, yet still sends a second loginFail.
        ret.flag = 9999;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, events.size());

        // init gives a fresh Bundle at every setup, so this key lasts for this test only; with it
        // set, a failure sends nothing and shows a new chooser in place of the first.
        MZSDK.getInstance().getMetaData().putString("ZMSCREORIEN", "1");
        user.login();
        AlertDialog first = latestDialog();
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals(2, events.size());
        assertNotSame(first, latestDialog());
        assertChooserShown();
    }

    @Test
    public void loginCustomSkipsTheChooser() throws Exception {
        // loginWay "4" brings no event; "2" signs in with WeChat, and neither call shows a dialog.
        user.loginCustom("4");
        assertTrue(events.isEmpty());
        user.loginCustom("2");
        assertNull(latestDialog());
        assertEquals(Collections.singletonList("loginSuccess"), events);
        assertEquals("2", loginSdkJson().getString("logintype"));
    }

    @Test
    public void logoutEndsTheYsdkSession() {
        user.loginCustom("1");
        user.logout();
        UserLoginRet record = new UserLoginRet();
        // With no record YSDK leaves ret non-zero, so the session is gone.
        YSDKApi.getLoginRecord(record);
        assertNotEquals(0, record.ret);
        assertEquals(Arrays.asList("loginSuccess", "logout"), events);
        user.login();
        assertChooserShown();

        // With this key set, logging out again sends switchAccount with "succ" as the third event.
        MZSDK.getInstance().getMetaData().putString("ZMSCREORIEN", "1");
        user.logout();
        assertEquals("switchAccount succ", events.get(2));
    }

    @Test
    public void wakeUpFlags() {
        WakeupRet ret = new WakeupRet();
        // Flag 3302 shows nothing and adds no event, 3300 sends logout, and 3301 shows the
        // chooser.
        ret.flag = 3302;
        YSDKApi.userListener.OnWakeupNotify(ret);
        assertNull(latestDialog());
        ret.flag = 3300;
        YSDKApi.userListener.OnWakeupNotify(ret);
        assertEquals(Collections.singletonList("logout"), events);
        ret.flag = 3301;
        YSDKApi.userListener.OnWakeupNotify(ret);
        assertChooserShown();
    }

    @Test
    public void wakeUpByAnotherAccountAsksWhichToUse() {
        user.loginCustom("1");
        WakeupRet ret = new WakeupRet();
        // Flag 3303 while signed in asks in a dialog titled 异账号提示, "other account notice".
        ret.flag = 3303;
        YSDKApi.userListener.OnWakeupNotify(ret);
        assertEquals("异账号提示", shadowOf(latestDialog()).getTitle());
        // After the positive button, the game has a second loginSuccess by the end of login().
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        latestDialog();
        user.login();
        assertEquals(Arrays.asList("loginSuccess", "loginSuccess"), events);

        // With YSDK signed out first, the neutral button leaves no login: login() shows the
        // chooser and no event is added.
        YSDKApi.logout();
        YSDKApi.userListener.OnWakeupNotify(ret);
        latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        latestDialog();
        user.login();
        assertChooserShown();
        assertEquals(2, events.size());
    }

    @Test
    public void payLogsInFirstThenBuysGoodsInZoneOneForAnUndefinedServer() {
        pay("undefined", 60);
        // Paying while signed out opens the chooser and tells the game nothing.
        assertChooserShown();
        assertTrue(events.isEmpty());
        user.loginCustom("1");
        pay("undefined", 60);
        // Index 1 follows loginCustom's loginSuccess: server "undefined" became zone 1, price 60
        // became 6, buyNum 0 became 1 item, and a non-empty icon went along; YSDK's unpaid answer
        // comes back as code 11, 支付异常, "payment error".
        String fail = events.get(1);
        assertTrue(fail, fail.startsWith("payFail 11 支付异常"));
        assertTrue(fail, fail.contains("unpaid: buyGoods 1 x gem60 at 6 in zone 1 for order-1, icon "));
        assertFalse(fail, fail.contains("icon 0 bytes"));
    }

    @Test
    public void payTypeZeroRecharges() {
        Properties settings = new Properties();
        settings.setProperty("payType", "0");
        // Re-initialising with payType 0 makes the channel recharge instead: price 6 becomes 0.60,
        // in zone 7.
        TENCENTSDK.getInstance().initSDK(activity, new SDKParams(settings));
        user.loginCustom("1");
        pay("7", 6);
        assertTrue(events.get(1), events.get(1).contains("unpaid: recharge 0.60 in zone 7 for order-1"));
    }

    @Test
    public void paidOrderReachesTheGameAndIsReported() throws Exception {
        BlockingQueue<String> reports = new ArrayBlockingQueue<>(1);
        // The order server isn't here: its https requests are caught as they open.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL url) throws IOException {
                reports.add(url.toString());
                throw new IOException("no order server here");
            }
        });
        user.loginCustom("1");
        pay("1", 60);
        // A default PayRet on YSDK's kept listener counts as paid; index 2 follows loginSuccess
        // and the unpaid failure of buyGoods.
        YSDKApi.payListener.OnPayNotify(new PayRet());
        assertEquals("paySuccess", events.get(2));
        assertEquals("gem60", payResult.getProductID());
        assertEquals("60 gems", payResult.getProductName());
        assertEquals("ext-1", payResult.getExtension());
        // Waiting up to 10 seconds lets the report come from another thread; either parameter
        // order is accepted.
        String report = reports.poll(10, TimeUnit.SECONDS);
        assertTrue(report, report.matches("https://sdk\\.example/yyborder/rpt\\?"
                + "(orderno=order-1&status=1|status=1&orderno=order-1)"));
    }

    @Test
    public void payFailures() {
        user.loginCustom("1");
        pay("1", 60);
        events.clear();
        PayRet ret = new PayRet();
        // payState 2 gives 支付异常, "payment error"; payState 1 then gives 支付取消, "payment canceled",
        // as event 1.
        ret.payState = 2;
        YSDKApi.payListener.OnPayNotify(ret);
        assertTrue(events.get(0).startsWith("payFail 11 支付异常"));
        ret.payState = 1;
        YSDKApi.payListener.OnPayNotify(ret);
        // ret 1 with flag 4002 gives 支付失败，参数错误, "payment failed, bad parameters", as event 2.
        ret.ret = 1;
        ret.flag = 4002;
        YSDKApi.payListener.OnPayNotify(ret);
        assertTrue(events.get(2).startsWith("payFail 11 支付失败，参数错误"));
        // Of flags 4001 and 3100, one adds a cancel as event 3 and the other adds nothing, as the
        // size of 4 shows.
        ret.flag = 4001;
        YSDKApi.payListener.OnPayNotify(ret);
        ret.flag = 3100;
        YSDKApi.payListener.OnPayNotify(ret);
        assertTrue(events.get(1).startsWith("payFail 11 支付取消"));
        assertTrue(events.get(3).startsWith("payFail 11 支付取消"));
        assertEquals(4, events.size());
        // After these, login() opens the chooser, so the user is no longer signed in.
        user.login();
        assertChooserShown();
    }

    @Test
    public void relationInfoIsLoggedAndBuglyGetsADatedLine() {
        UserRelationRet ret = new UserRelationRet();
        PersonInfo person = new PersonInfo();
        person.nickName = "小明";
        ret.persons.add(person);
        // The relation reply is logged under TENCENTSDK.TAG with a nick_name line, and the crash
        // text for bugly starts with a fixed phrase and today's date.
        YSDKApi.userListener.OnRelationNotify(ret);
        List<String> logs = log(TENCENTSDK.TAG);
        assertTrue(logs.get(logs.size() - 1).contains("nick_name: 小明\n"));
        assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify().startsWith(
                "new Upload extra crashing message for bugly on "
                        + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void supportedMethods() {
        for (String method : new String[] {"login", "loginCustom", "logout"}) {
            assertTrue(user.isSupportMethod(method));
        }
        assertFalse(user.isSupportMethod("pay"));
    }
}
