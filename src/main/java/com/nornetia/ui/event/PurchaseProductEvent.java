/*
 * Holds a unique id and a product id, both longs, in public fields.
 */
package com.nornetia.ui.event;

public class PurchaseProductEvent {
    public long mUniqueId;
    public long mProductId;

    public PurchaseProductEvent(long uniqueId, long productId) {
        mUniqueId = uniqueId;
        mProductId = productId;
    }
}
