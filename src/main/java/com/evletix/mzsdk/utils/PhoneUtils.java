/*
 * Gives each install one random UUID, stored in the app's private mzsdk preferences under zmuid,
 * so later calls return the same string until the app's data is cleared.
 */
package com.evletix.mzsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PhoneUtils {
    private static final String PREFS = "mzsdk";
    private static final String KEY_ZMUID = "zmuid";
    private Context context;

    public PhoneUtils(Context context) {
        this.context = context;
    }

    /** This install's own id: made once, then kept. */
    public String makeZmUid() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String zmUid = prefs.getString(KEY_ZMUID, null);
        if (zmUid == null) {
            zmUid = UUID.randomUUID().toString();
            // apply() saves in the background, but the value is already in memory, so a call right
            // after gets the same id.
            prefs.edit().putString(KEY_ZMUID, zmUid).apply();
        }
        return zmUid;
    }
}
