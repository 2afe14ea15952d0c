/*
 * Recomputes consumed nutrients locally, with no server call. The three public overloads ignore
 * the changed entry and all build the same job. The job rewrites meal.nutrients.consumed, and
 * day.nutrients.consumed when a day is given, in place in the caller's objects on the queue
 * thread. It then posts RefreshDayNutrientsEvent with the date and position.
 */
package com.nornetia.jobs.nutrition;

import com.nornetia.jobs.BaseJob;
import com.nornetia.model.nutrition.DiaryDieteticDay;
import com.nornetia.model.nutrition.DiaryFood;
import com.nornetia.model.nutrition.DiaryMeal;
import com.nornetia.model.nutrition.DiaryMeals;
import com.nornetia.model.nutrition.DiaryNote;
import com.nornetia.model.nutrition.DiaryNutrients;
import com.nornetia.model.nutrition.DiaryRecipe;
import com.nornetia.model.nutrition.Nutrients;

/**
 * Computes again, after an entry of a meal changed, what is consumed in that meal and in its day.
 * These jobs run one at a time, so a revert is computed after the change it undoes.
 */
public class NutritionJob extends BaseJob {

    private NutritionJob(Work work) {
        // Grouping by "diary" makes the queue run these jobs one after another. Without it, two
        // recomputations could write the same meal and day at once.
        super("diary", work);
    }

    public static NutritionJob computeDiaryDay(String date, DiaryDieteticDay diaryDieteticDay, DiaryMeal diaryMeal, DiaryFood diaryFood, int position) {
        return computeDiaryDay(date, diaryDieteticDay, diaryMeal, position);
    }

    public static NutritionJob computeDiaryDay(String date, DiaryDieteticDay diaryDieteticDay, DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, int position) {
        return computeDiaryDay(date, diaryDieteticDay, diaryMeal, position);
    }

    public static NutritionJob computeDiaryDay(String date, DiaryDieteticDay diaryDieteticDay, DiaryMeal diaryMeal, DiaryNote note, int position) {
        return computeDiaryDay(date, diaryDieteticDay, diaryMeal, position);
    }

    /**
     * The meal's consumed nutrients become the sum of its consumed foods and recipes; the day's,
     * when the day is given, the sum of its meals'.
     */
    private static NutritionJob computeDiaryDay(String date, DiaryDieteticDay day, DiaryMeal meal, int position) {
        return new NutritionJob(() -> {
            boolean isSuccessful = false;
            try {
                // Each run rebuilds the sum from the entries rather than adjusting the old value.
                // For example, consumed foods of 200 and 150 energy next to an unconsumed recipe
                // add 350.
                Nutrients consumed = new Nutrients();
                if (meal.foods != null) {
                    for (DiaryFood food : meal.foods) {
                        // An entry that is not consumed, or has no food, passes null, which add
                        // skips.
                        add(consumed, food.isConsumed && food.food != null ? food.food.nutrients : null);
                    }
                }
                if (meal.recipes != null) {
                    for (DiaryRecipe recipe : meal.recipes) {
                        add(consumed, recipe.isConsumed && recipe.recipe != null ? recipe.recipe.nutrients : null);
                    }
                }
                // Created on first use. Other fields of an existing DiaryNutrients are kept.
                if (meal.nutrients == null) {
                    meal.nutrients = new DiaryNutrients();
                }
                meal.nutrients.consumed = consumed;

                // Without a day, or with a day that has no meals, only the meal is updated.
                if (day != null && day.meals != null) {
                    DiaryMeals meals = day.meals;
                    Nutrients total = new Nutrients();
                    // The eight meal slots, any of which may be null. When the changed meal is one
                    // of these same objects, its total was already updated above and is counted
                    // here.
                    for (DiaryMeal dayMeal : new DiaryMeal[]{meals.breakfast, meals.morningSnacks, meals.lunch, meals.afternoonSnacks,
                            meals.dinner, meals.training, meals.preTraining, meals.postTraining}) {
                        add(total, dayMeal != null && dayMeal.nutrients != null ? dayMeal.nutrients.consumed : null);
                    }
                    if (day.nutrients == null) {
                        day.nutrients = new DiaryNutrients();
                    }
                    day.nutrients.consumed = total;
                }
                // Reached only if nothing above threw. An exception, for example from a null meal,
                // leaves this false, but the finally block still posts the event before the queue
                // cancels the job.
                isSuccessful = true;
            } finally {
                post(new RefreshDayNutrientsEvent(isSuccessful, date, position));
            }
        });
    }

    /**
     * Adds the four tracked values into total in place; a null argument adds nothing.
     */
    private static void add(Nutrients total, Nutrients nutrients) {
        if (nutrients != null) {
            total.energy += nutrients.energy;
            total.carbohydrates += nutrients.carbohydrates;
            total.proteins += nutrients.proteins;
            total.fats += nutrients.fats;
        }
    }

    public static class RefreshDayNutrientsEvent {
        public boolean mIsSuccessful;
        public String mDate;
        public int mPosition;

        public RefreshDayNutrientsEvent(boolean isSuccessful, String date, int position) {
            mIsSuccessful = isSuccessful;
            mDate = date;
            mPosition = position;
        }
    }
}
