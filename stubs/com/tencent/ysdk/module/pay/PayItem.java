// Stand-in for Tencent's YSDK (see README.md): only what the adapter calls.
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public String name;
    public String desc;
    public int price;
    public int num;
}
