package com.nornetia.billing;

import static com.nornetia.util.LogUtils.LOGD;
import static com.nornetia.util.LogUtils.makeLogTag;

import com.nornetia.stubs.billing.BillingStore;

/**
 * Buys in-app products through the app store's billing service and reports each paid purchase to
 * its listener; a purchase that is not paid changes nothing.
 */
public class BillingManager {
    private static final String TAG = makeLogTag(BillingManager.class);

    public interface OnPurchaseListener {
        void onPurchaseSuccessful(String sku);
    }

    private final OnPurchaseListener mListener;

    public BillingManager(OnPurchaseListener listener) {
        mListener = listener;
    }

    public void purchaseInApp(String sku) {
        if (BillingStore.purchase(sku)) {
            mListener.onPurchaseSuccessful(sku);
        } else {
            LOGD(TAG, "Purchase of " + sku + " not paid");
        }
    }
}
