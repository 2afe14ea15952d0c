/*
 * Holds a unique id and a product id, both longs, in public fields.
 */
package com.nornetia.ui.event;

public class ProductNotFoundEvent {
    public long mUniqueId;
    public long mId;

    public ProductNotFoundEvent(long uniqueId, long id) {
        mUniqueId = uniqueId;
        mId = id;
    }
}
