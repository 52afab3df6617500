// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (billing). The real SDK talks to Alipay's
// servers and app, so the build uses this instead. It answers "not authorised": the user cancelled (resultStatus 6001),
// in the map format the app's AuthResult parsing reads. Only a test's own call to
// setNextResultForTest may set another answer, and only for the next call.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    /**
     * Answers at once, without showing anything: an authorisation the user cancelled.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        synchronized (AuthTask.class) {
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
     * For tests only: the map the next authV2 call returns (keys resultStatus, result, memo).
     */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result;
    }
}
