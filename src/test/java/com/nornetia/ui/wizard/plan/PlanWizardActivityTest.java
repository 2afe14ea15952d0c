/*
 * Builds PlanWizardActivity in its two modes from newInstance intents and reads the result it sets
 * when validate is clicked. In shopping-list mode the result is a BuildShoppingListRequestParams
 * under "shopping_list_result"; in plan mode it is an AddNutritionPlanRequestParams under
 * "plan_result". Both write their days as yyyy-MM-dd strings.
 */
package com.nornetia.ui.wizard.plan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.nornetia.R;
import com.nornetia.model.nutritionplan.AddNutritionPlanRequestParams;
import com.nornetia.model.nutritionplan.NutritionPlan;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.nornetia.model.shoppinglist.BuildShoppingListRequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanWizardActivityTest {

    @Test
    public void returnsTheChosenDaysAsTheDiaryWritesThem() {
        // A shopping list: the week from the diary's day.
        PlanWizardActivity wizard = Robolectric.buildActivity(PlanWizardActivity.class, PlanWizardActivity.newInstance(PlanWizardActivity.MODE_SHOPPING_LIST, "2024-05-06")).setup().get();
        wizard.findViewById(R.id.validate).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        BuildShoppingListRequestParams range = shadowOf(wizard).getResultIntent().getParcelableExtra("shopping_list_result");
        // The range starts on the diary's day that was passed in.
        assertEquals("2024-05-06", range.from);
        // The end is six days later, so the range is seven days counted inclusively: 05-06 through
        // 05-12.
        assertEquals("2024-05-12", range.end);

        // A plan: the start day picked in the date picker.
        wizard = Robolectric.buildActivity(PlanWizardActivity.class, PlanWizardActivity.newInstance(PlanWizardActivity.MODE_NUTRITION_PLAN, new NutritionPlan(new NutritionPlanPreview(7)), "2024-05-06")).setup().get();
        wizard.findViewById(R.id.from).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android's date picker counts months from 0, so month 5 is June, and the result reads
        // 2024-06-01.
        picker.updateDate(2024, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's callback runs through the main looper, so it has to idle before validate
        // reads the chosen day.
        ShadowLooper.idleMainLooper();
        wizard.findViewById(R.id.validate).performClick();
        AddNutritionPlanRequestParams plan = shadowOf(wizard).getResultIntent().getParcelableExtra("plan_result");
        assertEquals("2024-06-01", plan.date);
    }
}
