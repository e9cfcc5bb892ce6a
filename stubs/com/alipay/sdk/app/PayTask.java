/*
 * Stand-in for com.alipay.sdk.app.PayTask (the Alipay payment SDK, not served by the registry).
 * Billing: nothing is paid here. pay() answers at once as a cancelled payment
 * ("resultStatus={6001};memo={...};result={}") and checkAccountIfExist() answers false. Only a
 * test's own call to answerPaidForTest(true) makes pay() answer paid (status 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean sPaidForTest;

    public PayTask(Activity activity) {
    }

    /** Test-only: true makes pay() answer paid, false (the default) unpaid. */
    public static void answerPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /**
     * Never blocks, unlike the real pay(), which blocks its thread while the Alipay checkout runs.
     */
    public String pay(String orderInfo) {
        if (sPaidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={user cancelled};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
