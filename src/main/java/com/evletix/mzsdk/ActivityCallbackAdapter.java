package com.evletix.mzsdk;

import android.content.Intent;

/** The game Activity's lifecycle as a plug-in hears it through MZSDK; each event does nothing here. */
public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
