/*
 * Builds the queue job that turns a diary meal into a saved meal through the nutrition API and
 * posts CreateMealFromDiaryEvent. A server failure is caught by call and only shows as
 * mIsSuccessful false; the job is not retried. RefreshMealEvent is an outcome holder that no job
 * in this class posts.
 */
package com.nornetia.jobs.nutrition;

import com.nornetia.jobs.BaseJob;
import com.nornetia.model.meal.Meal;
import com.nornetia.model.nutrition.DiaryMeal;

public class MealJob extends BaseJob {

    private MealJob(Work work) {
        super(work);
    }

    /**
     * Saves the diary's meal as a new meal named mealName; the event carries the caller's uniqueId.
     */
    public static MealJob createMealFromDiary(DiaryMeal diaryMeal, String mealName, long uniqueId) {
        // The diary meal and name are captured when the job is built, but the meal object is only
        // serialized when the call runs on the queue thread.
        return new MealJob(() -> post(new CreateMealFromDiaryEvent(uniqueId,
                call(() -> webServices().provideRestApiNutrition().createMealFromDiary(diaryMeal, mealName)) == null)));
    }

    public static class CreateMealFromDiaryEvent {
        public long mUniqueId;
        public boolean mIsSuccessful;

        public CreateMealFromDiaryEvent(long uniqueId, boolean isSuccessful) {
            mUniqueId = uniqueId;
            mIsSuccessful = isSuccessful;
        }
    }

    public static class RefreshMealEvent {
        public boolean mIsSuccessful;
        public Meal mMeal;

        public RefreshMealEvent(boolean isSuccessful, Meal meal) {
            mIsSuccessful = isSuccessful;
            mMeal = meal;
        }
    }
}
