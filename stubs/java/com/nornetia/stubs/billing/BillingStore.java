package com.nornetia.stubs.billing;

/**
 * Stand-in for the app store's billing service (in-app purchases), which can't be had here. It
 * answers every purchase as not paid; only test code sets sPaid.
 */
public final class BillingStore {
    static boolean sPaid;

    private BillingStore() {
    }

    /**
     * Returns true when the store reports the product as paid.
     */
    public static boolean purchase(String sku) {
        return sPaid;
    }
}
