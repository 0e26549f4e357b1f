/*
 * Connects the MZSDK framework to YSDK login, account wake-up and payment, kept in one shared
 * instance. initSDK must run first: it stores the activity and registers lifecycle forwarding, and
 * YSDK is only set up, with its user and crash listeners, when the host forwards onCreate. Login
 * goes through a platform chooser dialog or loginCustom; the YSDK login notification then sets
 * isLogin and userInfo, reports a Base64 JSON token to MZSDK and fills MZSDK's order parameters
 * for later payment. pay uses either recharge or buyGoods according to payType, and both share one
 * listener that turns YSDK results into MZSDK pay callbacks.
 */
package com.evletix.mzsdk.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.evletix.mzsdk.ActivityCallbackAdapter;
import com.evletix.mzsdk.InitResult;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.PayResult;
import com.evletix.mzsdk.SDKParams;
import com.evletix.mzsdk.utils.Base64;
import com.evletix.mzsdk.utils.MZHttpUtils;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TENCENTSDK {
	public static final String TAG = "TENCENTSDK";
	private static TENCENTSDK instance = null;
	private Activity context;
	/**
	 * True after a login notification with flag 0; every logout path clears it, and pay and login
	 * branch on it.
	 */
	private boolean isLogin;
	/**
	 * Read from the SDK params by parseSDKParams; 0 selects the recharge path in pay, and any
	 * other value selects buyGoods.
	 */
	private int payType;
	private UserLoginRet userInfo;
	/**
	 * Parameters of the latest pay call, read later by payListener to fill the PayResult; stays
	 * null until pay runs while logged in.
	 */
	private PayParams pData;
	/**
	 * The login chooser from login(); each option's click handler dismisses it.
	 */
	private AlertDialog dialog;
	/**
	 * Marks a login the user started, so that a successful notification is forwarded to MZSDK;
	 * without it a flag-0 notification is treated as automatic login and only cached.
	 */
	private boolean isLogining = false;
	private String midasAppKey;

	private TENCENTSDK() {
	}

	public static TENCENTSDK getInstance() {
		if (null == instance) {
			instance = new TENCENTSDK();
		}
		return instance;
	}

	/**
	 * Copies session data from the login result into MZSDK's order parameter map. Platform 1 gives
	 * session_id "openid", session_type "kp_actoken" and the pay token as openkey; platform 2
	 * gives "hy_gameid", "wc_actoken" and the access token; any other platform gives "hy_gameid",
	 * "st_dummy" and the access token.
	 */
	private void setPayExtraMap(UserLoginRet ret) {
		try {
			MZSDK.getInstance()
					.getSdkOrderParam()
					.put("session_id",
							1 == ret.platform ? "openid" : "hy_gameid");
			MZSDK.getInstance()
					.getSdkOrderParam()
					.put("session_type",
							1 == ret.platform ? "kp_actoken" : 2 == ret.platform ? "wc_actoken"
									: "st_dummy");
			MZSDK.getInstance().getSdkOrderParam()
					.put("org_loc", "/mpay/get_balance_m");

			MZSDK.getInstance().getSdkOrderParam().put("openid", ret.open_id);
			MZSDK.getInstance()
					.getSdkOrderParam()
					.put("openkey",
							1 == ret.platform ? ret.getPayToken() : ret
									.getAccessToken());
			MZSDK.getInstance().getSdkOrderParam().put("pf", ret.pf);
			MZSDK.getInstance().getSdkOrderParam().put("pfkey", ret.pf_key);
			MZSDK.getInstance().getSdkOrderParam().put("zoneid", "1");
			// These three values come from the SDK params and not from the login result; a
			// JSONException at any step skips all later puts and is only printed.
			MZSDK.getInstance()
					.getSdkOrderParam()
					.put("MIDASAPPKEY",
							MZSDK.getInstance().getSDKParams()
									.getString("MIDASAPPKEY"));
			MZSDK.getInstance()
					.getSdkOrderParam()
					.put("RUNURL",
							MZSDK.getInstance().getSDKParams()
									.getString("RUNURL"));
			MZSDK.getInstance().getSdkOrderParam()
					.put("PAYTYPE", MZSDK.getInstance().getSDKParams().getString("payType"));
			Log.d(TAG, "pay extra params set");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseSDKParams(SDKParams params) {
		this.payType = params.getInt("payType");
		this.midasAppKey = params.getString("MIDASAPPKEY");
		Log.d(TAG, "parseSDKParams...payType=" + this.payType);
	}

	/**
	 * Reads payType and the Midas key before registering callbacks, so both are set before any pay
	 * call.
	 */
	public void initSDK(final Activity context, SDKParams params) {
		parseSDKParams(params);
		initSDK(context);
	}

	/**
	 * Stores the activity that showDiffLogin builds its dialog on. YSDK is not started here; that
	 * waits for the adapter's onCreate, so the host must forward its lifecycle to MZSDK.
	 */
	public void initSDK(final Activity context) {
		this.context = context;
		MZSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onCreate() {
				// YSDK is created before the launch intent is handled, so a wake-up carried by
				// that intent reaches YSDK after it exists.
				YSDKApi.onCreate(context);
				// 处理掉起
				YSDKApi.handleIntent(context.getIntent());

				YSDKApi.setUserListener(new UserListener() {

					@Override
					public void OnWakeupNotify(WakeupRet ret) {
						Log.d(TAG, "called");
						Log.d(TAG, "flag:" + ret.flag);
						Log.d(TAG, "msg:" + ret.msg);
						Log.d(TAG, "platform:" + ret.platform);

						// 3302 is ignored, 3303 asks which account to keep, 3301 opens login, and
						// any other flag logs the user out locally and reports a logout to MZSDK.
						if (3302 == ret.flag) {
							// no action for this flag
						} else if (ret.flag == 3303) {
							// 游戏异账号拉起提示
							// OpenID不一致
							Log.d(TAG, "diff account");
							showDiffLogin();

						} else if (ret.flag == 3301) {
							Log.d(TAG, "need login");
							login();
						} else {
							Log.d(TAG,"logout");
							MZSDK.getInstance().onLogout();
							isLogin = false;
						}

					}

					@Override
					public void OnRelationNotify(UserRelationRet relationRet) {
						// Builds text for the log only; when several persons are returned, only
						// the first is described.
						String result = "";
						result += "flag:" + relationRet.flag + "\n";
						result += "msg:" + relationRet.msg + "\n";
						result += "platform:" + relationRet.platform + "\n";

						if (relationRet.persons != null
								&& relationRet.persons.size() > 0) {

							PersonInfo personInfo = relationRet.persons
									.firstElement();

							String nickNameText = "nick_name: "
									+ personInfo.nickName + "\n";
							String openIdText = "open_id: " + personInfo.openId
									+ "\n";
							String userIdText = "userId: " + personInfo.userId
									+ "\n";
							String genderText = "gender: " + personInfo.gender
									+ "\n";
							String pictureSmallText = "picture_small: "
									+ personInfo.pictureSmall + "\n";
							String pictureMiddleText = "picture_middle: "
									+ personInfo.pictureMiddle + "\n";
							String pictureLargeText = "picture_large: "
									+ personInfo.pictureLarge + "\n";

							String provinceText = "provice: "
									+ personInfo.province + "\n";
							String cityText = "city: " + personInfo.city + "\n";
							String countryText = "country: "
									+ personInfo.country + "\n";

							result += ("UserInfoResponse json: \n"
									+ nickNameText + openIdText + userIdText
									+ genderText + pictureSmallText
									+ pictureMiddleText + pictureLargeText
									+ provinceText + cityText + countryText);
						} else {
							result += "relationRet.persons is bad";
						}

						Log.d(TAG, "OnRelationNotify" + result);
					}

					@Override
					public void OnLoginNotify(UserLoginRet ret) {
						Log.d(TAG, "called");
						Log.d(TAG, "ret.flag" + ret.flag);
						Log.d(TAG, ret.toString());
						switch (ret.flag) {

						// Flag 0 caches the result and re-checks the stored login record.
						// letUserLogin may call letUserLogout, which clears isLogin and
						// isLogining. The isLogin check below then skips reporting a login that
						// failed that check. An automatic login is only cached, and the next
						// login() call reports it from userInfo.
						case 0:
							isLogin = true;
							userInfo = ret;
							letUserLogin();
							if (!isLogining) {
								Log.d(TAG, "自动登录...");
							} else if (isLogin) {
								MZSDK.getInstance().onLoginSuccess(
										encodeLoginResult(ret.open_id,
												ret.getAccessToken(),
												ret.platform));
								// Order parameters are filled after the success report, from the
								// same result.
								setPayExtraMap(ret);

								isLogining = false;
							}

							break;
						// Each failure flag shows a toast and then logs out. During a user-started
						// login, that either reopens the chooser, when metadata has ZMSCREORIEN,
						// or reports onLoginFail(-1).
						case 1001:
							showToastTips("用户取消授权，请重试");
							letUserLogout();
							break;
						case 1002:
							showToastTips("QQ登录失败，请重试");
							letUserLogout();
							break;
						case 1003:
							showToastTips("QQ登录异常，请重试");
							letUserLogout();
							break;
						case 1004:
							showToastTips("手机未安装手Q，请安装后重试");
							letUserLogout();
							break;
						case 1005:

							showToastTips("手机手Q版本太低，请升级后重试");
							letUserLogout();
							break;

						case 2000:
							showToastTips("手机未安装微信，请安装后重试");
							letUserLogout();
							break;
						case 2001:
							showToastTips("手机微信版本太低，请升级后重试");
							letUserLogout();
							break;
						case 2002:
							showToastTips("用户取消授权，请重试");
							letUserLogout();
							break;
						case 2003:
							showToastTips("用户拒绝了授权，请重试");
							letUserLogout();
							break;
						case 2004:
							showToastTips("微信登录失败，请重试");
							letUserLogout();
							break;
						case 3100:
							showToastTips("您尚未登录或者之前的登录已过期，请重试");
							letUserLogout();
							break;
						case 3101:
							showToastTips("您的账号没有进行实名认证，请实名认证后重试");
							letUserLogout();
							break;
						default:
							letUserLogout();
							break;
						}
					}
				});
				// Adds a timestamped message to crash reports and no extra binary data.
				YSDKApi.setBuglyListener(new BuglyListener() {
					@Override
					public String OnCrashExtMessageNotify() {
						Log.d(TAG, "OnCrashExtMessageNotify called");
						Date nowTime = new Date();
						SimpleDateFormat t = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						return "new Upload extra crashing message for bugly on "
								+ t.format(nowTime);
					}

					@Override
					public byte[] OnCrashExtDataNotify() {
						return null;
					}

				});
				// Init success is reported only after both listeners are registered, and with
				// InitResult(false).
				MZSDK.getInstance().onInitSuccess(new InitResult(false));
			}

			// Each lifecycle hook calls the adapter's default and then forwards the event to YSDK
			// with the stored activity.
			@Override
			public void onStop() {
				super.onStop();
				YSDKApi.onStop(context);
			}

			@Override
			public void onPause() {
				super.onPause();
				YSDKApi.onPause(context);
			}

			@Override
			public void onRestart() {
				super.onRestart();
				YSDKApi.onRestart(context);
			}

			@Override
			public void onResume() {
				super.onResume();
				YSDKApi.onResume(context);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				YSDKApi.onDestroy(context);
			}

			// New intents go to YSDK, which may raise OnWakeupNotify for a wake-up from another
			// account.
			@Override
			public void onNewIntent(Intent newIntent) {
				super.onNewIntent(newIntent);
				YSDKApi.handleIntent(newIntent);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				YSDKApi.onActivityResult(requestCode, resultCode, data);
			}

		});
	}

	/**
	 * Reads YSDK's stored login record into a new object; a nonzero ret logs the user out, and the
	 * record is otherwise only logged.
	 */
	public void letUserLogin() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		Log.d(TAG, "flag: " + ret.flag);
		Log.d(TAG, "platform: " + ret.platform);
		if (ret.ret != 0) {
			Log.d(TAG, "UserLogin error!!!");
			letUserLogout();
		}

	}

	private void showToastTips(String text) {
		Toast.makeText(MZSDK.getInstance().getContext(), text,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Always logs out of YSDK and clears isLogin. MZSDK is told, or login retried, only while a
	 * user-started login is pending; otherwise the logout is silent.
	 */
	public void letUserLogout() {
		YSDKApi.logout();

		isLogin = false;
		if (isLogining) {
			isLogining = false;
			if (MZSDK.getInstance().getMetaData().containsKey("ZMSCREORIEN")) {
				login();
			} else {
				MZSDK.getInstance().onLoginFail(-1, "log fail");
			}

		}
	}

	/**
	 * Called from the wake-up listener, so the dialog is built on the UI thread with the activity
	 * from initSDK. The positive button keeps the local account (switchUser(false)), the neutral
	 * one switches to the woken account (switchUser(true)), and a failed switch logs out.
	 */
	public void showDiffLogin() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("异账号提示");
				builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
				builder.setPositiveButton("本地账号",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								boolean ret = YSDKApi.switchUser(false);
								// 切换账号失败，执行登出
								if (!ret) {
									letUserLogout();
								}
							}
						});
				builder.setNeutralButton("拉起账号",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								boolean ret = YSDKApi.switchUser(true);
								if (!ret) {
									letUserLogout();
								}
							}
						});
				builder.show();
			}
		});
	}

	/**
	 * Builds
	 * {"app":{appid,sdkid,appkey,zmuid},"sdk":{channlesdkver,authtoken,openid,logintype,test}} and
	 * Base64-encodes its bytes in the default charset. On JSONException the encoded value is built
	 * from an empty result.
	 */
	private String encodeLoginResult(String openid, String accessToken,
			int loginPlatform) {
		final int sdkid = MZSDK.getInstance().getSDKChannel();
		final int gameid = MZSDK.getInstance().getAppID();
		final String appkey = MZSDK.getInstance().getAppKey();
		String result = "";
		try {
			JSONObject params = new JSONObject();

			JSONObject app_param = new JSONObject();

			app_param.put("appid", gameid);
			app_param.put("sdkid", sdkid);
			app_param.put("appkey", appkey);
			app_param.put("zmuid", MZSDK.getInstance().getPhoneUtils()
					.makeZmUid());
			params.put("app", app_param);

			JSONObject sdk_param = new JSONObject();
			sdk_param.put("channlesdkver", MZSDK.getInstance()
					.getSDKVersionCode());
			sdk_param.put("authtoken", accessToken);
			sdk_param.put("openid", openid);
			// The platform is sent as text, so platform 2 becomes "2".
			sdk_param.put("logintype", "" + loginPlatform);
			// "test" is "0" only when RUNURL equals the fixed URL compared here; any other value,
			// including another host, gives "1".
			sdk_param.put(
					"test",
					"https://ysdk.qq.com".equals(MZSDK.getInstance()
							.getSDKParams().getString("RUNURL")) ? "0" : "1");
			params.put("sdk", sdk_param);
			result = params.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Base64.encode(result.getBytes());

	}

	/**
	 * When already logged in, this reports the cached userInfo again with no UI. Otherwise it
	 * flags a user-started login and shows a chooser of QQ, WeChat and guest rows split by 1-pixel
	 * black lines.
	 */
	public void login() {
		Log.d(TAG, "login...");
		if (isLogin) {
			MZSDK.getInstance().onLoginSuccess(
					encodeLoginResult(userInfo.open_id,
							userInfo.getAccessToken(), userInfo.platform));
			setPayExtraMap(userInfo);
		} else {
			isLogining = true;
			LinearLayout view = new LinearLayout(getContext());
			view.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams separateParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			View separateLine = new View(getContext());
			separateLine.setBackgroundColor(Color.BLACK);

			View separateLine1 = new View(getContext());
			separateLine1.setBackgroundColor(Color.BLACK);
			view.addView(createText(1), textParams);
			view.addView(separateLine, separateParams);
			view.addView(createText(2), textParams);
			view.addView(separateLine1, separateParams);
			view.addView(createText(3), textParams);

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("选择登录");
			builder.setView(view);

			// The dialog is stored before any row can be clicked, since the click handlers dismiss
			// it through this field.
			dialog = builder.show();
		}

	}

	/**
	 * Type 1 starts a QQ login, 2 WeChat and 3 guest; any other type returns a centred, empty
	 * TextView with no click handler.
	 */
	private TextView createText(final int type) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 15, 0, 15);

		switch (type) {
		case 1:
			tv.setText("QQ登录");
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "QQ LOGIN...");
					YSDKApi.login(ePlatform.QQ);
					dialog.dismiss();
				}
			});
			break;
		case 2:
			tv.setText("微信登录");
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "WX LOGIN...");
					YSDKApi.login(ePlatform.WX);
					dialog.dismiss();
				}
			});
			break;
		case 3:
			tv.setText("游客登录");
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "YK LOGIN...");
					YSDKApi.login(ePlatform.Guest);
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}

		return tv;
	}

	/**
	 * A zero ret is read by payState: 0 is success, 1 cancel, 2 error, and any other state gets no
	 * callback. A nonzero ret is read by flag.
	 */
	private PayListener payListener = new PayListener() {

		@Override
		public void OnPayNotify(PayRet ret) {
			Log.d(TAG, ret.toString());
			if (0 == ret.ret) {
				switch (ret.payState) {
				case 0:
					PayResult result = new PayResult();
					// Product fields are filled and the server report is sent only when pData is
					// set; success is still reported with an empty result otherwise.
					if (null != pData) {
						Log.d(TAG, "PDATA NOT NULL");
						result.setProductID(pData.getProductId());
						result.setProductName(pData.getProductName());
						result.setExtension(pData.getExtension());

						// report the paid order back to the server
						final String orderNo = pData.getOrderID();
						// The paid order is reported on its own thread, so the listener does not
						// wait for the network, and onPaySuccess below can run before the report
						// finishes.
						new Thread(new Runnable() {

							@Override
							public void run() {
								Map<String, String> params = new HashMap<String, String>(
										2);
								params.put("orderno", orderNo);
								params.put("status", "1");
								String resultRpt = MZHttpUtils.httpGet(
										"https://sdk.example/yyborder/rpt",
										params);
								Log.d(TAG, resultRpt);
							}
						}).start();
					}
					MZSDK.getInstance().onPaySuccess(result);
					break;
				case 1:
					MZSDK.getInstance().onPayFail(11,
							"支付取消" + ret.toString());
					break;
				case 2:
					MZSDK.getInstance().onPayFail(11,
							"支付异常" + ret.toString());
					break;
				default:
					break;
				}
			} else {
				switch (ret.flag) {
				// Flag 3100 only logs the user out, with no pay failure callback; during a
				// user-started login that logout may report a login failure or reopen the chooser.
				case 3100:
					letUserLogout();
					break;
				case 4002:
					MZSDK.getInstance().onPayFail(11,
							"支付失败，参数错误" + ret.toString());
					break;
				case 4001:
					MZSDK.getInstance().onPayFail(11,
							"支付取消" + ret.toString());
					break;
				default:
					MZSDK.getInstance().onPayFail(11,
							"支付异常" + ret.toString());
					break;
				}

			}

		}
	};

	/**
	 * When not logged in, this opens login and returns. data is not kept, so the purchase does not
	 * resume after login and pay must be called again.
	 */
	public void pay(PayParams data) {

		if (!isLogin) {
			login();
		} else {
			pData = data;
			if (this.payType == 0) {
				DecimalFormat df = new DecimalFormat("0.00");
				// The price is divided by 10 and formatted with two decimals, e.g. price 60 gives
				// "6.00".
				double price = data.getPrice() * 1.0f / 10;
				String amount = df.format(price);
				YSDKApi.recharge(data.getServerId(), amount, false, data
						.getExtension().getBytes(), data.getOrderID(),
						payListener);
			} else {
				String zoneId;
				// An empty serverId or the text "undefined" falls back to zone "1".
				if (TextUtils.isEmpty(data.getServerId())
						|| "undefined".equals(data.getServerId())) {
					zoneId = "1";
				} else {
					zoneId = data.getServerId();
				}

				PayItem item = new PayItem();
				item.id = data.getProductId();
				item.name = data.getProductName();
				item.desc = data.getProductDesc();
				// Price 60 gives 6; a buy count of 0 or below becomes 1.
				item.price = data.getPrice() / 10;
				item.num = data.getBuyNum() <= 0 ? 1 : data.getBuyNum();
				Log.d(TAG, "id=" + item.id + " name=" + item.name + " desc="
						+ item.desc + " price=" + item.price + " bynum="
						+ item.num);
				// The launcher icon is looked up by name; 0 means no such drawable, and the
				// payment fails with -1 before any YSDK call.
				int id = getContext().getResources().getIdentifier(
						"ic_launcher", "drawable",
						getContext().getPackageName());
				if (id == 0) {
					MZSDK.getInstance().onPayFail(-1, "res error");
					Log.e(TAG, "iclauncher is not found");
				} else {
					Bitmap bmp = BitmapFactory.decodeResource(getContext()
							.getResources(), id);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] appResData = baos.toByteArray();
					Log.d(TAG, "APPRESDATA=" + appResData);
					// Both extension strings carry the order ID.
					String ysdkExt = data.getOrderID();
					String midasExt = data.getOrderID();
					Log.d(TAG, "Aext=" + midasExt);
					YSDKApi.buyGoods(zoneId, item, midasAppKey, appResData,
							midasExt, ysdkExt, payListener);

				}

			}

		}
	}

	/**
	 * Returns MZSDK's activity, which can differ from the one stored by initSDK.
	 */
	private Activity getContext() {
		return MZSDK.getInstance().getContext();
	}

	/**
	 * "1" starts a QQ login, "2" WeChat and "3" guest, each flagged as user-started; any other
	 * string does nothing.
	 */
	public void loginCustom(String customData) {
		switch (customData) {
		case "1":
			isLogining = true;
			YSDKApi.login(ePlatform.QQ);
			break;
		case "2":
			isLogining = true;
			YSDKApi.login(ePlatform.WX);
			break;
		case "3":
			isLogining = true;
			YSDKApi.login(ePlatform.Guest);
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike letUserLogout, this always tells MZSDK: a switch-account "succ" when metadata has
	 * ZMSCREORIEN, and a logout otherwise. isLogining is left unchanged.
	 */
	public void logout() {
		Log.d(TAG, "call logout");
		YSDKApi.logout();
		isLogin = false;
		if (MZSDK.getInstance().getMetaData().containsKey("ZMSCREORIEN")) {
			MZSDK.getInstance().onSwitchAccount("succ");
		} else {
			MZSDK.getInstance().onLogout();
		}

	}

}
