// Stand-in for the WeChat OpenSDK constants (WeChat is an outside app; the served SDK lacks isWXAppSupportAPI).
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
