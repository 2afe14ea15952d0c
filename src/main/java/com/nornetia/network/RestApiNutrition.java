/*
 * Wraps the nutrition diary and plan endpoints over RestApiBase. Reading a day and marking a food,
 * recipe or note as consumed answer a listener, on the calling thread when synchronous is true.
 * Deletes, meal creation and plan changes run on the calling thread and throw GenericException.
 * Every diary url hangs under one base through diaryUrl, and every plan url under planUrl.
 */
package com.nornetia.network;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.nornetia.model.ContentState;
import com.nornetia.model.nutrition.DiaryDieteticDay;
import com.nornetia.model.nutrition.DiaryFood;
import com.nornetia.model.nutrition.DiaryMeal;
import com.nornetia.model.nutrition.DiaryRecipe;
import com.nornetia.model.nutritionplan.AddNutritionPlanRequestParams;
import com.nornetia.model.nutritionplan.NutritionPlan;
import com.nornetia.network.error.GenericException;
import com.nornetia.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The nutrition diary and the nutrition plans.
 */
public class RestApiNutrition extends RestApiBase {

    public interface OnGetDieteticDayListener {
        void onResult(DiaryDieteticDay diaryDieteticDay);

        void onFailure(GenericException exception);
    }

    public interface OnGetNutritionPlanListener {
        void onResult(@NonNull NutritionPlan plan);

        void onFailure(GenericException e);
    }

    public interface OnUpdateFoodDiaryListener {
        void onResult(ResultCode result);

        void onFailure(GenericException exception);
    }

    public interface OnUpdateRecipeDiaryListener {
        void onResult(ResultCode result);

        void onFailure(GenericException exception);
    }

    public interface OnUpdateNoteDiaryListener {
        void onResult(ResultCode result);

        void onFailure(GenericException exception);
    }

    RestApiNutrition(Service service, Gson gson) {
        super(service, gson);
    }

    /**
     * The diary's day at date (yyyy-MM-dd). Status 422 when the user has no diet parameters yet.
     */
    public PendingRequest getDieteticDay(OnGetDieteticDayListener listener, String date, boolean synchronous) {
        // The date is a path segment: diaryUrl(date) appends "/" and the date to the diary base.
        return request(mService.get(diaryUrl(date)), as(DiaryDieteticDay.class), listener::onResult, listener::onFailure, synchronous);
    }

    public void updateFoodDiary(OnUpdateFoodDiaryListener listener, long diaryFoodId, long planId, boolean consumed, boolean synchronous) {
        // With no parser, success is reported as ResultCode.SUCCESS whatever the server returns.
        // No PendingRequest is returned, so the caller can't cancel this update.
        request(mService.put(diaryUrl("foods", Long.toString(diaryFoodId)), body("consumed", consumed, "plan_id", planId)), null,
                result -> listener.onResult(ResultCode.SUCCESS), listener::onFailure, synchronous);
    }

    public void updateRecipeDiary(OnUpdateRecipeDiaryListener listener, long diaryRecipeId, long planId, boolean consumed, boolean synchronous) {
        // Same as updateFoodDiary, but under "recipes" with the recipe's diary id.
        request(mService.put(diaryUrl("recipes", Long.toString(diaryRecipeId)), body("consumed", consumed, "plan_id", planId)), null,
                result -> listener.onResult(ResultCode.SUCCESS), listener::onFailure, synchronous);
    }

    public void updateNoteDiary(OnUpdateNoteDiaryListener listener, long noteId, boolean consumed, boolean synchronous) {
        // Unlike the food and recipe updates, a note sends no plan_id.
        request(mService.put(diaryUrl("notes", Long.toString(noteId)), body("consumed", consumed)), null,
                result -> listener.onResult(ResultCode.SUCCESS), listener::onFailure, synchronous);
    }

    public void deleteFoodDiary(long diaryFoodId) throws GenericException {
        // Runs on the calling thread and blocks until the answer arrives; any failure status is
        // thrown, and the answer's body is ignored.
        execute(mService.delete(diaryUrl("foods", Long.toString(diaryFoodId))), null);
    }

    public void deleteRecipeDiary(long diaryRecipeId) throws GenericException {
        execute(mService.delete(diaryUrl("recipes", Long.toString(diaryRecipeId))), null);
    }

    /**
     * Saves the foods and recipes of a diary's meal as a new meal of the user, named mealName.
     */
    public void createMealFromDiary(DiaryMeal diaryMeal, String mealName) throws GenericException {
        List<Long> foods = new ArrayList<>();
        List<Long> recipes = new ArrayList<>();
        // A meal without foods or recipes sends an empty array for them rather than null.
        if (diaryMeal.foods != null) {
            for (DiaryFood food : diaryMeal.foods) {
                foods.add(food.id);
            }
        }
        if (diaryMeal.recipes != null) {
            for (DiaryRecipe recipe : diaryMeal.recipes) {
                recipes.add(recipe.id);
            }
        }
        // Only the ids of the diary entries are sent, along with the meal's type and the new name.
        execute(mService.post(NetworkUtils.getBaseServerUrl("nutritions", "meals"),
                body("name", mealName, "meal_type", diaryMeal.mealType, "foods", foods, "recipes", recipes)), null);
    }

    /**
     * userId is -1 when the plan is not in the user's diary.
     */
    public PendingRequest getNutritionPlan(OnGetNutritionPlanListener listener, long nutritionPlanId, long userId) {
        // user_id is sent even when it is -1.
        return request(mService.get(NetworkUtils.formatUrlParameters(planUrl(nutritionPlanId), "user_id", userId)), as(NutritionPlan.class),
                listener::onResult, listener::onFailure, false);
    }

    /**
     * Plans the plan into the diary from params.date. Status 409 when another plan is in progress
     * and params.force is not "1".
     */
    public NutritionPlan addNutritionPlan(AddNutritionPlanRequestParams params) throws GenericException {
        // The plan id goes in the path, and the start date and force flag go in the body; the
        // planned plan is parsed from the answer.
        return execute(mService.post(NetworkUtils.getBaseServerUrl("nutritions", "plans", params.nutritionPlanId, "diary"),
                body("date", params.date, "force", params.force)), as(NutritionPlan.class));
    }

    public NutritionPlan updateNutritionPlan(long nutritionPlanId, ContentState state) throws GenericException {
        // state is serialized by the same Gson that reads the answers, so it is sent as Gson
        // writes ContentState.
        return execute(mService.put(planUrl(nutritionPlanId), body("state", state)), as(NutritionPlan.class));
    }

    public void deleteNutritionPlan(long nutritionPlanId) throws GenericException {
        execute(mService.delete(planUrl(nutritionPlanId)), null);
    }

    private static String diaryUrl(String... path) {
        // Each path part becomes a segment: diaryUrl("foods", "12") appends "/foods/12" to the
        // diary base.
        return NetworkUtils.getBaseServerUrl("nutritions", "diary") + "/" + String.join("/", path);
    }

    private static String planUrl(long nutritionPlanId) {
        // The url of one plan, shared by its read, update and delete calls.
        return NetworkUtils.getBaseServerUrl("nutritions", "plans", Long.toString(nutritionPlanId));
    }
}
