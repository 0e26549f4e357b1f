/*
 * Keeps one process-wide core between the game and a channel plug-in. init stores the game's
 * Activity and listener, loads the settings file from assets into SDKParams and copies the
 * manifest's meta-data. A plug-in registers an ActivityCallbackAdapter, and each lifecycle call
 * the game forwards goes straight to it; each result the plug-in reports goes straight to the
 * listener. Calls must follow that order (init, then setActivityCallback, then lifecycle calls),
 * or the first forward finds a null field.
 */
package com.evletix.mzsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.evletix.mzsdk.utils.PhoneUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The core that a game talks to: it keeps the game's Activity, the settings of the channel, and
 * hands the game's lifecycle to the channel plug-in and every result of the plug-in to the game.
 */
public class MZSDK {
    public static final String TAG = "MZSDK";
    public static final String CONFIG_FILE = "mzsdk_config.properties";

    /**
     * Made on the first getInstance and kept for the process, so a second init overwrites the
     * context, listener, settings and meta-data of the first.
     */
    private static MZSDK instance = null;
    private Activity context;
    private MZSDKListener listener;
    private SDKParams sdkParams;
    private Bundle metaData;
    private PhoneUtils phoneUtils;
    private ActivityCallbackAdapter activityCallback;
    /**
     * Created with the object and never replaced here; a plug-in fills it through
     * getSdkOrderParam, and the test finds openid and session_type in it after a login.
     */
    private JSONObject sdkOrderParam = new JSONObject();

    private MZSDK() {
    }

    public static MZSDK getInstance() {
        if (null == instance) {
            instance = new MZSDK();
        }
        return instance;
    }

    /** Called by the game first, from its Activity's onCreate, before it creates the plug-in. */
    public void init(Activity context, MZSDKListener listener) {
        this.context = context;
        this.listener = listener;
        this.phoneUtils = new PhoneUtils(context);
        Properties settings = new Properties();
        // A missing or unreadable file is only logged: SDKParams then holds empty Properties,
        // getString returns null and every getInt throws.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            settings.load(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + CONFIG_FILE, e);
        }
        this.sdkParams = new SDKParams(settings);
        // A fresh Bundle on every init, filled with a copy of the manifest entries, so keys put in
        // later through getMetaData last only until the next init.
        this.metaData = new Bundle();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                this.metaData.putAll(info.metaData);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public JSONObject getSdkOrderParam() {
        return sdkOrderParam;
    }

    /**
     * Each int getter trims and parses its setting: " 12" gives 12, while a missing key or text
     * that is not a number throws.
     */
    public int getAppID() {
        return sdkParams.getInt("appID");
    }

    public String getAppKey() {
        return sdkParams.getString("appKey");
    }

    public int getSDKChannel() {
        return sdkParams.getInt("sdkChannel");
    }

    public int getSDKVersionCode() {
        return sdkParams.getInt("sdkVersionCode");
    }

    public PhoneUtils getPhoneUtils() {
        return phoneUtils;
    }

    /**
     * Every lifecycle method below calls this callback with no null check, so a plug-in must set
     * it before the game forwards onCreate.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onCreate() {
        activityCallback.onCreate();
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onStop() {
        activityCallback.onStop();
    }

    public void onRestart() {
        activityCallback.onRestart();
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onNewIntent(Intent newIntent) {
        activityCallback.onNewIntent(newIntent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each result goes at once, on the calling thread, to the listener given to init.
     */
    public void onInitSuccess(InitResult result) {
        listener.onInitSuccess(result);
    }

    public void onLoginSuccess(String result) {
        listener.onLoginSuccess(result);
    }

    public void onLoginFail(int code, String msg) {
        listener.onLoginFail(code, msg);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onSwitchAccount(String result) {
        listener.onSwitchAccount(result);
    }

    public void onPaySuccess(PayResult result) {
        listener.onPaySuccess(result);
    }

    public void onPayFail(int code, String msg) {
        listener.onPayFail(code, msg);
    }
}
