// Stand-in for a WeChat OpenSDK response (WeChat is an outside app).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;

    public abstract int getType();
}
