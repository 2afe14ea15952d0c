package com.nornetia.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetia.MainServices;
import com.nornetia.R;
import com.nornetia.ui.base.BaseActivity;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.diary.DiaryFragment;
import com.nornetia.ui.event.SelectMainNavItemEvent;
import com.nornetia.ui.widget.NoSwipePager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * The launcher: the pages that MainServices sets up, one per item of the bottom navigation.
 */
public class MainActivity extends BaseActivity {

    /**
     * The navigation items that other screens ask for with SelectMainNavItemEvent, as ids of the
     * bottom navigation. This app's navigation has no web site item, so MainServices shows the
     * dashboard for it.
     */
    public static final int NAV_ITEM_WEB_SITE = View.NO_ID;

    public static final int NAV_ITEM_DIARY = R.id.navigation_nutrition;

    private final MainServices mMainServices = new MainServices();

    private BottomBarAdapter mBottomBarAdapter;

    private BottomNavigationView mNavigationView;

    /**
     * The pages in the order they are added. Only the page on screen is resumed, so its title is
     * the one the action bar shows.
     */
    public static class BottomBarAdapter extends FragmentPagerAdapter {

        private final List<BaseFragment> mFragments = new ArrayList<>();

        public BottomBarAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void addFragments(BaseFragment fragment) {
            mFragments.add(fragment);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NoSwipePager viewPager = findViewById(R.id.view_pager);
        mNavigationView = findViewById(R.id.navigation);

        DateTime now = DateTime.now();
        mBottomBarAdapter = new BottomBarAdapter(getSupportFragmentManager());
        mMainServices.setupPages(this, viewPager, mBottomBarAdapter, now.getMillis(), now.withDayOfMonth(1).withTimeAtStartOfDay().getMillis());
        viewPager.setAdapter(mBottomBarAdapter);

        mNavigationView.setOnNavigationItemSelectedListener(item -> {
            viewPager.setCurrentItem(mMainServices.convertPageIdToPageIndex(item.getItemId()), false);
            return true;
        });
    }

    /**
     * Received while the activity lives (BaseActivity registers it), so that a screen opened over
     * it can switch its page. Shows the page of the asked item; the diary asked with a date shows
     * the nutrition diary at that date.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectMainNavItemEvent event) {
        int pageIndex = mMainServices.convertPageIdToPageIndex(event.mNavItem);

        if (event.mNavItem == NAV_ITEM_DIARY && event.mDate != -1) {
            ((DiaryFragment) mBottomBarAdapter.getItem(pageIndex)).showDate(event.mDate);
        }

        mNavigationView.setSelectedItemId(mNavigationView.getMenu().getItem(pageIndex).getItemId());
    }
}
