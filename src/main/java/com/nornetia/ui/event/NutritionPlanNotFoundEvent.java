/*
 * Holds a unique id and a nutrition plan id, both longs, in public fields.
 */
package com.nornetia.ui.event;

public class NutritionPlanNotFoundEvent {
    public long mUniqueId;
    public long mId;

    public NutritionPlanNotFoundEvent(long uniqueId, long id) {
        mUniqueId = uniqueId;
        mId = id;
    }
}
