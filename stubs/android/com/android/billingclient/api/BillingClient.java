// Stand-in for Google Play billing: no store can be reached here, so every purchase answers unpaid.
// It offers only what M_premium calls. No main code can make it answer paid; only a test can, by
// setting the package-private purchaseTimeForTests.
package com.android.billingclient.api;

import android.app.Activity;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    /** Epoch milliseconds of a purchase that a test has made, or -1 for none. */
    static long purchaseTimeForTests = -1;

    /** Told how a purchase ended, with its time when it was paid. */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, long purchaseTime);
    }

    private final PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void launchBillingFlow(Activity activity, String sku) {
        if (purchaseTimeForTests < 0) {
            listener.onPurchasesUpdated(USER_CANCELED, 0);
        } else {
            listener.onPurchasesUpdated(OK, purchaseTimeForTests);
        }
    }
}
