/*
 * Shows one diary day's nutrition content (meals with their foods, recipes and notes) as a paged
 * list for the date in mDateOfThisDay, and turns the adapter's row callbacks into screen launches,
 * dialogs, background jobs and direct REST updates. sendRequest fetches the day, keeps the model
 * in mDiaryDieteticDay and turns it into adapter items handed to treatResponse; later edits change
 * those same model objects in place and queue NutritionJob.computeDiaryDay so totals are
 * recomputed. EventBus subscribers filter events by date or by mUniqueId, then either reload the
 * whole day or patch the adapter directly. Consume toggles are optimistic: the flag flips first,
 * the server is called next, and a failure flips it back and recomputes again.
 */
package com.nornetia.ui.diary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.jobs.form.FormJob;
import com.nornetia.jobs.nutrition.FoodJob;
import com.nornetia.jobs.nutrition.MealJob;
import com.nornetia.jobs.nutrition.NutritionJob;
import com.nornetia.jobs.nutrition.RecipeJob;
import com.nornetia.jobs.training.TrainingJob;
import com.nornetia.jobs.user.UserJob;
import com.nornetia.model.ActionType;
import com.nornetia.model.DataList;
import com.nornetia.model.EnergyUnits;
import com.nornetia.model.WeightUnits;
import com.nornetia.model.food.FoodContext;
import com.nornetia.model.form.FormPreview;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.generic.ItemCallToAction;
import com.nornetia.model.meal.MealType;
import com.nornetia.model.nutrition.DiaryDieteticDay;
import com.nornetia.model.nutrition.DiaryFood;
import com.nornetia.model.nutrition.DiaryMeal;
import com.nornetia.model.nutrition.DiaryNote;
import com.nornetia.model.nutrition.DiaryRecipe;
import com.nornetia.model.nutrition.DiaryShoppingList;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.nornetia.model.setup.RemoteSetup;
import com.nornetia.model.shoppinglist.BuildShoppingListRequestParams;
import com.nornetia.model.user.User;
import com.nornetia.network.RestApiBase;
import com.nornetia.network.RestApiNutrition;
import com.nornetia.network.UrlParameter;
import com.nornetia.network.error.GenericException;
import com.nornetia.ui.adapter.ItemDiaryDieteticDayAdapter;
import com.nornetia.ui.codereader.CodeReaderActivity;
import com.nornetia.ui.dialog.AlertDialogFragment;
import com.nornetia.ui.dialog.DiaryDietDialogFragment;
import com.nornetia.ui.dialog.ListDialogFragment;
import com.nornetia.ui.dialog.TextDialogFragment;
import com.nornetia.ui.event.ConnectorsDataUpdatedEvent;
import com.nornetia.ui.event.RefreshDiaryDieteticEvent;
import com.nornetia.ui.event.RefreshFoodEvent;
import com.nornetia.ui.event.SelectClubShopEvent;
import com.nornetia.ui.event.SelectMainNavItemEvent;
import com.nornetia.ui.food.BrowseFoodsListByAlternativeFragment;
import com.nornetia.ui.food.FoodForm;
import com.nornetia.ui.form.FormActivity;
import com.nornetia.ui.generic.GenericActivity;
import com.nornetia.ui.generic.GenericItemsListFragment;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.newsfeed.NewsFeedPostActivity;
import com.nornetia.ui.nutrition.DieteticActivity;
import com.nornetia.ui.nutrition.param.DietParamsActivity;
import com.nornetia.ui.nutritionplan.NutritionPlanForm;
import com.nornetia.ui.premium.PremiumFragment;
import com.nornetia.ui.recipe.RecipeForm;
import com.nornetia.ui.shop.ShopItemForm;
import com.nornetia.ui.shoppingList.ShoppingItemsListFragment;
import com.nornetia.ui.widget.list.PagingRecyclerView;
import com.nornetia.ui.widget.list.decoration.VSpacesItemDecoration;
import com.nornetia.ui.wizard.plan.PlanWizardActivity;
import com.nornetia.util.CrashlyticsUtils;
import com.nornetia.util.HelpUtils;
import com.nornetia.util.LogUtils;
import com.nornetia.util.NetworkUtils;
import com.nornetia.util.StringUtils;
import com.nornetia.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DieteticDayFragment extends BaseDayFragment<ItemDiaryDieteticDayAdapter.DietListItem> implements ItemDiaryDieteticDayAdapter.ItemDiaryDieteticDayListener {

    /**
     * Log tag used by every LOGD/LOGE call in this fragment.
     */
    private static final String TAG = LogUtils.makeLogTag(DieteticDayFragment.class);
    public static final String NAME = "DieteticDayFragment";

    /**
     * Call id checked through mMultiWSCallsFilter in loadDataListEnable; the day fetch runs only
     * while the filter allows this id.
     */
    private static final int GET_DIETETIC_CALL = 1;

    /**
     * Created in onViewCreated, so it is null before the view exists; every callback and event
     * handler that touches it relies on the view having been created.
     */
    private ItemDiaryDieteticDayAdapter mItemDiaryDieteticDayAdapter;
    /**
     * Last day model returned by the server, null until the first successful fetch or when the
     * server sent null. It is handed to every computeDiaryDay job and scanned by the
     * RefreshFoodEvent handler.
     */
    private DiaryDieteticDay mDiaryDieteticDay;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult before
     * the fragment reaches CREATED. Both the header button and the SHOPPING_LIST call to action
     * launch the plan wizard through it. Only RESULT_OK is handled: the "shopping_list_result"
     * parcelable is read from the returned intent and the private buildShoppingList overload opens
     * the list. Cancelled results are ignored.
     */
    ActivityResultLauncher<Intent> mPlanShoppingListResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Relies on the wizard always attaching data when it returns RESULT_OK;
                        // getData() is dereferenced without a check.
                        BuildShoppingListRequestParams buildShoppingListRequestParams = result.getData().getParcelableExtra("shopping_list_result");
                        buildShoppingList(buildShoppingListRequestParams);
                    }
                }
            });

    public DieteticDayFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the page index under "page_index"; the bundle is meant to be passed to newInstance.
     */
    public static Bundle createBundle(int index) {
        Bundle extras = new Bundle();
        extras.putInt("page_index", index);
        return extras;
    }

    /**
     * Arguments go through setArguments so they survive the fragment being re-created by the
     * framework; a null bundle is accepted.
     */
    public static DieteticDayFragment newInstance(@Nullable Bundle extras) {
        DieteticDayFragment fragment = new DieteticDayFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /*
     * Life cycle
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets up the list with a vertical spacing decoration built from 16dp; the remaining pixel
        // values and flag are passed to setupList unchanged.
        setupList(new VSpacesItemDecoration(UIUtils.getDpAsPixels(16)), UIUtils.getDpAsPixels(24), UIUtils.getDpAsPixels(88), 0, true);
        // The adapter receives mUniqueId and this fragment as its listener, so every row tap comes
        // back to the ItemDiaryDieteticDayListener methods below.
        mItemDiaryDieteticDayAdapter = new ItemDiaryDieteticDayAdapter(mUniqueId, getContext(), this);
        ((PagingRecyclerView)mListView).setAdapter(mItemDiaryDieteticDayAdapter);
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before super.onDestroyView so the adapter stops calling back into
        // a fragment whose views are being torn down.
        mItemDiaryDieteticDayAdapter.removeListeners();
        super.onDestroyView();
    }

    /*
     * BaseListFragment methods
     */

    @Override
    protected void notifyAdapter() {
        // Rebinds every row; used after in-place model changes such as a meal rename.
        mItemDiaryDieteticDayAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getDropshadowBackground() {
        return R.drawable.view_dropshadow;
    }

    @Override
    protected boolean loadDataListEnable() {
        // All three conditions must hold: the remote FEATURE_DIARY_DIET_ENABLED flag, the call
        // filter allowing GET_DIETETIC_CALL, and a non-empty date. If any fails, no request is
        // sent.
        return RemoteSetup.getSetup().getBooleanParam("FEATURE_DIARY_DIET_ENABLED") && mMultiWSCallsFilter.isCallEnable(GET_DIETETIC_CALL) && !TextUtils.isEmpty(mDateOfThisDay);
    }

    /**
     * The pagination URL, ordering and filters are ignored; the whole day is always fetched for
     * mDateOfThisDay, and the pending call is kept in mNetworkPendingGetRequest.
     */
    @Override
    protected void sendRequest(String paginationUrl, String orderBy, List<UrlParameter> filters) {
        mNetworkPendingGetRequest = getWebServicesModule().provideRestApiNutrition().getDieteticDay(new RestApiNutrition.OnGetDieteticDayListener() {
            @Override
            public void onResult(DiaryDieteticDay diaryDieteticDay) {
                // The response can arrive after the fragment is detached; without this guard
                // getString and the views would be used without a host.
                if (isAdded()) {
                    LogUtils.LOGD(TAG, "Successful to getDieteticDay() #" + mDateOfThisDay);

                    DataList<ItemDiaryDieteticDayAdapter.DietListItem> dataOnServer = null;
                    if (diaryDieteticDay != null) {
                        // build() runs before the list items are derived, so the builder sees the
                        // prepared model rather than the raw response.
                        diaryDieteticDay.build();
                        // The builder also receives the items the adapter currently holds,
                        // together with the freshly built day.
                        dataOnServer = new DataList<>(ItemDiaryDieteticDayAdapter.DietListItem.builder(diaryDieteticDay, mItemDiaryDieteticDayAdapter.getData()));
                    }
                    // Stored even when null, so later computeDiaryDay jobs and the
                    // RefreshFoodEvent scan see the latest server answer, including "no day".
                    mDiaryDieteticDay = diaryDieteticDay;

                    // The first argument is null; a null day reaches treatResponse as a null list.
                    treatResponse(null, dataOnServer);

                    // Runs after treatResponse so a scroll position saved with saveListState by an
                    // event handler is applied to the new items instead of the old ones.
                    restoreListState();
                }
            }

            @Override
            public void onFailure(GenericException exception) {
                if (isAdded()) {

                    // Status 422 gets its own info view whose update button opens
                    // DietParamsActivity with createBundle(false). Every other failure shows the
                    // generic failure view and is logged with the date.
                    if (exception.getStatusCode() == 422) {
                        mDefaultView.showInfosView(getString(R.string.dietetic_day_no_result_title), getString(R.string.dietetic_day_no_result_subtitle),
                                getString(R.string.update), view -> {
                                    UIUtils.startActivityBottomToTop(DieteticDayFragment.this, DietParamsActivity.newInstance(DietParamsActivity.createBundle(false)));
                                });
                    } else {
                        showLoadingDataFailed(exception);
                        LogUtils.LOGE(TAG, "Failed to getDieteticDay() #" + mDateOfThisDay + " " + exception.toString(), exception);
                    }
                }
            }
        }, mDateOfThisDay, false);
    }

    @Override
    protected void refreshData() {
        // Before the first load has been treated, the plain loadDataList() is used; afterwards the
        // six-argument overload with the flags shown is called.
        if (!mIsFirstLoadingTreated) {
            loadDataList();
        } else {
            loadDataList(null, null, false, true, false, false);
        }
    }

    /*
     * Event listener
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDiaryDieteticEvent event) {
        // Refreshes when the event carries no date and this page has one (every dated page
        // reacts), or when the dates match ignoring case. A page with no date never refreshes.
        // Example: event date empty, page date set → refresh; event date equal to the page date in
        // another letter case → refresh.
        if ((TextUtils.isEmpty(event.mDate) && !TextUtils.isEmpty(mDateOfThisDay)) || (!TextUtils.isEmpty(mDateOfThisDay) && mDateOfThisDay.equalsIgnoreCase(event.mDate))) {
            if (event.mRestoreListPosition) {
                // Saving the position first lets restoreListState in the fetch callback put the
                // list back where it was.
                saveListState();
            }
            refreshData();
        }
    }

    /**
     * Any successful form update reloads this page, whatever day the form belongs to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FormJob.UpdateFormEvent event) {
        LogUtils.LOGD(TAG, "UpdateFormEvent received:");
        if (event.mIsSuccessful) {
            loadDataBySwipe();
        }
    }

    /**
     * Same as the update handler: any successful form deletion reloads this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FormJob.DeleteFormEvent event) {
        LogUtils.LOGD(TAG, "DeleteFormEvent received:");
        if (event.mIsSuccessful) {
            loadDataBySwipe();
        }
    }

    /*********************************************************************************************
     * ItemDiaryDieteticDayListener implementation                                               *
     *********************************************************************************************/

    @Override
    public void addEntry() {
        // With no meal, every entry picked in the dialog carries a null meal type.
        addEntry(null);
    }

    @Override
    public void addEntry(DiaryMeal diaryMeal) {

        // mMultiClicksFilter drops quick repeated taps, so a double tap opens a single dialog.
        if (mMultiClicksFilter.isClickEnable()) {
            DiaryDietDialogFragment.Builder builder = new DiaryDietDialogFragment.Builder(getActivity());
            // The dialog is held through a WeakReference in mCurrentDialogFragment, so this field
            // alone does not keep it alive. The clear and cancel callbacks do nothing.
            mCurrentDialogFragment = new WeakReference<>(builder.setOnActionDialogSelectedListener(new ListDialogFragment.OnActionDialogSelectedListener() {
                @Override
                public void onClearClick() {

                }

                @Override
                public void onCancelClick() {

                }

                @Override
                public void onChoiceSelected(int actionId) {
                    // The meal type comes from the tapped meal row; it stays null when the dialog
                    // was opened from the generic add button.
                    MealType mealType = null;
                    if (diaryMeal != null) {
                        mealType = diaryMeal.mealType;
                    }

                    DiaryDietDialogFragment.DiaryDietEntry diaryDietEntry = DiaryDietDialogFragment.DiaryDietEntry.fromInteger(actionId);
                    switch (diaryDietEntry) {
                        case FOOD:
                            // FOOD and MEAL open the same activity; the bundles differ only in the
                            // first argument, 0 or 1.
                            UIUtils.startActivityFade(getActivity(), DieteticActivity.newInstance(DieteticActivity.createBundle(0, mDateOfThisDay, -1L, mealType)));
                            break;
                        case MEAL:
                            UIUtils.startActivityFade(getActivity(), DieteticActivity.newInstance(DieteticActivity.createBundle(1, mDateOfThisDay, -1L, mealType)));
                            break;
                        case RECIPE:
                            // The recipe list URL gets a meal_type_id filter only when a meal type
                            // is known; otherwise the unfiltered recipes URL is used and the meal
                            // type passed along is null.
                            List<UrlParameter> urlParameters = null;
                            if (mealType != null) {
                                urlParameters = new ArrayList<>();
                                urlParameters.add(new UrlParameter("meal_type_id", mealType.getMealTypeIds()));
                            }
                            UIUtils.startActivityFade(getActivity(), GenericActivity.newInstance(GenericActivity.GenericType.GENERIC_ITEMS, GenericItemsListFragment.createBundle(NetworkUtils.formatUrlParameters(NetworkUtils.getBaseServerUrl("nutritions", "recipes"), urlParameters), mDateOfThisDay, mealType), getString(R.string.recipes), null));
                            break;
                        case NUTRITION_PLAN:
                            UIUtils.startActivityFade(getActivity(), GenericActivity.newInstance(GenericActivity.GenericType.GENERIC_ITEMS, GenericItemsListFragment.createBundle(NetworkUtils.getBaseServerUrl("nutritions", "plans"), mDateOfThisDay), getString(R.string.nutrition_plans), null));
                            break;
                        case FOOD_BY_BARCODE:
                            Bundle barcodeParameters = new Bundle();
                            barcodeParameters.putString("meal_date", mDateOfThisDay);
                            // The barcode scanner needs a meal type, so LUNCH is used when the
                            // dialog was opened without a meal. The date, the type's int value and
                            // mUniqueId go to the scanner.
                            if (mealType == null) {
                                mealType = MealType.LUNCH;
                            }
                            barcodeParameters.putInt("meal_type", mealType.getValue());
                            UIUtils.startActivityFade(DieteticDayFragment.this, CodeReaderActivity.newInstance(CodeReaderActivity.createBundle(CodeReaderActivity.ScanType.FOOD_MAIN, barcodeParameters, mUniqueId)));
                            break;
                        default:
                            break;
                    }
                }
            }).create());
        }
    }

    @Override
    public void addRecipe(DiaryMeal diaryMeal) {
        if (mMultiClicksFilter.isClickEnable()) {
            UIUtils.startActivityFade(DieteticDayFragment.this, GenericActivity.newInstance(GenericActivity.GenericType.GENERIC_ITEMS, GenericItemsListFragment.createBundle(NetworkUtils.getBaseServerUrl("nutritions", "recipes"), mDateOfThisDay, diaryMeal.mealType), getString(R.string.recipes), null));
        }
    }

    @Override
    public void showToDietInfo() {
        if (mMultiClicksFilter.isClickEnable()) {
            // Opens the URL stored in the url_diet_info string resource.
            HelpUtils.openUrl(this, getString(R.string.url_diet_info));
        }
    }

    @Override
    public void showPlan(NutritionPlanPreview nutritionPlanPreview) {
        if (mMultiClicksFilter.isClickEnable()) {
            // The plan form is built with the currently logged user.
            UIUtils.startActivityFade(this, GenericActivity.newInstance(GenericActivity.GenericType.NUTRITION_PLAN, NutritionPlanForm.createBundle(nutritionPlanPreview, User.getLoggedUser())));
        }
    }

    @Override
    public void showForm(FormPreview form) {
        if (mMultiClicksFilter.isClickEnable()) {
            UIUtils.startActivityFade(this, FormActivity.newInstance(FormActivity.createBundle(form)));
        }
    }

    @Override
    public void buildShoppingList(DiaryShoppingList diaryShoppingList) {
        if (mMultiClicksFilter.isClickEnable()) {
            // Premium gate: when this list cannot be planned and the user lacks full access, the
            // premium screen opens; otherwise the plan wizard starts through
            // mPlanShoppingListResultLauncher and its result lands in the private overload below.
            if (!diaryShoppingList.canPlan && !HelpUtils.isFullAccessItem()) {
                UIUtils.startActivityBottomToTop(getActivity(),
                        GenericActivity.newInstance(GenericActivity.GenericType.PREMIUM, PremiumFragment.createBundle(-1L)));
            } else {
                UIUtils.startActivityForResultFade(this, PlanWizardActivity.newInstance(PlanWizardActivity.MODE_SHOPPING_LIST, mDateOfThisDay), mPlanShoppingListResultLauncher);
            }
        }
    }

    /**
     * Only reached from the result launcher; opens the shopping list for the date range between
     * from and end chosen in the wizard.
     */
    private void buildShoppingList(BuildShoppingListRequestParams buildShoppingListRequestParams) {
        UIUtils.startActivityFade(this, GenericActivity.newInstance(GenericActivity.GenericType.SHOPPING_LIST, ShoppingItemsListFragment.createBundle(buildShoppingListRequestParams.from, buildShoppingListRequestParams.end), getString(R.string.shopping_list), null));
    }

    @Override
    public void showOverflowHeaderMenu(View anchor) {
        // No menu
    }

    @Override
    public void showFood(DiaryMeal diaryMeal, DiaryFood diaryFood, int pos) {
        if (mMultiClicksFilter.isClickEnable()) {
            // The diary entry id is passed so the form opens this existing entry in its meal and
            // date rather than a new one.
            UIUtils.startActivityFade(this, GenericActivity.newInstance(GenericActivity.GenericType.FOOD, FoodForm.createBundle(diaryFood.food, mDateOfThisDay, diaryMeal.mealType, false, diaryFood.id)));
        }
    }

    @Override
    public void showRecipe(DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, int pos) {
        if (mMultiClicksFilter.isClickEnable()) {
            // Same shape as showFood, with the recipe's diary entry id and -1L passed to
            // RecipeForm.
            UIUtils.startActivityFade(this, GenericActivity.newInstance(GenericActivity.GenericType.RECIPE, RecipeForm.createBundle(diaryRecipe.recipe, mDateOfThisDay, diaryMeal.mealType, false, diaryRecipe.id, -1L)));
        }
    }

    @Override
    public void showNote(DiaryMeal diaryMeal, DiaryNote note, int pos) {
        if (mMultiClicksFilter.isClickEnable()) {
            // Opens the note form with the meal, the note and the day's date.
            UIUtils.startActivityFade(this, GenericActivity.newInstance(GenericActivity.GenericType.NUTRITION_NOTE, NutritionNoteForm.createBundle(diaryMeal, note, mDateOfThisDay)));
        }
    }

    @Override
    public void showOverflowFoodMenu(View anchor, DiaryMeal diaryMeal, DiaryFood diaryFood, final int position, int positionInList) {
        // One menu resource serves foods, recipes and notes; for foods both replace and delete are
        // handled.
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        popup.getMenuInflater().inflate(R.menu.menu_dietetic_item_food_recipe_note, popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.replace) {
                onReplaceFood(diaryMeal, diaryFood, position);
            } else if (item.getItemId() == R.id.delete) {
                deleteFood(diaryMeal, diaryFood, position, positionInList);
            }
            // Returns true for every item, so the popup treats any click as handled.
            return true;
        });
        popup.show();
    }

    @Override
    public void deleteFood(DiaryMeal diaryMeal, DiaryFood diaryFood, final int position, int positionInList) {
        // The entry's own canBeDeleted rule is checked before any confirmation dialog; a refusal
        // only shows a tip.
        if (diaryFood.canBeDeleted()) {
            onDeleteFood(diaryMeal, diaryFood, position, positionInList);
        } else {
            showTipMessage(getString(R.string.delete_food_into_diary_forbidden));
        }
    }

    @Override
    public void showOverflowRecipeMenu(View anchor, DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, final int position, int positionInList) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        popup.getMenuInflater().inflate(R.menu.menu_dietetic_item_food_recipe_note, popup.getMenu());
        // The first menu item is hidden for recipes, and the listener below reacts only to delete.
        popup.getMenu().getItem(0).setVisible(false);

        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.delete) {
                deleteRecipe(diaryMeal, diaryRecipe, position, positionInList);
            }
            return true;
        });
        popup.show();
    }

    @Override
    public void deleteRecipe(DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, final int position, int positionInList) {
        // Same rule as deleteFood: canBeDeleted decides between the confirmation dialog and a tip.
        if (diaryRecipe.canBeDeleted()) {
            onDeleteRecipe(diaryMeal, diaryRecipe, position, positionInList);
        } else {
            showTipMessage(getString(R.string.delete_recipe_into_diary_forbidden));
        }
    }

    /**
     * Notes get no overflow menu; this callback does nothing.
     */
    @Override
    public void showOverflowNoteMenu(View anchor, DiaryMeal diaryMeal, DiaryNote note, int position) {
    }

    @Override
    public void showOverflowMealMenu(View anchor, DiaryMeal diaryMeal) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        // The meal menu offers sharing the meal as a news feed post and saving it as a reusable
        // meal.
        popup.getMenuInflater().inflate(R.menu.menu_dietetic_item_meal, popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.share_meal) {
                // Any exception thrown while building the text is logged, shown as a tip and
                // reported, so the menu click never crashes the screen.
                try {
                    String message = buildMealMessageToShare(diaryMeal);
                    // A null or empty message means no food or recipe was added or consumed, so
                    // there is nothing worth posting.
                    if (!TextUtils.isEmpty(message)) {
                        UIUtils.startActivityFade(DieteticDayFragment.this, NewsFeedPostActivity.newInstance(NewsFeedPostActivity.createBundle(-1L, message)));
                    } else {
                        showTipMessage(getString(R.string.meal_sharing_error_no_food));
                    }
                } catch (Exception ex) {
                    LogUtils.LOGE(TAG, "Meal sharing failed (message building)", ex);
                    showTipMessage(getString(R.string.food_item_list_sharing_error));
                    CrashlyticsUtils.log(TAG, ex);
                }
            } else if (item.getItemId() == R.id.create_meal) {
                onCreateMeal(diaryMeal);
            }
            return true;
        });

        popup.show();
    }

    /**
     * Starts from the meal type's share text, appends one formatted line for each food or recipe
     * that is added or consumed, then appends a summary of consumed energy, carbohydrates,
     * proteins and fats. Returns null when no item qualified, so the caller shows the no-food tip.
     * Example: two foods, one added and one neither added nor consumed → nbOfItems is 1 and the
     * text is returned.
     */
    private String buildMealMessageToShare(DiaryMeal diaryMeal) {
        StringBuilder message = new StringBuilder(diaryMeal.mealType.toShare());
        int nbOfItems = 0;

        if (diaryMeal.foods != null) {
            for (DiaryFood diaryFood : diaryMeal.foods) {
                if (diaryFood.isAdded || diaryFood.isConsumed) {
                    nbOfItems++;
                    String itemName = diaryFood.food.name;
                    // A food with a serving gets " (count name)" appended after its name; without
                    // a serving only the name is used.
                    if (diaryFood.food.serving != null) {
                        itemName += " (" + diaryFood.food.serving.nbOfServings + " " + diaryFood.food.serving.name + ")";
                    }
                    message.append(getString(R.string.food_recipe_item_list_sharing, itemName));
                }
            }
        }
        if (diaryMeal.recipes != null) {
            for (DiaryRecipe diaryRecipe : diaryMeal.recipes) {
                if (diaryRecipe.isAdded || diaryRecipe.isConsumed) {
                    nbOfItems++;
                    String itemName = diaryRecipe.recipe.name;
                    // Recipes with a positive serving count get a count and a plural label. The
                    // plural form comes from Math.round, so 1.5 servings selects the form for 2,
                    // and 0.4 selects the form for 0.
                    if (diaryRecipe.recipe.nbOfServings > 0) {
                        itemName += " (" + StringUtils.formatNbOfServing(Float.toString(diaryRecipe.recipe.nbOfServings)) + " " + getResources().getQuantityString(R.plurals.nb_portions, Math.round(diaryRecipe.recipe.nbOfServings)).toLowerCase() + ")";
                    }
                    message.append(getString(R.string.food_recipe_item_list_sharing, itemName));
                }
            }
        }

        // The summary is appended even when nothing qualified; the return below discards the text
        // in that case.
        message.append(getString(R.string.meal_resume_sharing,
                EnergyUnits.toString(diaryMeal.nutrients.consumed.energy, true),
                WeightUnits.toString(diaryMeal.nutrients.consumed.carbohydrates, true, true, true),
                WeightUnits.toString(diaryMeal.nutrients.consumed.proteins, true, true, true),
                WeightUnits.toString(diaryMeal.nutrients.consumed.fats, true, true, true)));

        return nbOfItems > 0 ? message.toString() : null;
    }

    /**
     * Asks for a name of 1 to 60 characters. Confirming while online queues
     * MealJob.createMealFromDiary tagged with mUniqueId; offline only shows an error and nothing
     * is queued.
     */
    private void onCreateMeal(DiaryMeal diaryMeal) {
        TextDialogFragment.Builder builder = new TextDialogFragment.Builder(getActivity());
        mCurrentDialogFragment = new WeakReference<>(builder.setTitle(getString(R.string.meal_name)).setTextHint(getString(R.string.meal_name_hint)).setMaxChars(60).setMinChars(1).setErrorMinCharsResId(R.string.error_meal_name_too_short).setOnActionDialogSelectedListener(new TextDialogFragment.OnActionDialogSelectedListener() {
            @Override
            public void onPositiveClick(String result) {
                if (NetworkUtils.isConnectivityAvailable()) {
                    MyApplication.getInstance().getJobManager().addJobInBackground(MealJob.createMealFromDiary(diaryMeal, result, mUniqueId));
                } else {
                    showErrorMessage(getString(R.string.no_internet_connection_subtitle));
                }
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onNegativeClick() {

            }
        }).create());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MealJob.CreateMealFromDiaryEvent event) {
        LogUtils.LOGD(TAG, "CreateMealFromDiaryEvent received:");
        // Only jobs started by this fragment carry its mUniqueId, so other day pages ignore the
        // result.
        if (event.mUniqueId == mUniqueId) {
            int resId = R.string.meal_creation_failed;
            if (event.mIsSuccessful) {
                resId = R.string.meal_creation_successful;
            }
            showTipMessage(getString(resId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NutritionJob.RefreshDayNutrientsEvent event) {
        LogUtils.LOGD(TAG, "RefreshDayNutrientsEvent received:");
        // Only a successful recompute for this page's date is applied, and only the adapter entry
        // at the event's position is refreshed, with no reload from the server.
        if (event.mIsSuccessful && !TextUtils.isEmpty(mDateOfThisDay) && mDateOfThisDay.equals(event.mDate)) {
            mItemDiaryDieteticDayAdapter.refreshNutrients(event.mPosition);
        }
    }

    /**
     * Offline, nothing changes and an error is shown. Online, the flag is set, a recompute job is
     * queued for the row, and then the server update is sent with the entry id, the food's plan id
     * and the new value. A non-SUCCESS result or a failure shows a tip and reverts; success only
     * logs.
     */
    @Override
    public void consumeFood(DiaryMeal diaryMeal, DiaryFood diaryFood, int position, boolean consumed) {
        if (NetworkUtils.isConnectivityAvailable()) {
            // The flag is set before the job is queued, so the recompute sees the new state.
            diaryFood.isConsumed = consumed;
            MyApplication.getInstance().getJobManager().addJobInBackground(NutritionJob.computeDiaryDay(mDateOfThisDay, mDiaryDieteticDay, diaryMeal, diaryFood, position));
            getWebServicesModule().provideRestApiNutrition().updateFoodDiary(new RestApiNutrition.OnUpdateFoodDiaryListener() {
                @Override
                public void onResult(RestApiBase.ResultCode result) {
                    // When the fragment is detached by the time the answer arrives, neither the
                    // tip nor the revert runs.
                    if (isAdded()) {
                        if (result == RestApiBase.ResultCode.SUCCESS) {
                            LogUtils.LOGD(TAG, "Successful to updateFoodDiary() #" + diaryFood.id);
                        } else {
                            LogUtils.LOGD(TAG, "Failed to updateFoodDiary() #" + diaryFood.id);
                            showTipMessage(getString(R.string.update_food_from_diary_failed));
                            revertConsumeAction(diaryMeal, diaryFood, position);
                        }
                    }
                }

                @Override
                public void onFailure(GenericException exception) {
                    if (isAdded()) {
                        LogUtils.LOGE(TAG, "Failed to updateFoodDiary() #" + diaryFood.id + " consumed=" + consumed + " " + exception.toString(), exception);
                        showTipMessage(getString(R.string.update_food_from_diary_failed));
                        revertConsumeAction(diaryMeal, diaryFood, position);
                    }
                }
            }, diaryFood.id, diaryFood.food.getPlanId(), consumed, false);
        } else {
            showErrorMessage(getString(R.string.no_internet_connection_subtitle));
        }
    }

    @Override
    public void consumeRecipe(DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, int position, boolean consumed) {
        if (NetworkUtils.isConnectivityAvailable()) {
            diaryRecipe.isConsumed = consumed;
            MyApplication.getInstance().getJobManager().addJobInBackground(NutritionJob.computeDiaryDay(mDateOfThisDay, mDiaryDieteticDay, diaryMeal, diaryRecipe, position));
            getWebServicesModule().provideRestApiNutrition().updateRecipeDiary(new RestApiNutrition.OnUpdateRecipeDiaryListener() {
                @Override
                public void onResult(RestApiBase.ResultCode result) {
                    if (isAdded()) {
                        if (result == RestApiBase.ResultCode.SUCCESS) {
                            LogUtils.LOGD(TAG, "Successful to updateRecipeDiary() #" + diaryRecipe.id);
                        } else {
                            LogUtils.LOGD(TAG, "Failed to updateRecipeDiary() #" + diaryRecipe.id);
                            showTipMessage(getString(R.string.update_recipe_from_diary_failed));
                            revertConsumeAction(diaryMeal, diaryRecipe, position);
                        }
                    }
                }

                @Override
                public void onFailure(GenericException exception) {
                    if (isAdded()) {
                        LogUtils.LOGE(TAG, "Failed to updateRecipeDiary() #" + diaryRecipe.id + " consumed=" + consumed + " " + exception.toString(), exception);
                        showTipMessage(getString(R.string.update_recipe_from_diary_failed));
                        revertConsumeAction(diaryMeal, diaryRecipe, position);
                    }
                }
            }, diaryRecipe.id, diaryRecipe.recipe.getPlanId(), consumed, false);
        } else {
            showErrorMessage(getString(R.string.no_internet_connection_subtitle));
        }
    }

    @Override
    public void consumeNote(DiaryMeal diaryMeal, DiaryNote note, int position, boolean consumed) {
        if (NetworkUtils.isConnectivityAvailable()) {
            note.isConsumed = consumed;
            MyApplication.getInstance().getJobManager().addJobInBackground(NutritionJob.computeDiaryDay(mDateOfThisDay, mDiaryDieteticDay, diaryMeal, note, position));
            getWebServicesModule().provideRestApiNutrition().updateNoteDiary(new RestApiNutrition.OnUpdateNoteDiaryListener() {
                @Override
                public void onResult(RestApiBase.ResultCode result) {
                    if (isAdded()) {
                        if (result == RestApiBase.ResultCode.SUCCESS) {
                            LogUtils.LOGD(TAG, "Successful to updateNoteDiary() #" + note.id);
                        } else {
                            LogUtils.LOGD(TAG, "Failed to updateNoteDiary() #" + note.id);
                            showTipMessage(getString(R.string.update_note_from_diary_failed));
                            revertConsumeAction(diaryMeal, note, position);
                        }
                    }
                }

                @Override
                public void onFailure(GenericException exception) {
                    if (isAdded()) {
                        LogUtils.LOGE(TAG, "Failed to updateNoteDiary() #" + note.id + " consumed=" + consumed + " " + exception.toString(), exception);
                        showTipMessage(getString(R.string.update_note_from_diary_failed));
                        revertConsumeAction(diaryMeal, note, position);
                    }
                }
            }, note.id, consumed, false);
        } else {
            showErrorMessage(getString(R.string.no_internet_connection_subtitle));
        }
    }

    /**
     * Flips the flag back (true becomes false, and the other way round) and queues a second
     * recompute so the totals follow the reverted state.
     */
    private void revertConsumeAction(DiaryMeal diaryMeal, DiaryFood diaryFood, int position) {
        diaryFood.isConsumed = !diaryFood.isConsumed;
        MyApplication.getInstance().getJobManager().addJobInBackground(NutritionJob.computeDiaryDay(mDateOfThisDay, mDiaryDieteticDay, diaryMeal, diaryFood, position));
    }

    /**
     * Note version of the revert: flip the flag, then recompute.
     */
    private void revertConsumeAction(DiaryMeal diaryMeal, DiaryNote note, int position) {
        note.isConsumed = !note.isConsumed;
        MyApplication.getInstance().getJobManager().addJobInBackground(NutritionJob.computeDiaryDay(mDateOfThisDay, mDiaryDieteticDay, diaryMeal, note, position));
    }

    /**
     * Recipe version of the revert: flip the flag, then recompute.
     */
    private void revertConsumeAction(DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, int position) {
        diaryRecipe.isConsumed = !diaryRecipe.isConsumed;
        MyApplication.getInstance().getJobManager().addJobInBackground(NutritionJob.computeDiaryDay(mDateOfThisDay, mDiaryDieteticDay, diaryMeal, diaryRecipe, position));
    }

    @Override
    public void showCarbohydratesDefinition() {
        showNutrientDefinition(getString(R.string.gauge_carbohydrates), getString(R.string.carbohydrates_definition));
    }

    @Override
    public void showSugarDefinition() {

    }

    @Override
    public void showFiberDefinition() {

    }

    @Override
    public void showProteinsDefinition() {
        showNutrientDefinition(getString(R.string.gauge_proteins), getString(R.string.proteins_definition));
    }

    @Override
    public void showFatsDefinition() {
        showNutrientDefinition(getString(R.string.gauge_fats), getString(R.string.fats_definition));
    }

    @Override
    public void showIronDefinition() {

    }

    @Override
    public void showSodiumDefinition() {

    }

    /**
     * Shows a single-button dialog that a tap outside does not close; all its button callbacks are
     * empty, so the dialog only closes itself.
     */
    private void showNutrientDefinition(String title, String content) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
        mCurrentDialogFragment = new WeakReference<>(builder.setContent(content).setPositiveButtonText(getString(R.string.i_understood)).setCanceledOnTouchOutside(false).setTitle(title).setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onNegativeClick() {

            }
        }).create());
    }

    /*********************************************************************************************
     * Data management                                                                           *
     *********************************************************************************************/

    /**
     * The user wants to change the food on this entry
     * @param diaryMeal the meal
     * @param diaryFood the diary food
     * @param position the position in the list
     */
    private void onReplaceFood(DiaryMeal diaryMeal, DiaryFood diaryFood, final int position) {
        // Replacing requires connectivity. FoodContext bundles the meal, the entry and its row
        // position so the alternatives browser can act on this exact entry for this date.
        if (NetworkUtils.isConnectivityAvailable()) {
            FoodContext foodContext = new FoodContext(diaryMeal, diaryFood, position);
            UIUtils.startActivityFade(DieteticDayFragment.this, GenericActivity.newInstance(GenericActivity.GenericType.ALTERNATIVE_FOOD, BrowseFoodsListByAlternativeFragment.createBundle(mDateOfThisDay, foodContext)));
        } else {
            showErrorMessage(getString(R.string.no_internet_connection_subtitle));
        }
    }

    /**
     * Confirms with the meal type in lower case. On confirm while online, the content is removed
     * from the adapter first, its consumed flag is cleared and the day is recomputed, then the
     * server deletion is queued. A failed deletion is caught by the DeleteFoodIntoDiaryEvent
     * handler, which reloads the day.
     */
    private void onDeleteFood(final DiaryMeal diaryMeal, final DiaryFood diaryFood, final int position, final int positionInList) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
        mCurrentDialogFragment = new WeakReference<>(builder.setContent(getString(R.string.delete_food_into_diary_confirmation, diaryMeal.mealType.toString().toLowerCase())).setPositiveButtonText(getString(R.string.delete)).setPositiveButtonTextColor(ContextCompat.getColor(getContext(), R.color.red)).setNegativeButtonText(getString(R.string.no)).setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
            @Override
            public void onPositiveClick() {
                if (NetworkUtils.isConnectivityAvailable()) {
                    // The row position, the index inside the meal and the entry id together
                    // identify which content the adapter removes.
                    mItemDiaryDieteticDayAdapter.removeMealContent(position, positionInList, diaryFood.id);
                    // Cleared before the recompute so the deleted entry no longer counts as
                    // consumed in the day's totals.
                    diaryFood.isConsumed = false;
                    MyApplication.getInstance().getJobManager().addJobInBackground(NutritionJob.computeDiaryDay(mDateOfThisDay, mDiaryDieteticDay, diaryMeal, diaryFood, position));
                    MyApplication.getInstance().getJobManager().addJobInBackground(FoodJob.deleteFoodDiary(diaryFood.id, mDateOfThisDay));
                } else {
                    showErrorMessage(getString(R.string.no_internet_connection_subtitle));
                }
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onNegativeClick() {
            }
        }).create());
    }

    /**
     * Recipe version of onDeleteFood: optimistic removal, cleared consumed flag, recompute, then
     * RecipeJob.deleteRecipeDiary; failures come back through DeleteRecipeIntoDiaryEvent.
     */
    private void onDeleteRecipe(final DiaryMeal diaryMeal, final DiaryRecipe diaryRecipe, final int position, final int positionInList) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
        mCurrentDialogFragment = new WeakReference<>(builder.setContent(getString(R.string.delete_recipe_into_diary_confirmation, diaryMeal.mealType.toString().toLowerCase())).setPositiveButtonText(getString(R.string.delete)).setPositiveButtonTextColor(ContextCompat.getColor(getContext(), R.color.red)).setNegativeButtonText(getString(R.string.no)).setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
            @Override
            public void onPositiveClick() {
                if (NetworkUtils.isConnectivityAvailable()) {
                    mItemDiaryDieteticDayAdapter.removeMealContent(position, positionInList, diaryRecipe.id);
                    diaryRecipe.isConsumed = false;
                    MyApplication.getInstance().getJobManager().addJobInBackground(NutritionJob.computeDiaryDay(mDateOfThisDay, mDiaryDieteticDay, diaryMeal, diaryRecipe, position));
                    MyApplication.getInstance().getJobManager().addJobInBackground(RecipeJob.deleteRecipeDiary(diaryRecipe.id, mDateOfThisDay));
                } else {
                    showErrorMessage(getString(R.string.no_internet_connection_subtitle));
                }
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onNegativeClick() {
            }
        }).create());
    }

    /**
     * Confirming only removes the adapter entry at position; no job or server call is queued here.
     */
    private void onDeleteNote(final DiaryMeal diaryMeal, final DiaryNote diaryNote, final int position) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
        mCurrentDialogFragment = new WeakReference<>(builder.setContent(getString(R.string.delete_note_into_diary_confirmation, diaryMeal.mealType.toString().toLowerCase())).setPositiveButtonText(getString(R.string.delete)).setPositiveButtonTextColor(ContextCompat.getColor(getContext(), R.color.red)).setNegativeButtonText(getString(R.string.no)).setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
            @Override
            public void onPositiveClick() {
                if (NetworkUtils.isConnectivityAvailable()) {
                    mItemDiaryDieteticDayAdapter.removeData(position);
                } else {
                    showErrorMessage(getString(R.string.no_internet_connection_subtitle));
                }
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onNegativeClick() {
            }
        }).create());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FoodJob.DeleteFoodIntoDiaryEvent event) {
        LogUtils.LOGD(TAG, "DeleteFoodIntoDiaryEvent received #");
        // Only failures for this page's date matter: the list already dropped the entry, so the
        // day is reloaded from the server with the scroll position kept. Success needs no action.
        if (!event.mIsSuccessful && !TextUtils.isEmpty(mDateOfThisDay) && mDateOfThisDay.equals(event.mMealDate)) {
            saveListState();
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecipeJob.DeleteRecipeIntoDiaryEvent event) {
        LogUtils.LOGD(TAG, "DeleteRecipeIntoDiaryEvent received #");
        // Same rule as the food deletion handler: reload this date only when the recipe deletion
        // failed.
        if (!event.mIsSuccessful && !TextUtils.isEmpty(mDateOfThisDay) && mDateOfThisDay.equals(event.mMealDate)) {
            saveListState();
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainingJob.UpdateTrainingEvent event) {
        LogUtils.LOGD(TAG, "UpdateTrainingEventJob received #");
        // Reloads after a successful training update that is not a notes-only change, when the
        // training is on this page's date or the event carries no training at all.
        if (event.mIsSuccessful && !event.mIsNotes && !TextUtils.isEmpty(mDateOfThisDay) && (event.mTraining == null || mDateOfThisDay.equals(event.mTraining.date))) {
            refreshData();
        }
    }

    /**
     * Unlike the other handlers this one has no MAIN thread mode, so EventBus delivers it on the
     * thread that posted the event.
     */
    @Subscribe
    public void onEvent(RefreshFoodEvent event) {
        LogUtils.LOGD(TAG, "RefreshFoodEvent received");
        // In-progress events are ignored. Once finished, the known meals are scanned in a fixed
        // order, stopping at the first one holding the food id, and the day reloads only if the
        // food is part of it.
        if (!event.mInProgress) {
            boolean shouldBeReLoaded = false;
            if (mDiaryDieteticDay != null && mDiaryDieteticDay.meals != null) {
                if (mDiaryDieteticDay.meals.breakfast != null) {
                    shouldBeReLoaded = findFoodInMeal(mDiaryDieteticDay.meals.breakfast, event.mFoodId);
                }
                if (!shouldBeReLoaded && mDiaryDieteticDay.meals.morningSnacks != null) {
                    shouldBeReLoaded = findFoodInMeal(mDiaryDieteticDay.meals.morningSnacks, event.mFoodId);
                }
                if (!shouldBeReLoaded && mDiaryDieteticDay.meals.lunch != null) {
                    shouldBeReLoaded = findFoodInMeal(mDiaryDieteticDay.meals.lunch, event.mFoodId);
                }
                if (!shouldBeReLoaded && mDiaryDieteticDay.meals.afternoonSnacks != null) {
                    shouldBeReLoaded = findFoodInMeal(mDiaryDieteticDay.meals.afternoonSnacks, event.mFoodId);
                }
                if (!shouldBeReLoaded && mDiaryDieteticDay.meals.dinner != null) {
                    shouldBeReLoaded = findFoodInMeal(mDiaryDieteticDay.meals.dinner, event.mFoodId);
                }
                if (!shouldBeReLoaded && mDiaryDieteticDay.meals.training != null) {
                    shouldBeReLoaded = findFoodInMeal(mDiaryDieteticDay.meals.training, event.mFoodId);
                }
                if (!shouldBeReLoaded && mDiaryDieteticDay.meals.preTraining != null) {
                    shouldBeReLoaded = findFoodInMeal(mDiaryDieteticDay.meals.preTraining, event.mFoodId);
                }
                if (!shouldBeReLoaded && mDiaryDieteticDay.meals.postTraining != null) {
                    shouldBeReLoaded = findFoodInMeal(mDiaryDieteticDay.meals.postTraining, event.mFoodId);
                }
            }
            if (shouldBeReLoaded) {
                refreshData();
            }
        }
    }

    /**
     * Linear scan comparing each diary entry's id with the given id; returns true at the first
     * match and false when the meal has no foods.
     */
    private boolean findFoodInMeal(DiaryMeal diaryMeal, long id) {
        boolean shouldBeReLoaded = false;
        if (diaryMeal.foods != null) {
            for (DiaryFood diaryFood : diaryMeal.foods) {
                if (diaryFood.id == id) {
                    shouldBeReLoaded = true;
                    break;
                }
            }
        }
        return shouldBeReLoaded;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MealJob.RefreshMealEvent event) {
        LogUtils.LOGD(TAG, "RefreshMealEvent received:");
        // Renames in place: every food in the adapter whose meal id equals the event's meal id
        // takes the new name. The adapter is notified only when at least one name actually
        // changed, and nothing is fetched.
        if (event.mIsSuccessful) {
            int itemCount = mItemDiaryDieteticDayAdapter.getDataItemCount();
            boolean hasChanged = false;
            for (int i = 0; i < itemCount; i++) {
                ItemDiaryDieteticDayAdapter.DietListItem listItem = mItemDiaryDieteticDayAdapter.getData().get(i);
                if (listItem.mDiaryMeal != null && listItem.mDiaryMeal.foods != null) {
                    for (DiaryFood diaryFood : listItem.mDiaryMeal.foods) {
                        if (diaryFood.food != null && diaryFood.food.meal != null && diaryFood.food.meal.id == event.mMeal.id) {
                            if (!diaryFood.food.meal.name.equals(event.mMeal.name)) {
                                diaryFood.food.meal.name = event.mMeal.name;
                                hasChanged = true;
                            }
                        }
                    }
                }
            }
            if (hasChanged) {
                notifyAdapter();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserJob.SetSettingEvent event) {
        LogUtils.LOGD(TAG, "Successful to SetSettingEventJob()");
        // Reloads only for a successful settings change while hosted from MainActivity and when at
        // least one scale changed.
        if (event.mIsSuccessful && isFromMainActivity() && event.mIsAtLeastOneScaleChanged) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectorsDataUpdatedEvent event) {
        LogUtils.LOGD(TAG, "ConnectorsDataUpdatedEvent received:");
        // Connector updates always reload the day, whatever its date.
        refreshData();
    }

    /*********************************************************************************************
     * Generic item clicks                                                                       *
     *********************************************************************************************/

    @Override
    public void onClickItem(GenericItem item) {
        // Only call-to-action items are handled. External links open in a browser; RELOAD_PAGE
        // does nothing here; SHOPPING_LIST uses the same premium gate as buildShoppingList but
        // with the item's own canAccess; DIETETIC_PLANS opens the plans list for this date; ESHOP
        // opens a shop item.
        if (item instanceof ItemCallToAction) {
            ItemCallToAction ctaItem = (ItemCallToAction)item;
            if (ctaItem.isExternalLink) {
                HelpUtils.openUrl(this, ctaItem.url);
            } else if (ctaItem.action != null) {
                if (ctaItem.action != ActionType.RELOAD_PAGE) {
                    if (ctaItem.action == ActionType.SHOPPING_LIST) {
                        if (!ctaItem.canAccess && !HelpUtils.isFullAccessItem()) {
                            UIUtils.startActivityBottomToTop(getActivity(),
                                    GenericActivity.newInstance(GenericActivity.GenericType.PREMIUM, PremiumFragment.createBundle(-1L)));
                        } else {
                            UIUtils.startActivityForResultFade(this, PlanWizardActivity.newInstance(PlanWizardActivity.MODE_SHOPPING_LIST, mDateOfThisDay), mPlanShoppingListResultLauncher);
                        }
                    } else if (ctaItem.action == ActionType.DIETETIC_PLANS) {
                        UIUtils.startActivityFade(this, GenericActivity.newInstance(GenericActivity.GenericType.GENERIC_ITEMS, GenericItemsListFragment.createBundle(NetworkUtils.getBaseServerUrl("nutritions", "plans"), mDateOfThisDay), getString(R.string.nutrition_plans), null));
                    } else if (ctaItem.action == ActionType.ESHOP) {
                        // Both query parameters must appear somewhere in the URL; otherwise the
                        // ESHOP action does nothing.
                        if (ctaItem.url.contains("shop_item_id") && ctaItem.url.contains("shop_club_id")) {
                            Uri uri = Uri.parse(ctaItem.url);
                            String itemId = uri.getQueryParameter("shop_item_id");
                            String clubId = uri.getQueryParameter("shop_club_id");
                            // The club id string goes through HelpUtils.toLong and is stored in
                            // the shared data holder before the item screen opens.
                            MyApplication.getInstance().getDataHolder().setShopClubId(HelpUtils.toLong(clubId));
                            UIUtils.startActivityFade(this, GenericActivity.newInstance(GenericActivity.GenericType.SHOP_ITEM, ShopItemForm.createBundle(ctaItem.url, itemId)));
                            // Switch the main screen to the club shop once the item screen is started
                            mRootLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 250 ms later and only while still added; the club shop
                                    // selection is posted before the navigation switch.
                                    if (isAdded()) {
                                        EventBus.getDefault().post(new SelectClubShopEvent());
                                        EventBus.getDefault().post(new SelectMainNavItemEvent(MainActivity.NAV_ITEM_WEB_SITE));
                                    }
                                }
                            }, 250L);
                        }
                    }
                }
            }
        }
    }

    /**
     * These GenericItem callbacks are not used by this screen and do nothing.
     */
    @Override
    public void onClickFavoriteItem(GenericItem item) {
    }

    @Override
    public void onClickItemButton(GenericItem item, int position) {
    }

    @Override
    public void onClickFooterButton(GenericItem item) {
    }

    @Override
    public void onClickItem(GenericItem item, Object objectToConsume, int position) {
    }
}
