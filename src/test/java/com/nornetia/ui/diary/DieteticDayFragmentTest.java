/*
 * Robolectric tests that open the main activity, switch its bottom navigation to the nutrition
 * page and act on today's day page through text and content descriptions. The helpers find views
 * by text, tap them, pick popup menu items and check which activity the main activity started
 * next. StandIn.settle follows each step that sets off loading, so the screen is up to date before
 * any assertion. Server state is read back through the app's own REST client in serverDay and
 * changed with plain HTTP DELETE requests to the server.url system property. In this way the tests
 * check both what the screen shows and what the server stored.
 */
package com.nornetia.ui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetia.R;
import com.nornetia.StandIn;
import com.nornetia.model.meal.MealType;
import com.nornetia.model.nutrition.DiaryDieteticDay;
import com.nornetia.model.user.User;
import com.nornetia.network.RestApiNutrition;
import com.nornetia.network.WebServicesModule;
import com.nornetia.network.error.GenericException;
import com.nornetia.stubs.server.StandInServer;
import com.nornetia.ui.codereader.CodeReaderActivity;
import com.nornetia.ui.generic.GenericActivity;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.newsfeed.NewsFeedPostActivity;
import com.nornetia.ui.nutrition.DieteticActivity;
import com.nornetia.ui.nutrition.param.DietParamsActivity;
import com.nornetia.ui.wizard.plan.PlanWizardActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Today's nutrition diary as the main screen shows it, against the stand-in server's default day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class DieteticDayFragmentTest {
    @Rule
    public final StandIn mStandIn = new StandIn();
    /**
     * A folder made for each test and deleted after it; the test without diet parameters copies
     * the server data into it.
     */
    @Rule
    public final TemporaryFolder mTemp = new TemporaryFolder();
    private MainActivity mActivity;

    /**
     * Builds MainActivity through its whole start-up lifecycle and then selects the nutrition tab;
     * settling afterwards lets the day load before the tests look for it.
     */
    private void open() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mActivity.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_nutrition);
        StandIn.settle();
    }

    // The day page that shows.
    private View day() {
        // Day fragments are children of a top-level page fragment, and more than one may be
        // attached, so the resumed one is taken as the one on screen. The search runs again on
        // each call because the page's view can be rebuilt, for example after switching tabs.
        for (Fragment page : mActivity.getSupportFragmentManager().getFragments()) {
            for (Fragment day : page.getChildFragmentManager().getFragments()) {
                if (day instanceof DieteticDayFragment && day.isResumed()) {
                    return day.getView();
                }
            }
        }
        // Fails the test instead of returning null when no resumed day fragment exists.
        throw new AssertionError("No day shows");
    }

    private static View find(View view, String text) {
        // Matches a TextView by its exact text, or any view by its content description.
        // String.valueOf turns a null description into "null", so a view without a description
        // matches only the text "null".
        return StandIn.find(view, v -> (v instanceof TextView && text.contentEquals(((TextView) v).getText())) || text.contentEquals(String.valueOf(v.getContentDescription())));
    }

    private static void tap(View screen, String text) {
        View view = find(screen, text);
        // The sought text is the assertion message, so a missing view reports which label was not
        // found.
        assertNotNull(text, view);
        StandIn.tap(view);
    }

    private static View dialog() {
        // The root view of the most recently shown dialog, searched like the day page for its
        // buttons and fields.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void popup(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the latest popup menu's click listener directly with the item looked up by its id,
        // as a user's choice would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        StandIn.settle();
    }

    private Intent next(Class<?> screen) {
        // Takes the next queued started intent, which removes it from the queue, and checks its
        // target class. If no activity was started, the intent is null and the call fails with a
        // NullPointerException.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static DiaryDieteticDay serverDay() {
        // The listener stores the day. The day is read as soon as getDieteticDay returns, so a
        // result that arrives later, or a failure, leaves the return value null.
        AtomicReference<DiaryDieteticDay> day = new AtomicReference<>();
        new WebServicesModule().provideRestApiNutrition().getDieteticDay(new RestApiNutrition.OnGetDieteticDayListener() {
            @Override
            public void onResult(DiaryDieteticDay diaryDieteticDay) {
                day.set(diaryDieteticDay);
            }

            @Override
            public void onFailure(GenericException exception) {
            }
        }, LocalDate.now().toString(), true);
        return day.get();
    }

    private static void deleteOnServer(String entry) throws Exception {
        // The entry is a path such as foods/111; the server must answer 204 or the test fails.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.url") + "/nutritions/diary/" + entry).openConnection();
        connection.setRequestMethod("DELETE");
        assertEquals(204, connection.getResponseCode());
    }

    @Test
    public void loadsTodayAndEachChoiceOfTheAddEntryDialogOpensItsScreen() {
        open();
        assertNotNull(find(day(), "Breakfast 0 kcal"));

        // The expected screen for each choice of the add-entry dialog, by position 0 to 4; the
        // array's length sets how many choices are tried.
        Class<?>[] screens = {DieteticActivity.class, DieteticActivity.class, GenericActivity.class, GenericActivity.class, CodeReaderActivity.class};
        for (int choice = 0; choice < screens.length; choice++) {
            tap(day(), "Add an entry");
            // The dialog is opened again for each choice, and its row is clicked by position with
            // a null view.
            StandIn.dialog().getListView().performItemClick(null, choice, choice);
            StandIn.settle();
            next(screens[choice]);
        }
        // From a meal, the recipes are those of its type.
        tap((View) find(day(), "Breakfast 0 kcal").getParent(), "Add an entry");
        StandIn.dialog().getListView().performItemClick(null, 2, 2);
        StandIn.settle();
        Bundle arguments = next(GenericActivity.class).getBundleExtra("generic_arguments");
        // The key that holds the query is not fixed, so every argument value is turned into a
        // string and searched for meal_type_id=1.
        assertTrue(arguments.keySet().stream().anyMatch(key -> String.valueOf(arguments.get(key)).contains("meal_type_id=1")));
        // A meal's own recipe button ties the chosen recipes to this day and meal.
        tap((View) find(day(), "Lunch 0 kcal").getParent(), "Add a recipe");
        Bundle recipes = next(GenericActivity.class).getBundleExtra("generic_arguments");
        // plan_date uses the ISO string of LocalDate, the same form that serverDay sends.
        assertEquals(LocalDate.now().toString(), recipes.getString("plan_date"));
        assertEquals(MealType.LUNCH.getValue(), recipes.getInt("meal_type"));
    }

    @Test
    public void withoutDietParametersTheDayOffersToSetThem() throws Exception {
        // Copies every file of StandIn.DATA into a new folder, then replaces user.json with a user
        // that has no diet parameters.
        File data = mTemp.newFolder();
        for (File file : StandIn.DATA.listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        Files.writeString(new File(data, "user.json").toPath(), "{\"type\": \"user\", \"id\": 1, \"name\": \"Alex\"}");
        StandInServer server = new StandInServer();
        // A separate server serves that folder, and server.url points at it before the activity
        // opens.
        System.setProperty("server.url", server.start(data));
        try {
            open();
            assertNotNull(find(day(), "No diet available for this day"));
            tap(day(), "Update");
            next(DietParamsActivity.class);
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void consumingIsSavedAndRevertedWhenTheServerRefuses() throws Exception {
        open();
        // Ticking the three breakfast entries adds their calories to the meal total, 330 kcal
        // here.
        tap(day(), "Eaten: Oat flakes");
        tap(day(), "Eaten: Green smoothie");
        tap(day(), "Eaten: Green tea");
        assertNotNull(find(day(), "Breakfast 330 kcal"));
        // Another page and back: the day loads again, with the meals' and the day's totals of the server.
        BottomNavigationView navigation = mActivity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        StandIn.settle();
        navigation.setSelectedItemId(R.id.navigation_nutrition);
        StandIn.settle();
        assertNotNull(find(day(), "Breakfast 330 kcal"));
        assertNotNull(find(day(), "330 kcal"));
        assertNotNull(find(day(), "Carbohydrates 57 g"));
        // Reads the stored day from the server to check that each tick was saved there and not
        // only shown.
        DiaryDieteticDay saved = serverDay();
        assertTrue(saved.meals.breakfast.foods.get(0).isConsumed);
        assertTrue(saved.meals.breakfast.recipes.get(0).isConsumed);
        assertTrue(saved.meals.breakfast.notes.get(0).isConsumed);

        // Unticking the oat flakes drops breakfast from 330 to 180 kcal, so they count for 150
        // kcal.
        tap(day(), "Eaten: Oat flakes");
        assertNotNull(find(day(), "Breakfast 180 kcal"));
        assertFalse(serverDay().meals.breakfast.foods.get(0).isConsumed);

        // Entries that the server no longer has: each change is refused and undone.
        String[][] refusals = {{"foods/111", "Eaten: Oat flakes", "Failed to update the food in your diary"},
                {"recipes/211", "Eaten: Green smoothie", "Failed to update the recipe in your diary"},
                {"notes/311", "Eaten: Green tea", "Failed to update the note in your diary"}};
        // Each row holds the entry path to delete on the server, the checkbox to tap and the
        // expected toast. The total staying at 180 kcal after each tap shows that the refused
        // change was undone on screen, whether it ticked or unticked.
        for (String[] refusal : refusals) {
            deleteOnServer(refusal[0]);
            tap(day(), refusal[1]);
            assertEquals(refusal[2], ShadowToast.getTextOfLatestToast());
            assertNotNull(find(day(), "Breakfast 180 kcal"));
        }
        // A note has no nutrients: only its box tells.
        assertTrue(((CheckBox) find(day(), "Eaten: Green tea")).isChecked());
    }

    @Test
    public void deletesAFoodAndARecipeAfterConfirming() {
        open();
        // The ✕ is looked up in the oat flakes row's parent, so it is that food's delete button;
        // Delete in the dialog confirms.
        tap((View) find(day(), "Oat flakes").getParent(), "✕");
        tap(dialog(), "Delete");
        // A recipe is deleted through its own popup menu rather than a ✕ button, and again needs
        // confirming.
        tap(day(), "Green smoothie menu");
        popup(R.id.delete);
        tap(dialog(), "Delete");
        assertNull(find(day(), "Oat flakes"));
        assertNull(find(day(), "Green smoothie"));
        // Each serverDay call makes a new request, so the empty lists show that the deletions
        // reached the server.
        assertTrue(serverDay().meals.breakfast.foods.isEmpty());
        assertTrue(serverDay().meals.breakfast.recipes.isEmpty());

        // A food that was planned, not added, stays.
        tap((View) find(day(), "Grilled chicken").getParent(), "✕");
        // Grilled chicken comes from the plan, so deleting it is refused with a toast, and lunch
        // keeps its single food on the server.
        assertEquals("This food cannot be deleted from your diary", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverDay().meals.lunch.foods.size());
    }

    @Test
    public void sharesOrSavesAMeal() {
        open();
        tap(day(), "Breakfast menu");
        popup(R.id.share_meal);
        // The share text is read from the extras bundle's toString; the food's unit after "(1" is
        // left open.
        String message = next(NewsFeedPostActivity.class).getExtras().toString();
        assertTrue(message, message.contains("Oat flakes (1") && message.contains("Green smoothie (1 portion)"));

        tap(day(), "Lunch menu");
        popup(R.id.share_meal);
        // Lunch has nothing added or consumed, so sharing shows a toast and starts no activity.
        assertEquals("No food added or consumed in this meal to share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        tap(day(), "Breakfast menu");
        popup(R.id.create_meal);
        ((TextView) dialog().findViewById(android.R.id.edit)).setText("Morning fuel");
        // OK sends the meal name typed into the dialog's edit field; the toast confirms that the
        // meal was created.
        tap(dialog(), "OK");
        assertEquals("Meal created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void definitionsShoppingListAndCallsToAction() {
        open();
        // Tapping a nutrient row opens a dialog with that nutrient's definition string.
        tap(day(), "Carbohydrates 0 g");
        assertNotNull(find(dialog(), mActivity.getString(R.string.carbohydrates_definition)));
        ShadowDialog.getLatestDialog().dismiss();

        tap(day(), "Build my shopping list");
        Intent wizardIntent = next(PlanWizardActivity.class);
        // The wizard is built from the captured intent and validated. Its result is then handed
        // back to the main activity by hand through its shadow, and after that the day opens the
        // shopping list.
        Activity wizard = Robolectric.buildActivity(PlanWizardActivity.class, wizardIntent).setup().get();
        wizard.findViewById(R.id.validate).performClick();
        shadowOf(mActivity).receiveResult(wizardIntent, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
        StandIn.settle();
        assertEquals("Shopping list", next(GenericActivity.class).getStringExtra("generic_title"));

        tap(day(), "Find a nutrition plan");
        assertEquals("Nutrition plans", next(GenericActivity.class).getStringExtra("generic_title"));
        tap(day(), "Eating well guide");
        assertEquals("https://fitapp.example/guide", shadowOf(mActivity).getNextStartedActivity().getDataString());
        tap(day(), "Plan my shopping");
        next(PlanWizardActivity.class);
        // Without full access, the call to action that the user can't access leads to premium.
        User.getLoggedUser().subscriptions = null;
        tap(day(), "Plan my shopping");
        assertEquals(GenericActivity.GenericType.PREMIUM, next(GenericActivity.class).getSerializableExtra("generic_type"));

        tap(day(), "Healthy shop");
        next(GenericActivity.class);
        // Healthy shop opens a GenericActivity while the main pager stays on its first page.
        assertEquals(0, mActivity.<ViewPager>findViewById(R.id.view_pager).getCurrentItem());
    }
}
