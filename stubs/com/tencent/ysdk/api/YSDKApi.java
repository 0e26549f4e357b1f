// Stand-in for Tencent's YSDK (see README.md): only what the adapter calls.
// Sign-in is local: login() signs in at once on the asked platform. Billing always answers unpaid;
// only a caller's own OnPayNotify on the kept payListener can report a payment.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDKApi";

    /** The listeners handed in, kept where YSDK's side (or a test) calls them. */
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static PayListener payListener;

    private static UserLoginRet record;

    /**
     * Each lifecycle call and handleIntent here only logs its name, which the test reads under
     * this tag, unlike YSDK, whose calls hand the Activity's events to the SDK.
     */
    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = platform.ordinal() + 1;
        ret.open_id = platform.name().toLowerCase() + "-" + UUID.randomUUID();
        ret.pf = "stand-in_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        record = ret;
        userListener.OnLoginNotify(ret);
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.ret = 1;
            ret.msg = "not logged in";
            return;
        }
        ret.ret = record.ret;
        ret.flag = record.flag;
        ret.msg = record.msg;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
    }

    public static void logout() {
        record = null;
        Log.d(TAG, "logout");
    }

    /**
     * useLaunchUser is ignored: this only reports whether a login is kept, while YSDK's switchUser
     * uses it to choose between the launch account and the local one.
     */
    public static boolean switchUser(boolean useLaunchUser) {
        return record != null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] ysdkExt,
            String midasExt, PayListener listener) {
        answerUnpaid(listener, "recharge " + saveValue + " in zone " + zoneId + " for " + midasExt);
    }

    public static void buyGoods(String zoneId, PayItem item, String appKey, byte[] appResData,
            String midasExt, String ysdkExt, PayListener listener) {
        answerUnpaid(listener, "buyGoods " + item.num + " x " + item.id + " at " + item.price + " in zone "
                + zoneId + " for " + midasExt + ", icon " + appResData.length + " bytes");
    }

    private static void answerUnpaid(PayListener listener, String what) {
        payListener = listener;
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = -1;
        ret.msg = "unpaid: " + what;
        listener.OnPayNotify(ret);
    }
}
