/*
 * Reads the mode and the first day from the intent, shows one date or a range, and lets each be
 * picked in a DatePickerDialog. A picked day can also move the other end of the range. Validate
 * packs the days as ISO text into the request params for the mode and finishes with RESULT_OK. In
 * nutrition plan mode the title comes from the plan name extra; otherwise it is the shopping list
 * string.
 */
package com.nornetia.ui.wizard.plan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.model.nutritionplan.AddNutritionPlanRequestParams;
import com.nornetia.model.nutritionplan.NutritionPlan;
import com.nornetia.model.shoppinglist.BuildShoppingListRequestParams;
import com.nornetia.ui.base.BaseActivity;

import org.joda.time.LocalDate;

/**
 * Lets the user choose the days of a nutrition plan (its start) or of a shopping list (its first
 * and last day), and returns them to the screen that started it.
 */
public class PlanWizardActivity extends BaseActivity {

    /**
     * The intent keys for the mode, the first day and the plan name that newInstance writes and
     * onCreate reads.
     */
    private static final String EXTRA_MODE = "mode";

    private static final String EXTRA_DATE = "date";

    private static final String EXTRA_PLAN_NAME = "plan_name";

    /**
     * The modes that the callers pass.
     */
    public static final int MODE_NUTRITION_PLAN = 3;

    /**
     * Any mode other than MODE_NUTRITION_PLAN runs as a shopping list.
     */
    public static final int MODE_SHOPPING_LIST = 4;

    /**
     * The shopping list first proposed is a week long, from the given day.
     */
    private static final int DEFAULT_SHOPPING_LIST_DAYS = 7;

    private boolean mIsNutritionPlanMode;

    /**
     * The first day. In shopping list mode it is never after mEnd, because pickDate moves the
     * other end of the range.
     */
    private LocalDate mFrom;

    private LocalDate mEnd;

    private TextView mFromView;

    private TextView mEndView;

    /**
     * The date, as the diary writes it (yyyy-MM-dd), is the first day proposed; null proposes
     * today.
     */
    public static Intent newInstance(int mode, String date) {
        // The application context is enough to build the intent; the caller starts it with its own
        // context.
        return new Intent(MyApplication.getInstance(), PlanWizardActivity.class)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_DATE, date);
    }

    public static Intent newInstance(int mode, NutritionPlan plan, String diaryDate) {
        // plan must not be null; its name becomes the screen title in nutrition plan mode.
        return newInstance(mode, diaryDate).putExtra(EXTRA_PLAN_NAME, plan.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_wizard);
        mFromView = findViewById(R.id.from);
        mEndView = findViewById(R.id.end);

        Intent intent = getIntent();
        // A missing mode defaults to shopping list mode.
        mIsNutritionPlanMode = intent.getIntExtra(EXTRA_MODE, MODE_SHOPPING_LIST) == MODE_NUTRITION_PLAN;
        String date = intent.getStringExtra(EXTRA_DATE);
        // A null or empty date proposes today; any other date must parse as ISO text or onCreate
        // throws.
        mFrom = TextUtils.isEmpty(date) ? LocalDate.now() : LocalDate.parse(date);
        // The end is six days after the start, so the range covers seven days with both ends
        // counted. In nutrition plan mode it is computed but hidden and never returned.
        mEnd = mFrom.plusDays(DEFAULT_SHOPPING_LIST_DAYS - 1);

        setTitle(mIsNutritionPlanMode ? intent.getStringExtra(EXTRA_PLAN_NAME) : getString(R.string.shopping_list));
        // Only the shopping list has an end day.
        mEndView.setVisibility(mIsNutritionPlanMode ? View.GONE : View.VISIBLE);
        refreshDates();

        mFromView.setOnClickListener(v -> pickDate(true));
        mEndView.setOnClickListener(v -> pickDate(false));
        findViewById(R.id.validate).setOnClickListener(v -> validate());
    }

    private void refreshDates() {
        // The user's locale decides the day format shown; the returned values stay ISO.
        java.text.DateFormat format = DateFormat.getMediumDateFormat(this);
        mFromView.setText(getString(R.string.wizard_date,
                getString(mIsNutritionPlanMode ? R.string.start_date : R.string.from_date), format.format(mFrom.toDate())));
        mEndView.setText(getString(R.string.wizard_date, getString(R.string.to_date), format.format(mEnd.toDate())));
    }

    /**
     * The other end of the range follows a chosen day that would pass it.
     */
    private void pickDate(boolean isFrom) {
        LocalDate date = isFrom ? mFrom : mEnd;
        new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> {
            // DatePickerDialog counts months from 0 and LocalDate from 1, hence the +1 here and
            // the -1 when the dialog opens.
            LocalDate picked = new LocalDate(year, month + 1, dayOfMonth);
            if (isFrom) {
                mFrom = picked;
                // For example, if the end is day 7 and a start on day 10 is picked, the end also
                // moves to day 10.
                if (mEnd.isBefore(picked)) {
                    mEnd = picked;
                }
            } else {
                mEnd = picked;
                if (mFrom.isAfter(picked)) {
                    mFrom = picked;
                }
            }
            refreshDates();
        }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth()).show();
    }

    private void validate() {
        Intent result = new Intent();

        if (mIsNutritionPlanMode) {
            AddNutritionPlanRequestParams params = new AddNutritionPlanRequestParams();
            // LocalDate.toString gives yyyy-MM-dd.
            params.date = mFrom.toString();
            result.putExtra("plan_result", params);
        } else {
            BuildShoppingListRequestParams params = new BuildShoppingListRequestParams();
            params.from = mFrom.toString();
            params.end = mEnd.toString();
            result.putExtra("shopping_list_result", params);
        }

        // The caller reads plan_result or shopping_list_result from this intent, depending on the
        // mode it asked for.
        setResult(RESULT_OK, result);
        finish();
    }
}
