package com.evletix.mzsdk;

/** The user plug-in of a channel, which the game calls for login and logout. */
public abstract class MZUserAdapter {
    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    /** loginWay: the channel's own way to log in, with no chooser. */
    public abstract void loginCustom(String loginWay);

    public abstract void logout();
}
