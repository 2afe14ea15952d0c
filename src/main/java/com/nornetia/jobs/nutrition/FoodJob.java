/*
 * Builds the queue job that deletes one food entry from the nutrition diary and posts
 * DeleteFoodIntoDiaryEvent with whether the server call succeeded.
 */
package com.nornetia.jobs.nutrition;

import com.nornetia.jobs.BaseJob;

public class FoodJob extends BaseJob {

    private FoodJob(Work work) {
        super(work);
    }

    public static FoodJob deleteFoodDiary(long diaryFoodId, String mealDate) {
        // mealDate is never sent to the server. It only comes back in the event, so subscribers
        // can match the day.
        return new FoodJob(() -> post(new DeleteFoodIntoDiaryEvent(
                call(() -> webServices().provideRestApiNutrition().deleteFoodDiary(diaryFoodId)) == null, mealDate)));
    }

    public static class DeleteFoodIntoDiaryEvent {
        public boolean mIsSuccessful;
        public String mMealDate;

        public DeleteFoodIntoDiaryEvent(boolean isSuccessful, String mealDate) {
            mIsSuccessful = isSuccessful;
            mMealDate = mealDate;
        }
    }
}
