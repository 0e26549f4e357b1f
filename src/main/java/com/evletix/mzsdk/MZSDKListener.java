package com.evletix.mzsdk;

/** What the game hears from MZSDK: one method a result. */
public interface MZSDKListener {
    void onInitSuccess(InitResult result);

    /** result: the Base64 JSON of the login, for the game's server to check. */
    void onLoginSuccess(String result);

    void onLoginFail(int code, String msg);

    void onLogout();

    void onSwitchAccount(String result);

    void onPaySuccess(PayResult result);

    void onPayFail(int code, String msg);
}
