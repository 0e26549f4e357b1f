// Stand-in for Tencent's YSDK (see README.md): only what the adapter calls.
package com.tencent.ysdk.framework.common;

/** A login's platform field carries ordinal() + 1: 1 for QQ, 2 for WeChat, 3 for a guest. */
public enum ePlatform {
    QQ, WX, Guest
}
