// Stand-in for the Alipay SDK (not served by any registry), a billing service: it never takes a
// payment. payV2 answers at once that the payer cancelled, in the SDK's result form (keys
// resultStatus, result, memo; status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付已取消");
        return result;
    }
}
