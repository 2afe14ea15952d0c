/*
 * Starts one screen for many kinds of content: newInstance packs a GenericType, an arguments
 * bundle and an optional title and subtitle into an intent, and onCreate unpacks them. The type's
 * supplier makes a new fragment, which gets the bundle as its arguments and is added at
 * android.R.id.content, so it fills the activity with no layout of its own. Back presses that no
 * later callback takes end in the fragment's exit when it is a BaseFragment, or in finish
 * otherwise.
 */
package com.nornetia.ui.generic;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.nornetia.MyApplication;
import com.nornetia.ui.author.club.ClubForm;
import com.nornetia.ui.author.club.RequestContentsFragment;
import com.nornetia.ui.author.club.presentation.ClubPresentationFragment;
import com.nornetia.ui.author.user.CoachsListFragment;
import com.nornetia.ui.author.user.UserForm;
import com.nornetia.ui.author.user.body.BodyDataListFragment;
import com.nornetia.ui.base.BaseActivity;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.booking.BookingForm;
import com.nornetia.ui.booking.BookingMineFragment;
import com.nornetia.ui.booking.BookingScheduleFragment;
import com.nornetia.ui.calendar.CalendarFragment;
import com.nornetia.ui.diary.NutritionNoteForm;
import com.nornetia.ui.exercise.BrowseExercisesFragment;
import com.nornetia.ui.exercise.ExerciseForm;
import com.nornetia.ui.filter.FiltersListFragment;
import com.nornetia.ui.food.BrowseFoodsListByAlternativeFragment;
import com.nornetia.ui.food.FoodForm;
import com.nornetia.ui.notifications.NotificationsListFragment;
import com.nornetia.ui.nutritionplan.NutritionPlanForm;
import com.nornetia.ui.partner.PartnerOffersListFragment;
import com.nornetia.ui.premium.PremiumFragment;
import com.nornetia.ui.product.ProductForm;
import com.nornetia.ui.program.ProgramForm;
import com.nornetia.ui.recipe.RecipeForm;
import com.nornetia.ui.shop.ShopItemForm;
import com.nornetia.ui.shoppingList.ShoppingItemsListFragment;
import com.nornetia.ui.sponsorship.SponsorshipFragment;
import com.nornetia.ui.training.TrainingForm;
import com.nornetia.ui.training.WodLeaderBoardFragment;
import com.nornetia.ui.webview.WebViewFragment;
import com.nornetia.ui.workout.WorkoutForm;

import java.util.function.Supplier;

/**
 * Hosts the fragment of a GenericType with the arguments given to newInstance, under the given
 * title and subtitle (null keeps the app's title, or the one the fragment sets).
 */
public class GenericActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "generic_type";

    private static final String EXTRA_ARGUMENTS = "generic_arguments";

    private static final String EXTRA_TITLE = "generic_title";

    private static final String EXTRA_SUBTITLE = "generic_subtitle";

    /**
     * Each constant holds a constructor reference, so adding a screen means adding one constant;
     * the enum goes into the intent as a Serializable, as every Java enum is. AUTOMATIC_TRACKING
     * maps to the plain ItemNameFragment.
     */
    public enum GenericType {
        GENERIC_ITEMS(GenericItemsListFragment::new),
        FILTERS_LIST(FiltersListFragment::new),
        PROGRAM(ProgramForm::new),
        WORKOUT(WorkoutForm::new),
        PRODUCT(ProductForm::new),
        RECIPE(RecipeForm::new),
        NUTRITION_PLAN(NutritionPlanForm::new),
        TRAINING(TrainingForm::new),
        EXERCISE(ExerciseForm::new),
        PREMIUM(PremiumFragment::new),
        BODY_DATA(BodyDataListFragment::new),
        WEB_VIEW(WebViewFragment::new),
        REQUEST_CONTENTS(RequestContentsFragment::new),
        SHOP_ITEM(ShopItemForm::new),
        USER(UserForm::new),
        CLUB(ClubForm::new),
        BOOKING(BookingForm::new),
        BOOKING_SCHEDULE(BookingScheduleFragment::new),
        AUTOMATIC_TRACKING(ItemNameFragment::new),
        WOD_LEADERBOARD_RANKING(WodLeaderBoardFragment::new),
        NOTIFICATIONS(NotificationsListFragment::new),
        PARTNERS_OFFERS(PartnerOffersListFragment::new),
        COACHES(CoachsListFragment::new),
        CALENDAR(CalendarFragment::new),
        BROWSE_EXERCISES(BrowseExercisesFragment::new),
        MINE_BOOKING(BookingMineFragment::new),
        SPONSORSHIP_PRESENTATION(SponsorshipFragment::new),
        CLUB_PRESENTATION(ClubPresentationFragment::new),
        SHOPPING_LIST(ShoppingItemsListFragment::new),
        FOOD(FoodForm::new),
        NUTRITION_NOTE(NutritionNoteForm::new),
        ALTERNATIVE_FOOD(BrowseFoodsListByAlternativeFragment::new);

        /**
         * Called once per fresh activity creation, giving a new fragment each time.
         */
        private final Supplier<Fragment> mFragmentFactory;

        GenericType(Supplier<Fragment> fragmentFactory) {
            mFragmentFactory = fragmentFactory;
        }
    }

    /**
     * With a null title and subtitle, onCreate keeps the current title and sets a null subtitle,
     * which clears it.
     */
    public static Intent newInstance(GenericType type, Bundle bundle) {
        return newInstance(type, bundle, null, null);
    }

    public static Intent newInstance(GenericType type, Bundle bundle, String title, String subtitle) {
        // The application instance serves as context, so the intent can be built with no activity
        // at hand; a null bundle gives the fragment null arguments.
        return new Intent(MyApplication.getInstance(), GenericActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_ARGUMENTS, bundle)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SUBTITLE, subtitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);

        // Only a non-null title replaces the activity's title; the subtitle below is set even when
        // null.
        if (title != null) {
            setTitle(title);
        }

        // The action bar is used unchecked, so the activity's theme must provide one.
        getSupportActionBar().setSubtitle(intent.getStringExtra(EXTRA_SUBTITLE));

        // A re-created activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // The intent must carry the type extra; without it the cast yields null and the call
            // throws a NullPointerException.
            Fragment fragment = ((GenericType) intent.getSerializableExtra(EXTRA_TYPE)).mFragmentFactory.get();
            fragment.setArguments(intent.getBundleExtra(EXTRA_ARGUMENTS));
            // Added with no tag; the back callback finds it again by its container id.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }

        // Back leaves through the fragment's exit, which tells the other screens what changed; the
        // fragment's own back handling, added later, comes first.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Looked up at press time, so a fragment restored after re-creation is found as
                // well.
                Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).exit();
                } else {
                    // A fragment that is not a BaseFragment, or no fragment at all, just finishes
                    // the activity.
                    finish();
                }
            }
        });
    }
}
