// SKELETON: generated placeholder, replace with the real implementation
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {  }
    public static void setLoginSuccessBusiness(String accountId) {  }
    public static void setRegisterWithAccountID(String accountId) {  }
    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {  }
    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {  }
}
