/*
 * Builds MainActivity through its whole Robolectric lifecycle and checks the main screen's pager,
 * the dashboard content and the bottom navigation. The StandIn rule wraps the test, and
 * StandIn.settle is called after the build and after each navigation change, so loading and page
 * switches finish before anything is asserted. The pager's adapter is checked first, page by page.
 * Then each navigation id is mapped to a pager position, and the action bar title is compared with
 * the string resource of the selected item.
 */
package com.nornetia.ui.main;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetia.R;
import com.nornetia.StandIn;
import com.nornetia.ui.communication.CommunicationFragment;
import com.nornetia.ui.dashboard.DashboardListFragment;
import com.nornetia.ui.diary.DiaryFragment;
import com.nornetia.ui.generic.GenericItemsListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The app starts on the main screen: its five pages in MainServices' order, the dashboard's items
 * from the server, and the bottom navigation switching pages and titles.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StandIn mStandIn = new StandIn();

    @Test
    public void startsOnTheDashboardAndNavigatesTheFivePages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Positions 2 and 3 hold the same class, DiaryFragment, so the class check cannot tell
        // those two pages apart; the navigation loop and the title checks below tell them apart by
        // position and title.
        Class<?>[] pages = {DashboardListFragment.class, CommunicationFragment.class, DiaryFragment.class,
                DiaryFragment.class, GenericItemsListFragment.class};
        assertEquals(pages.length, pager.getAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            // The cast reaches getItem on MainActivity.BottomBarAdapter, and only the class that
            // position gives is compared, not the fragment instance on screen.
            assertEquals(pages[i], ((MainActivity.BottomBarAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertEquals(0, pager.getCurrentItem());
        // Finding this text under the pager shows that the dashboard's server items were loaded
        // and drawn, which depends on the settle after the build.
        assertNotNull(StandIn.find(pager, "Full body burn"));

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        int[] ids = {R.id.navigation_exchange, R.id.navigation_training, R.id.navigation_nutrition,
                R.id.navigation_videos, R.id.navigation_dashboard};
        // indexes[i] is the pager position expected after selecting ids[i]: exchange 1, training
        // 2, nutrition 3, videos 4. Dashboard is selected last so the pager goes back from 4 to 0,
        // which also checks that a page can be left.
        int[] indexes = {1, 2, 3, 4, 0};
        for (int i = 0; i < ids.length; i++) {
            navigation.setSelectedItemId(ids[i]);
            StandIn.settle();
            assertEquals(indexes[i], pager.getCurrentItem());
        }
        // Training and nutrition both show DiaryFragment, so the action bar title is what tells
        // them apart.
        navigation.setSelectedItemId(R.id.navigation_training);
        StandIn.settle();
        assertEquals(activity.getString(R.string.main_menu_item_training), activity.getSupportActionBar().getTitle());
        navigation.setSelectedItemId(R.id.navigation_nutrition);
        StandIn.settle();
        assertEquals(activity.getString(R.string.main_menu_item_nutrition), activity.getSupportActionBar().getTitle());
    }
}
