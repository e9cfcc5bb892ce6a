package com.zenvenia.mami.alipay;

/**
 * 支付宝支付结果: parses the "key={value};key={value}" string that PayTask.pay returns (callers may
 * append more pairs, such as ";productCode={...}"). A key that is missing gives null.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    private static String getValue(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String prefix = key + "={";
        int start;
        if (raw.startsWith(prefix)) {
            start = prefix.length();
        } else {
            int index = raw.indexOf(";" + prefix);
            if (index < 0) {
                return null;
            }
            start = index + 1 + prefix.length();
        }
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    /** "9000" paid, "8000" being confirmed, anything else not paid. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
