// Stand-in for the app store billing library's purchase listener (own small API).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** {@code purchases} is null unless {@code responseCode} is {@link BillingClient#OK}. */
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
