// Stand-in for Tencent's YSDK (see README.md): only what the adapter calls.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
