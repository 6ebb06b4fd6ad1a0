// Stand-in for the Alipay payment SDK (a payment service, not served): answers UNPAID. payV2
// returns the SDK's result map with resultStatus "6001" (user cancelled). Only tests may set
// nextResultStatus (e.g. "9000" = paid) to drive the app's other branch.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(nextResultStatus) ? "" : "用户取消");
        return result;
    }
}
