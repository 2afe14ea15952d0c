/*
 * Holds a unique id and a nutrition plan id, both longs, in public fields.
 */
package com.nornetia.ui.event;

public class PurchaseNutritionPlanEvent {
    public long mUniqueId;
    public long mNutritionPlanId;

    public PurchaseNutritionPlanEvent(long uniqueId, long nutritionPlanId) {
        mUniqueId = uniqueId;
        mNutritionPlanId = nutritionPlanId;
    }
}
