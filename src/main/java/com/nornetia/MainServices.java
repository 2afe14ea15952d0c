/*
 * Builds the main screen's five bottom-bar pages and maps navigation item ids to page positions.
 * setupPages adds one fragment per slot, in order 0 to 4. For each slot it reuses the fragment the
 * view pager already holds at that index, or creates a new one. convertPageIdToPageIndex must
 * follow the same order.
 */
package com.nornetia;

import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.communication.CommunicationFragment;
import com.nornetia.ui.dashboard.DashboardListFragment;
import com.nornetia.ui.diary.DiaryFragment;
import com.nornetia.ui.generic.GenericItemsListFragment;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.widget.NoSwipePager;
import com.nornetia.util.NetworkUtils;
import com.nornetia.util.UIUtils;
import com.nornetia.whitelabel.MainDefaultServices;

public class MainServices extends MainDefaultServices {
    @Override
    public void setupPages(MainActivity fragmentActivity, NoSwipePager viewPager, MainActivity.BottomBarAdapter bottomBarAdapter, long currentDate, long currentStartOfMonth) {
        // The fragment found at index 0 is added as is; a new dashboard is created only when that
        // lookup returns null.
        BaseFragment dashboardFragment = UIUtils.getFragmentFromViewPager(fragmentActivity.getSupportFragmentManager(), viewPager, 0);
        bottomBarAdapter.addFragments(dashboardFragment != null
                ? dashboardFragment
                : DashboardListFragment.newInstance());

        BaseFragment communicationFragment = UIUtils.getFragmentFromViewPager(fragmentActivity.getSupportFragmentManager(), viewPager, 1);
        bottomBarAdapter.addFragments(communicationFragment != null
                ? communicationFragment
                : CommunicationFragment.newInstance(true, false));

        BaseFragment trainingFragment = UIUtils.getFragmentFromViewPager(fragmentActivity.getSupportFragmentManager(), viewPager, 2);
        // The two diary pages differ only in createBundle's flags: the training slot passes true,
        // false and the nutrition slot passes false, true.
        bottomBarAdapter.addFragments(trainingFragment != null
                ? trainingFragment
                : DiaryFragment.newInstance(DiaryFragment.createBundle(currentDate, true, false)));

        BaseFragment nutritionFragment = UIUtils.getFragmentFromViewPager(fragmentActivity.getSupportFragmentManager(), viewPager, 3);
        bottomBarAdapter.addFragments(nutritionFragment != null
                ? nutritionFragment
                : DiaryFragment.newInstance(DiaryFragment.createBundle(currentDate, false, true)));

        BaseFragment videosFragment = UIUtils.getFragmentFromViewPager(fragmentActivity.getSupportFragmentManager(), viewPager, 4);
        // The videos page lists items from the workouts classes endpoint, with workout_type set to
        // vod as a URL parameter, and is titled with the videos menu label.
        bottomBarAdapter.addFragments(videosFragment != null
                ? videosFragment
                : GenericItemsListFragment.newInstance(GenericItemsListFragment.createBundle(
                    NetworkUtils.formatUrlParameters(NetworkUtils.getBaseServerUrl("workouts", "classes"), "workout_type", "vod"),
                    fragmentActivity.getString(R.string.main_menu_item_videos), true)));
    }

    @Override
    public int convertPageIdToPageIndex(int pageId) {
        // Indices match the order of addFragments in setupPages; an unrecognised id falls back to
        // 0, the dashboard.
        if(pageId == R.id.navigation_dashboard) return 0;
        else if(pageId == R.id.navigation_exchange) return 1;
        else if(pageId == R.id.navigation_training) return 2;
        else if(pageId == R.id.navigation_nutrition) return 3;
        else if(pageId == R.id.navigation_videos) return 4;
        else return 0;
    }
}
