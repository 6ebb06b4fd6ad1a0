// Stand-in for a WeChat OpenSDK request (WeChat is an outside app).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
