/*
 * Drives the booking screen in GenericActivity through Robolectric. It covers opening from
 * MainActivity or from a BookingPreview bundle, registering and unregistering, the waiting-list
 * phone dialog, buying places, unlocking and a missing booking. Activities are kept in mScreens
 * and torn down after each test. The test registers on the default EventBus to collect the
 * RefreshBookingStateEvent and BookingNotFoundEvent that screens post. Helpers act on the dialog
 * currently shown through StandIn, and StandIn.settle runs pending work after each action so the
 * screen shows the server's answer.
 */
package com.nornetia.ui.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.nornetia.R;
import com.nornetia.StandIn;
import com.nornetia.model.booking.BookingPreview;
import com.nornetia.model.booking.BookingState;
import com.nornetia.model.club.ClubPreview;
import com.nornetia.ui.event.BookingNotFoundEvent;
import com.nornetia.ui.event.ExternalOrderEvent;
import com.nornetia.ui.event.RefreshBookingStateEvent;
import com.nornetia.ui.generic.GenericActivity;
import com.nornetia.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.nornetia.StandIn.dialog;
import static com.nornetia.StandIn.find;
import static com.nornetia.StandIn.tap;
import static com.nornetia.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The booking screen as the dashboard opens it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BookingFormTest {
    @Rule
    public final StandIn mStandIn = new StandIn();

    /**
     * Events caught by the two subscribers, in the order they were posted. Tests read them after
     * leaving a screen.
     */
    private final List<Object> mEvents = new ArrayList<>();
    /**
     * Every activity controller a test opens, so that the After step can pause, stop and destroy
     * each one.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Subscribe
    public void onEvent(RefreshBookingStateEvent e) {
        mEvents.add(e);
    }

    @Subscribe
    public void onEvent(BookingNotFoundEvent e) {
        mEvents.add(e);
    }

    @Before
    public void listen() {
        // Registering needs at least one @Subscribe method, which the two onEvent methods provide.
        EventBus.getDefault().register(this);
    }

    /**
     * The screens stop listening to the events, as they would when they go.
     */
    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        mScreens.forEach(screen -> screen.pause().stop().destroy());
    }

    private GenericActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, and settle then lets loading
        // finish before the newest controller's activity is returned.
        mScreens.add(Robolectric.buildActivity(GenericActivity.class, intent).setup());
        StandIn.settle();
        return (GenericActivity) mScreens.get(mScreens.size() - 1).get();
    }

    private GenericActivity open(String id) {
        // Builds the smallest preview the form opens with: the booking id and a club with id 7,
        // which a missing booking reports back in BookingNotFoundEvent.
        BookingPreview preview = new BookingPreview();
        preview.id = id;
        preview.club = new ClubPreview();
        preview.club.id = 7;
        return open(GenericActivity.newInstance(GenericActivity.GenericType.BOOKING, BookingForm.createBundle(preview)));
    }

    private static void choose(String item) {
        ListView list = dialog().getListView();
        // The item is found by its text in the dialog's list, and its position serves as both the
        // position and the id of the click.
        int position = list.getPositionForView(find(list, item));
        list.performItemClick(list.getChildAt(position), position, position);
        StandIn.settle();
    }

    private static void answer(String typed) {
        ((EditText) find(dialog().getWindow().getDecorView(), EditText.class::isInstance)).setText(typed);
        // The first EditText in the dialog gets the text, and the positive button then submits it.
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void opensFromTheDashboardCountsDownOnceRegisteredAndUnregistersAfterConfirmation() throws Exception {
        mScreens.add(Robolectric.buildActivity(MainActivity.class).setup());
        StandIn.settle();
        MainActivity main = (MainActivity) mScreens.get(0).get();
        // Tapping the dashboard card only records the started intent, so the test opens that
        // intent itself.
        find(main.getWindow().getDecorView(), "Yoga flow").performClick();
        GenericActivity activity = open(shadowOf(main).getNextStartedActivity());
        assertEquals("Yoga flow", text(activity, R.id.title));
        assertEquals("Places available", text(activity, R.id.state));
        assertTrue(text(activity, R.id.schedule_indication).contains("Starts on Tuesday 15 January 2030 at 18:00"));

        // Registering turns the schedule line from the start date into a countdown, and idling the
        // main looper for one second shows that the countdown updates.
        tap(activity.findViewById(R.id.bottom_bar_booking_button));
        assertEquals("You are registered for Yoga flow", ShadowToast.getTextOfLatestToast());
        assertEquals("Registered", text(activity, R.id.state));
        String countdown = text(activity, R.id.schedule_indication);
        assertTrue(countdown, countdown.contains("starts in"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(countdown, text(activity, R.id.schedule_indication));

        // Unregister asks first: cancel keeps the registration, confirm ends it.
        tap(activity.findViewById(R.id.bottom_bar_booking_button));
        assertEquals("Do you want to unregister from Yoga flow at 18:00?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        tap(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Registered", text(activity, R.id.state));
        tap(activity.findViewById(R.id.bottom_bar_booking_button));
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("You are no longer registered for Yoga flow", ShadowToast.getTextOfLatestToast());
        assertEquals("Places available", text(activity, R.id.state));
        assertEquals("Register", text(activity, R.id.bottom_bar_booking_button));

        // Calendar export and invitation.
        tap(activity.findViewById(R.id.calendar));
        // The calendar chooser opens the export link of booking b1 for the chosen calendar.
        choose("Outlook");
        assertEquals("https://calendar.example/outlook/b1", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(activity.findViewById(R.id.bottom_bar_invite_button));
        // Inviting opens GenericActivity of type SPONSORSHIP_PRESENTATION, read back from the
        // generic_type extra.
        assertEquals(GenericActivity.GenericType.SPONSORSHIP_PRESENTATION, shadowOf(activity).getNextStartedActivity().getSerializableExtra("generic_type"));

        // A registration ordered outside the app shows once the order is done.
        HttpURLConnection order = (HttpURLConnection) new URL(System.getProperty("server.url") + "/bookings/b1/subscription").openConnection();
        // The POST registers on the server directly, and the screen shows it only after
        // ExternalOrderEvent makes it reload.
        order.setRequestMethod("POST");
        assertEquals(200, order.getResponseCode());
        EventBus.getDefault().post(new ExternalOrderEvent());
        StandIn.settle();
        assertEquals("Registered", text(activity, R.id.state));

        // Each change was reloaded from the server: leaving reports none.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // isFinishing confirms that back closed the screen.
        assertTrue(activity.isFinishing());
        assertTrue(mEvents.isEmpty());
    }

    @Test
    public void waitingListNeedsAPhoneNumberOfMoreThanFiveCharactersThatCanBeChanged() {
        GenericActivity activity = open("b2");
        // A booking whose waiting list is open labels the button on two lines.
        assertEquals("Register\nwaiting list", text(activity, R.id.bottom_bar_booking_button));

        tap(activity.findViewById(R.id.bottom_bar_booking_button));
        // Five characters are refused with a toast and the state stays unchanged, while the
        // six-character number below is accepted.
        answer("06123");
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertEquals("Waiting list open", text(activity, R.id.state));

        tap(activity.findViewById(R.id.bottom_bar_booking_button));
        answer("061234");
        assertEquals("On the waiting list", text(activity, R.id.state));
        // After a valid number, the popup tagged waiting_popup is gone from the child fragments of
        // the first fragment.
        assertNull(activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("waiting_popup"));

        // Tapping the number changes it on the registration.
        tap(find(activity.findViewById(R.id.location), "061234"));
        // The phone number shown under location opens the same dialog, and a toast confirms the
        // new number.
        answer("0699999999");
        assertEquals("Your phone number has been updated", ShadowToast.getTextOfLatestToast());

        activity.getOnBackPressedDispatcher().onBackPressed();
        // Leaving after joining the waiting list posts a RefreshBookingStateEvent carrying the
        // booking id and the WAITING state.
        RefreshBookingStateEvent event = (RefreshBookingStateEvent) mEvents.get(0);
        assertEquals("b2", event.mBookingId);
        assertEquals(BookingState.WAITING, event.mState);
    }

    @Test
    public void buysACountOfPlacesOrAPrivateGroupAndLeavingAfterTheChoiceTellsTheOtherScreens() {
        GenericActivity activity = open("b3");
        ViewGroup places = activity.findViewById(R.id.booking);
        // The price is per place: one place costs 12.50 EUR, and 3 places cost 3 × 12.50 = 37.50
        // EUR.
        assertEquals("Buy for 12.50 EUR", text(activity, R.id.bottom_bar_booking_button));

        // The second child opens the place-count picker, and the first chooses the kind of
        // booking.
        tap(places.getChildAt(1));
        ((NumberPicker) find(dialog().getWindow().getDecorView(), NumberPicker.class::isInstance)).setValue(3);
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Buy for 37.50 EUR", text(activity, R.id.bottom_bar_booking_button));
        tap(activity.findViewById(R.id.bottom_bar_booking_button));
        // The shop link carries the chosen count and private_group=0 when places are sold one by
        // one.
        assertEquals("https://fitclub.example/shop/b3?quantity=3&private_group=0", shadowOf(activity).getNextStartedActivity().getDataString());

        // A private group is one purchase, whatever the count.
        tap(places.getChildAt(0));
        choose("Private group");
        // Choosing a private group hides the count and prices a single purchase, so the link sends
        // quantity=1 and private_group=1.
        assertEquals(View.GONE, places.getChildAt(1).getVisibility());
        assertEquals("Buy for 12.50 EUR", text(activity, R.id.bottom_bar_booking_button));
        tap(activity.findViewById(R.id.bottom_bar_booking_button));
        assertEquals("https://fitclub.example/shop/b3?quantity=1&private_group=1", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving after these choices posts a RefreshBookingStateEvent for b3.
        assertEquals("b3", ((RefreshBookingStateEvent) mEvents.get(0)).mBookingId);
    }

    @Test
    public void unlockingThroughTheUnpaidStoreKeepsTheBookingLockedAndAMissingBookingClosesTheScreen() {
        GenericActivity activity = open("b4");
        // After unlocking through the store without paying, the unlock button keeps its label and
        // no booking button appears.
        tap(activity.findViewById(R.id.bottom_bar_unlock_button));
        assertEquals("Unlock", text(activity, R.id.bottom_bar_unlock_button));
        assertNull(activity.findViewById(R.id.bottom_bar_booking_button));

        // b9 does not exist, so the screen shows a toast, finishes and posts BookingNotFoundEvent
        // with the id and the club id 7 set by open.
        activity = open("b9");
        assertEquals("This booking no longer exists", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        BookingNotFoundEvent event = (BookingNotFoundEvent) mEvents.get(0);
        assertEquals("b9", event.mId);
        assertEquals(7, event.mClubId);
    }
}
