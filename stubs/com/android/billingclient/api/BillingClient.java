// Stand-in for the app store billing client (own small API). It answers UNPAID
// (USER_CANCELED) to every purchase unless a test calls setTestPurchasesPaid(true).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ERROR = 6;

    /** Off by default: the store answers unpaid. Only a test's own call turns it on. */
    private static volatile boolean testPurchasesPaid = false;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static BillingClient create(Context context, PurchasesUpdatedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is required");
        }
        return new BillingClient(listener);
    }

    /** For tests only: true makes later purchases succeed. */
    public static void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    /**
     * Starts a purchase. The answer is posted to the main looper: USER_CANCELED with no
     * purchases, or, when a test has switched paid purchases on, OK with one new purchase.
     */
    public void launchPurchase(Activity activity, final String productId, final String developerPayload) {
        final boolean paid = testPurchasesPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPurchasesUpdated(OK,
                            Collections.singletonList(new Purchase(productId, developerPayload)));
                } else {
                    listener.onPurchasesUpdated(USER_CANCELED, null);
                }
            }
        });
    }
}
