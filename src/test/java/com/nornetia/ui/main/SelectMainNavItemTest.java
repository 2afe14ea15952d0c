/*
 * Posts SelectMainNavItemEvent on the default EventBus to a live MainActivity, then checks which
 * main page is shown and which day page the diary's inner pager shows. This test does not use the
 * StandIn rule. It starts its own StandInServer, publishes its url through the "server.url" system
 * property and signs in before each test. After each test it stops the server and clears the
 * property, so later tests do not find a stale url. ask posts an event and then idles the main
 * looper, so the activity has handled it before the asserts run.
 */
package com.nornetia.ui.main;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetia.R;
import com.nornetia.StandIn;
import com.nornetia.stubs.server.StandInServer;
import com.nornetia.stubs.signin.SignIn;
import com.nornetia.ui.event.SelectMainNavItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;

/**
 * Planning a nutrition plan asks the main screen for the nutrition diary at the plan's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMainNavItemTest {
    private final StandInServer mServer = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // start returns the server's url. The property is set before the sign-in and before the
        // activity is built in the test, so both run with it already in place.
        System.setProperty("server.url", mServer.start(StandIn.DATA));
        SignIn.signIn(StandIn.DATA);
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("server.url");
    }

    /**
     * The diary's day pages count the days from 1 January 1970.
     */
    private static int dayPage(LocalDate day) {
        // Example: 2024-01-01 is 54 years of 365 days plus 13 leap days after the epoch, which is
        // 19723. May 6 adds 31 + 29 + 31 + 30 + 5 = 126 days, so the page is 19849.
        return Days.daysBetween(new LocalDate(1970, 1, 1), day).getDays();
    }

    private static void ask(int navItem, LocalDate day) {
        // Joda's toDate places the day at the start of the day in the default time zone, and
        // getTime turns that into epoch milliseconds, the form the event carries its date in.
        EventBus.getDefault().post(new SelectMainNavItemEvent(navItem, day.toDate().getTime(), 0, 2));
        // Runs the tasks queued on the main thread, so the activity's reaction to the event is
        // finished before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void diaryWithADateShowsTheNutritionDiaryAtThatDate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.view_pager);

        ask(MainActivity.NAV_ITEM_DIARY, new LocalDate(2024, 5, 6));
        // Position 3 is the second DiaryFragment page, the one the nutrition item selects.
        assertEquals(3, pages.getCurrentItem());
        assertEquals(dayPage(new LocalDate(2024, 5, 6)), activity.<ViewPager>findViewById(R.id.days_pager).getCurrentItem());

        // Asked while another page shows, the date wins over the day the diary was left at.
        activity.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_exchange);
        // The switch to the exchange page has to finish first; otherwise the next ask would find
        // the diary still showing, and the case would test nothing new.
        ShadowLooper.idleMainLooper();
        ask(MainActivity.NAV_ITEM_DIARY, new LocalDate(2024, 5, 7));
        assertEquals(3, pages.getCurrentItem());
        assertEquals(dayPage(new LocalDate(2024, 5, 7)), activity.<ViewPager>findViewById(R.id.days_pager).getCurrentItem());

        // The web site, which this navigation lacks, gives the dashboard.
        ask(MainActivity.NAV_ITEM_WEB_SITE, new LocalDate(2024, 5, 7));
        // This item has no page in the bottom navigation, so the request falls back to position 0,
        // the dashboard.
        assertEquals(0, pages.getCurrentItem());
    }
}
