/*
 * Forwards login, custom login and logout to the shared TENCENTSDK singleton, which the
 * constructor first initializes with the MZSDK parameters.
 */
package com.evletix.mzsdk.tencent;

import android.app.Activity;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.MZUserAdapter;
import com.evletix.mzsdk.utils.Arrays;

public class TENCENTUser extends MZUserAdapter {

    private Activity context;

    /**
     * Names checked by isSupportMethod; any other method name is reported as unsupported.
     */
    private String[] supportedMethods = {"login","loginCustom","logout"};

    public TENCENTUser(Activity context) {
        this.context = context;
        // Runs on every construction, so each new instance calls initSDK again with the current
        // parameters.
        TENCENTSDK.getInstance().initSDK(context, MZSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }

    @Override
    public void login() {
        TENCENTSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String loginWay) {
        TENCENTSDK.getInstance().loginCustom(loginWay);
    }

    @Override
    public void logout() {
        TENCENTSDK.getInstance().logout();
	}

}
