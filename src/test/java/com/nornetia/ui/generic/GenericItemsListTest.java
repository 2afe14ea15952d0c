/*
 * Robolectric tests for the dashboard list of MainActivity and the workouts lists it opens. They
 * find rows by text and tap the views next to them. Started intents are checked by their
 * generic_type extra, and StandIn.open turns such an intent into a running activity so the next
 * screen can be tested in turn. StandIn.settle follows each action that loads or posts work.
 * EventBus events are posted directly to check how a list reacts to a removed exercise and to
 * another list's filters. Closed tips persist in TipsPersistentIds, which is cleared after each
 * test.
 */
package com.nornetia.ui.generic;

import static com.nornetia.StandIn.find;
import static com.nornetia.StandIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetia.R;
import com.nornetia.StandIn;
import com.nornetia.model.filter.FiltersList;
import com.nornetia.model.generic.TipsPersistentIds;
import com.nornetia.provider.dao.DaoChipSeaScale;
import com.nornetia.ui.adapter.generic.ItemSectionAdapter;
import com.nornetia.ui.event.ExerciseNotFoundEvent;
import com.nornetia.ui.event.OnFiltersChangedEvent;
import com.nornetia.ui.generic.GenericActivity.GenericType;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.widget.SearchView;
import com.nornetia.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The generic list as the app opens it, against the stand-in server: the dashboard's sections on
 * the main screen, then the workouts grid that its "All workouts" item opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class GenericItemsListTest {
    @Rule
    public final StandIn mStandIn = new StandIn();

    @After
    public void forgetClosedTips() {
        TipsPersistentIds.get().items.clear();
    }

    /**
     * The view that shows text, or one after it in its row: the item's star, its buttons.
     */
    private static TextView at(Activity activity, String text, int next) {
        // Finds the view with the text and steps next places along its parent's children. A next
        // of 0 is the view itself, and 1 on a workout title is its star. The cast fails if that
        // sibling is not a TextView.
        View view = find(activity.getWindow().getDecorView(), text);
        ViewGroup row = (ViewGroup) view.getParent();
        return (TextView) row.getChildAt(row.indexOfChild(view) + next);
    }

    private static void tap(Activity activity, String text, int next) {
        StandIn.tap(at(activity, text, next));
    }

    private static Intent started(Activity activity, GenericType type) {
        // Takes the next started intent from the queue and checks its screen type; if none was
        // started, the call ends in a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type, intent.getSerializableExtra("generic_type"));
        return intent;
    }

    private static void select(Activity activity, int itemId) {
        // The item must be visible in the options menu before it is clicked through the shadow.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(itemId).isVisible());
        shadowOf(activity).clickMenuItem(itemId);
        StandIn.settle();
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void dashboardSectionsOpenTheirScreensAndRunTheirJobs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Leaving and coming back at once, while the first load runs, loads the list again.
        navigation.setSelectedItemId(R.id.navigation_nutrition);
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        StandIn.settle();
        assertTrue(shows(main, "Full body burn"));
        // The dashboard's data leaves a scale file through DaoChipSeaScale.
        assertTrue(new DaoChipSeaScale().getFile().exists());
        RecyclerView list = main.findViewById(R.id.list);
        assertTrue(list.getAdapter() instanceof ItemSectionAdapter);

        // An offset of 1 from a workout title is its star button, which shows ★ after the tap.
        tap(main, "Full body burn", 1);
        assertEquals("★", at(main, "Full body burn", 1).getText().toString());
        // On a tip, offset 0 opens its link and offset 1 closes it, so the tip leaves the list.
        tap(main, "Drink before you are thirsty", 0);
        assertEquals("https://fitapp.example/tips/water", shadowOf(main).getNextStartedActivity().getDataString());
        tap(main, "Drink before you are thirsty", 1);
        assertNull(find(main.getWindow().getDecorView(), "Drink before you are thirsty"));

        // The view is made again after another page: the list, its closed tip and its favorite.
        navigation.setSelectedItemId(R.id.navigation_nutrition);
        StandIn.settle();
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        StandIn.settle();
        assertTrue(shows(main, "Green smoothie"));
        assertFalse(shows(main, "Drink before you are thirsty"));
        assertEquals("★", at(main, "Full body burn", 1).getText().toString());

        String[] items = {"Full body burn", "Green smoothie", "Summer shape pack", "Yoga flow", "Balanced month", "Lean week", "Squat"};
        GenericType[] types = {GenericType.WORKOUT, GenericType.RECIPE, GenericType.PRODUCT, GenericType.BOOKING,
                GenericType.NUTRITION_PLAN, GenericType.NUTRITION_PLAN, GenericType.EXERCISE};
        // Items and types are paired by index; tapping each title should open a GenericActivity of
        // the matching type.
        for (int i = 0; i < items.length; i++) {
            tap(main, items[i], 0);
            started(main, types[i]);
        }
        // A quiz mails the chosen option.
        tap(main, "Build muscle", 0);
        Intent answer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, answer.getAction());
        // The chosen option's text is URL-encoded into the mailto body, with the space as %20.
        assertEquals("mailto:coach@club.example?body=Build%20muscle", answer.getDataString());
        // An offset of 2 on the WOD title is its leaderboard button, and the ranking screen is
        // titled after the WOD.
        tap(main, "Hero WOD", 2);
        Intent leaderboard = started(main, GenericType.WOD_LEADERBOARD_RANKING);
        assertEquals("Hero WOD", leaderboard.getStringExtra("generic_title"));
        // An offset of 1 on a section title is the button that opens the whole section.
        tap(main, "Next classes", 1);
        started(main, GenericType.MINE_BOOKING);
        tap(main, "Nutrition plans", 1);
        assertEquals("Nutrition plans", started(main, GenericType.GENERIC_ITEMS).getStringExtra("generic_title"));
        // An exercise that is no more leaves the list, and its section left empty goes too.
        EventBus.getDefault().post(new ExerciseNotFoundEvent(21));
        StandIn.settle();
        assertFalse(shows(main, "Squat"));
        assertFalse(shows(main, "Exercises"));

        tap(main, "All workouts", 0);
        Activity workouts = open(started(main, GenericType.GENERIC_ITEMS));

        // A list without the scale connector deletes the stored one.
        assertFalse(new DaoChipSeaScale().getFile().exists());
        RecyclerView grid = workouts.findViewById(R.id.list);
        // A span count of 2 lays the workouts out in two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Two pages of two workouts.
        assertEquals(4, grid.getAdapter().getItemCount());

        // Without the server, the favorite job fails and the star comes back.
        mStandIn.server.stop();
        tap(workouts, "Morning stretch", 1);
        assertEquals("☆", at(workouts, "Morning stretch", 1).getText().toString());
    }

    @Test
    public void workoutsSearchFavoritesAndFilters() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settled, so the dashboard has loaded before All workouts is tapped.
        StandIn.settle();
        tap(main, "All workouts", 0);
        Activity workouts = open(started(main, GenericType.GENERIC_ITEMS));

        // The favorites menu opens another list that holds only the favored workouts.
        select(workouts, R.id.menu_favorite);
        Activity favorites = open(started(workouts, GenericType.GENERIC_ITEMS));
        assertTrue(shows(favorites, "Core in 10 minutes"));
        assertFalse(shows(favorites, "Full body burn"));

        // The search list shows no workouts until a query is typed; each query takes effect after
        // settling, and a query with no match shows the empty message.
        select(workouts, R.id.menu_search);
        Activity search = open(started(workouts, GenericType.GENERIC_ITEMS));
        assertFalse(shows(search, "Full body burn"));
        SearchView searchView = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.menu_input_search).getActionView();
        searchView.setQuery("core", false);
        StandIn.settle();
        assertTrue(shows(search, "Core in 10 minutes"));
        assertFalse(shows(search, "Morning stretch"));
        searchView.setQuery("nothing like it", false);
        StandIn.settle();
        assertTrue(shows(search, "No workout found"));

        select(workouts, R.id.menu_filter);
        Activity filters = open(started(workouts, GenericType.FILTERS_LIST));
        // Choosing Advanced on the filters screen filters the workouts list behind it, which then
        // shows only the matching workouts.
        find(filters.getWindow().getDecorView(), "Advanced").performClick();
        StandIn.settle();
        assertTrue(shows(workouts, "Hero WOD"));
        assertFalse(shows(workouts, "Full body burn"));
        // Another list's filters change nothing here.
        EventBus.getDefault().post(new OnFiltersChangedEvent(-1, new FiltersList()));
        StandIn.settle();
        assertFalse(shows(workouts, "Full body burn"));
        // The chosen filter stays as a tag in the list's sticky header.
        assertNotNull(find(workouts.findViewById(R.id.sticky_header_tags), "Advanced"));

        // A list whose data calls are turned off loads nothing.
        Activity off = open(GenericActivity.newInstance(GenericType.GENERIC_ITEMS, GenericItemsListFragment.createBundle(NetworkUtils.getBaseServerUrl("workouts"), "Workouts", false)));
        assertFalse(shows(off, "Full body burn"));
    }
}
