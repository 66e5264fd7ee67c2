/*
 * Stand-in for the ReYun tracking SDK: records each call ("name arg1 arg2 ..."), so a test can
 * read what was tracked.
 */
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracking {

    /**
     * Calls are only recorded here; ReYun's SDK sends these events to its servers.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(Object... parts) {
        StringBuilder call = new StringBuilder();
        for (Object part : parts) call.append(call.length() == 0 ? "" : " ").append(part);
        calls.add(call.toString());
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("initWithKeyAndChannelId", appKey, channelId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness", accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("setPaymentStart", transactionId, paymentType, currencyType, currencyAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("setPayment", transactionId, paymentType, currencyType, currencyAmount);
    }
}
