/*
 * Builds queue jobs that add, update or delete a nutrition plan through the nutrition API and post
 * the outcome on EventBus. Each server call goes through call, so a failure becomes data in the
 * event rather than a failed job. The one-element arrays let a lambda hand the server's plan back
 * out to the enclosing code.
 */
package com.nornetia.jobs.nutrition;

import com.nornetia.jobs.BaseJob;
import com.nornetia.model.ContentState;
import com.nornetia.model.nutritionplan.AddNutritionPlanRequestParams;
import com.nornetia.model.nutritionplan.NutritionPlan;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.nornetia.network.error.GenericException;

public class NutritionPlanJob extends BaseJob {

    private NutritionPlanJob(Work work) {
        super(work);
    }

    /**
     * Plans the plan into the diary; a 409 comes back in mErrorCode when another plan is in
     * progress and params.force is not "1".
     */
    public static NutritionPlanJob addNutritionPlan(AddNutritionPlanRequestParams params) {
        return new NutritionPlanJob(() -> {
            // Stays null when the call fails, so a failed add posts a null plan together with the
            // error.
            NutritionPlan[] plan = new NutritionPlan[1];
            GenericException error = call(() -> plan[0] = webServices().provideRestApiNutrition().addNutritionPlan(params));
            post(new AddNutritionPlanEvent(plan[0], error));
        });
    }

    /**
     * On failure the event still carries a plan with the id, which subscribers look up.
     */
    public static NutritionPlanJob updateNutritionPlan(long nutritionPlanId, ContentState state) {
        return new NutritionPlanJob(() -> {
            // On success the server's plan replaces this seed. If the call throws, the assignment
            // never happens and the seed is what gets posted.
            NutritionPlan[] plan = {new NutritionPlan(new NutritionPlanPreview(nutritionPlanId))};
            boolean isSuccessful = call(() -> plan[0] = webServices().provideRestApiNutrition().updateNutritionPlan(nutritionPlanId, state)) == null;
            post(new UpdateNutritionPlanEvent(isSuccessful, plan[0]));
        });
    }

    public static NutritionPlanJob deleteNutritionPlan(long nutritionPlanId) {
        return new NutritionPlanJob(() -> {
            // The event holds only the id and is posted after the call whether it succeeded or
            // not; a failure only reaches the log through call.
            call(() -> webServices().provideRestApiNutrition().deleteNutritionPlan(nutritionPlanId));
            post(new DeleteNutritionPlanEvent(nutritionPlanId));
        });
    }

    public static class AddNutritionPlanEvent {
        public boolean mIsSuccessful;
        public NutritionPlan mNutritionPlan;
        public int mErrorCode;
        public String mErrorMessage;

        /**
         * Success means error == null, with code 0 and a null message. Otherwise both the code and
         * the message come from the exception.
         */
        public AddNutritionPlanEvent(NutritionPlan nutritionPlan, GenericException error) {
            mIsSuccessful = error == null;
            mNutritionPlan = nutritionPlan;
            mErrorCode = error != null ? error.getStatusCode() : 0;
            mErrorMessage = error != null ? error.getMessage() : null;
        }
    }

    public static class UpdateNutritionPlanEvent {
        public boolean mIsSuccessful;
        public NutritionPlan mNutritionPlan;

        public UpdateNutritionPlanEvent(boolean isSuccessful, NutritionPlan nutritionPlan) {
            mIsSuccessful = isSuccessful;
            mNutritionPlan = nutritionPlan;
        }
    }

    public static class DeleteNutritionPlanEvent {
        public long mNutritionPlanId;

        public DeleteNutritionPlanEvent(long nutritionPlanId) {
            mNutritionPlanId = nutritionPlanId;
        }
    }
}
