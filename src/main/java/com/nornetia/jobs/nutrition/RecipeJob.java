/*
 * Builds queue jobs for recipes. One sends the favorite flag and posts AddFavoriteEvent or
 * RemoveFavoriteEvent, chosen by the flag sent. The other deletes a recipe entry from the diary
 * and posts DeleteRecipeIntoDiaryEvent. Each event carries whether its server call succeeded;
 * failures are caught by call, and jobs are not retried.
 */
package com.nornetia.jobs.nutrition;

import com.nornetia.jobs.BaseJob;
import com.nornetia.model.recipe.RecipePreview;

public class RecipeJob extends BaseJob {

    private RecipeJob(Work work) {
        super(work);
    }

    /**
     * Sends the recipe's isFavorite, already flipped by the caller.
     */
    public static RecipeJob setFavoriteRecipe(RecipePreview recipe) {
        // No user target is sent (-1). The id and flag are read when the job is built.
        return new RecipeJob(setFavorite(RecipePreview.TYPE, recipe.id, recipe.isFavorite, -1, AddFavoriteEvent::new, RemoveFavoriteEvent::new));
    }

    public static RecipeJob deleteRecipeDiary(long diaryRecipeId, String mealDate) {
        // mealDate is never sent to the server; it only comes back in the event.
        return new RecipeJob(() -> post(new DeleteRecipeIntoDiaryEvent(
                call(() -> webServices().provideRestApiNutrition().deleteRecipeDiary(diaryRecipeId)) == null, mealDate)));
    }

    public static class AddFavoriteEvent {
        public long mRecipeId;
        public boolean mIsSuccessful;

        public AddFavoriteEvent(long recipeId, boolean isSuccessful) {
            mRecipeId = recipeId;
            mIsSuccessful = isSuccessful;
        }
    }

    public static class RemoveFavoriteEvent {
        public long mRecipeId;
        public boolean mIsSuccessful;

        public RemoveFavoriteEvent(long recipeId, boolean isSuccessful) {
            mRecipeId = recipeId;
            mIsSuccessful = isSuccessful;
        }
    }

    public static class DeleteRecipeIntoDiaryEvent {
        public boolean mIsSuccessful;
        public String mMealDate;

        public DeleteRecipeIntoDiaryEvent(boolean isSuccessful, String mealDate) {
            mIsSuccessful = isSuccessful;
            mMealDate = mealDate;
        }
    }
}
