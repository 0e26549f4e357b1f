// Stand-in for Tencent's YSDK (see README.md): only what the adapter calls.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
