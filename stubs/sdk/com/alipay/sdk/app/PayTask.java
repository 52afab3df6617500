// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing). The real SDK talks to Alipay's
// servers and app, so the build uses this instead. It answers "not paid": the user cancelled (resultStatus 6001),
// in the map format the app's PayResult parsing reads. Only a test's own call to
// setNextResultForTest may set another answer, and only for the next call.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, without showing anything: a payment the user cancelled.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowLoading) {
        synchronized (PayTask.class) {
            Map<String, String> answer = nextResult;
            nextResult = null;
            if (answer != null) {
                return new HashMap<>(answer);
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    /**
     * For tests only: the map the next payV2 call returns (keys resultStatus, result, memo).
     */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result;
    }
}
