// Stand-in for the ReYun analytics SDK (com.reyun.sdk.ReYunTrack): each call is logged and kept
// (events()) so a run can see what was tracked.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ReYunTrack {

    private static final List<String> events = new ArrayList<String>();

    /** The tracked calls, oldest first, each "name:arg,arg,...". */
    public static synchronized List<String> events() {
        return new ArrayList<String>(events);
    }

    /**
     * Events only go into this list and the Android log; the ReYun SDK reports them to its
     * servers, which this stub never contacts.
     */
    private static synchronized void track(String name, Object... args) {
        StringBuilder event = new StringBuilder(name).append(':');
        for (int i = 0; i < args.length; i++) {
            event.append(i == 0 ? "" : ",").append(args[i]);
        }
        events.add(event.toString());
        Log.i("ReYunTrack", event.toString());
    }

    public static void initWithKeyAndChannelId(Context context, String appId, String channelId) {
        track("init", appId, channelId);
    }

    public static void exitSdk() {
        track("exit");
    }

    public static void setLoginSuccessBusiness(String accountId) {
        track("login", accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        track("register", accountId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType,
            float currencyAmount) {
        track("paymentStart", transactionId, paymentType, currencyType, currencyAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType,
            float currencyAmount) {
        track("payment", transactionId, paymentType, currencyType, currencyAmount);
    }
}
