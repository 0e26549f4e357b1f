/*
 * Holds one fact, fixed at construction, that the game receives through onInitSuccess: whether
 * account switching is supported.
 */
package com.evletix.mzsdk;

public class InitResult {
    private boolean supportSwitchAccount;

    public InitResult(boolean supportSwitchAccount) {
        this.supportSwitchAccount = supportSwitchAccount;
    }

    public boolean isSupportSwitchAccount() {
        return supportSwitchAccount;
    }
}
