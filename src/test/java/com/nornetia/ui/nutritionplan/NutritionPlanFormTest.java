/*
 * Drives NutritionPlanForm inside GenericActivity with the StandIn rule's data: planning through
 * PlanWizardActivity with a conflict dialog, leaving and deleting a plan, plans that are missing
 * or forbidden, and the purchase of a paid plan. The test registers itself on the default EventBus
 * before each test and unregisters after it. Its three subscribers append SelectMainNavItemEvent,
 * NutritionPlanNotFoundEvent and PurchaseNutritionPlanEvent to mEvents in the order they arrive,
 * so mEvents.get(0) is the first one posted in that test. Helpers open a form the way a list opens
 * its item, click its first file, and fetch or answer the latest dialog after the main looper has
 * idled.
 */
package com.nornetia.ui.nutritionplan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nornetia.R;
import com.nornetia.StandIn;
import com.nornetia.model.ContentState;
import com.nornetia.model.TimeUnits;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.nornetia.model.user.User;
import com.nornetia.ui.event.NutritionPlanNotFoundEvent;
import com.nornetia.ui.event.PurchaseNutritionPlanEvent;
import com.nornetia.ui.event.SelectMainNavItemEvent;
import com.nornetia.ui.generic.GenericActivity;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.wizard.plan.PlanWizardActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.nornetia.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NutritionPlanFormTest {
    @Rule
    public final StandIn mStandIn = new StandIn();

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and only
     * grows while that test runs.
     */
    private final List<Object> mEvents = new ArrayList<>();

    @Before
    public void listen() {
        // Without the unregister in the After method, an instance from a finished test would stay
        // subscribed and keep recording the next tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SelectMainNavItemEvent event) {
        mEvents.add(event);
    }

    @Subscribe
    public void onEvent(NutritionPlanNotFoundEvent event) {
        mEvents.add(event);
    }

    @Subscribe
    public void onEvent(PurchaseNutritionPlanEvent event) {
        mEvents.add(event);
    }

    /**
     * Opens the plan as a list opens its item: a plan of the diary with the user, another with the
     * list's planning date (none here).
     */
    private static Activity open(long id, String name, ContentState state) {
        NutritionPlanPreview preview = new NutritionPlanPreview(id);
        preview.name = name;
        preview.state = state;
        // The (String) cast picks one of the two createBundle overloads; a bare null would fit
        // both the User and the String versions, and the call would not compile.
        return StandIn.open(GenericActivity.newInstance(GenericActivity.GenericType.NUTRITION_PLAN,
                state != null ? NutritionPlanForm.createBundle(preview, User.getLoggedUser()) : NutritionPlanForm.createBundle(preview, (String) null)));
    }

    /**
     * Clicks child 2 of the files container, which these tests treat as the first file's row. A
     * change to the layout of R.id.files moves this index.
     */
    private static void openFirstFile(Activity form) {
        ((ViewGroup) form.findViewById(R.id.files)).getChildAt(2).performClick();
    }

    private static AlertDialog dialog() {
        // A click or a server answer can post the dialog's creation to the main thread, so idling
        // first makes sure StandIn.dialog finds the newest one.
        ShadowLooper.idleMainLooper();
        return StandIn.dialog();
    }

    private static void answer(int button) {
        StandIn.tap(dialog().getButton(button));
    }

    @Test
    public void plansThroughTheWizardAndForcesOverThePlanInProgress() {
        Activity form = open(2, "Lean week", null);
        assertEquals("Lean week", text(form, R.id.title));
        // The weeks-count row keeps its value in child 1, next to what sits at child 0.
        assertEquals("1 week", ((TextView) ((ViewGroup) form.findViewById(R.id.characteristic_weeks_count)).getChildAt(1)).getText().toString());

        // The wizard returns the start day, as the start hands a finished activity's result back.
        form.findViewById(R.id.bottom_bar_plan_button).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so it returns each
        // started activity once.
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(PlanWizardActivity.class.getName(), started.getComponent().getClassName());
        // The wizard is built from the exact intent the form sent, so it receives the plan and the
        // day that the form put in it.
        Activity wizard = Robolectric.buildActivity(PlanWizardActivity.class, started).setup().get();
        wizard.findViewById(R.id.validate).performClick();
        // Hands the wizard's result code and intent back to the form, as the system would when the
        // wizard finishes.
        shadowOf(form).receiveResult(started, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
        StandIn.settle();

        // Balanced month is in progress: 409, and the user forces the planning at the same day.
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("Balanced month"));
        assertFalse(form.isFinishing());
        // The positive button forces the planning, and the form then finishes with the success
        // toast.
        answer(DialogInterface.BUTTON_POSITIVE);

        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.nutrition_plan_to_plan_successful), ShadowToast.getTextOfLatestToast());
        SelectMainNavItemEvent diary = (SelectMainNavItemEvent) mEvents.get(0);
        assertEquals(MainActivity.NAV_ITEM_DIARY, diary.mNavItem);
        // The wizard was validated without a picked date, so the start is today. The expected
        // value goes through TimeUnits.dateServerToDateTime, the same conversion of the ISO day
        // that the event's millis are compared against.
        assertEquals(TimeUnits.dateServerToDateTime(LocalDate.now().toString()).getMillis(), diary.mDate);

        // Both plans now show their new state.
        assertEquals(form.getString(R.string.leave), ((TextView) open(2, "Lean week", ContentState.IN_PROGRESS).findViewById(R.id.bottom_bar_leave_button)).getText().toString());
        // A canceled plan has no leave button at all, not just a hidden one.
        assertNull(open(1, "Balanced month", ContentState.CANCELED).findViewById(R.id.bottom_bar_leave_button));
    }

    @Test
    public void leavesThenDeletesAPlanOfTheDiaryWhichStaysInTheCatalogue() {
        // Two forms of plan 1 are open, so the delete below can show that it closes the other form
        // too.
        Activity other = open(1, "Balanced month", ContentState.IN_PROGRESS);
        Activity form = open(1, "Balanced month", ContentState.IN_PROGRESS);
        assertEquals("In progress", text(form, R.id.state));

        // Its file opens its url.
        openFirstFile(form);
        // The started intent's data is the file's url.
        assertEquals("https://fitapp.example/files/guide.pdf", shadowOf(form).getNextStartedActivity().getDataString());

        form.findViewById(R.id.bottom_bar_leave_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Canceled", text(form, R.id.state));
        assertNull(form.findViewById(R.id.bottom_bar_leave_button));

        // Item 0 of the options list is the one this test uses to delete, and the positive answer
        // confirms it.
        shadowOf(form).clickMenuItem(R.id.menu_options);
        dialog().getListView().performItemClick(null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        assertTrue(other.isFinishing());

        // Out of the diary, it opens again from the catalogue, to be planned.
        Activity again = open(1, "Balanced month", null);
        assertNotNull(again.findViewById(R.id.bottom_bar_plan_button));

        // A plan that is no more closes with a toast, and tells the other forms of its id to close.
        Activity gone = open(9, "Old plan", ContentState.CANCELED);
        assertTrue(gone.isFinishing());
        assertEquals(form.getString(R.string.nutrition_plan_not_found), ShadowToast.getTextOfLatestToast());
        // get(0) is this event because nothing earlier in this test reached the three subscribers.
        NutritionPlanNotFoundEvent notFound = (NutritionPlanNotFoundEvent) mEvents.get(0);
        assertEquals(9, notFound.mId);
        assertFalse(again.isFinishing());
        // The sender's unique id is reused with plan id 1. again shows plan 1, so it finishes:
        // forms react to the plan id in the event.
        EventBus.getDefault().post(new NutritionPlanNotFoundEvent(notFound.mUniqueId, 1));
        assertTrue(again.isFinishing());

        // A plan the user may not see closes with the server's message.
        assertTrue(open(4, "Team plan", null).isFinishing());
        assertEquals("This plan is for the team's members", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidPlanOpensThePurchaseDialogUntilItIsBought() {
        Activity form = open(3, "Sugar-free month", null);
        // A paid plan that is not bought offers no planning until its purchase succeeds.
        assertNull(form.findViewById(R.id.bottom_bar_plan_button));

        // Its locked file and its unlock button both offer the purchase; the store answers unpaid.
        openFirstFile(form);
        // The locked file starts nothing; it opens the purchase dialog, which is dismissed next.
        assertNull(shadowOf(form).getNextStartedActivity());
        answer(DialogInterface.BUTTON_NEGATIVE);
        form.findViewById(R.id.bottom_bar_unlock_button).performClick();
        // The buy button joins the purchase_buy string with the plan's price.
        assertEquals(form.getString(R.string.purchase_buy) + " 9.99", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The store answers unpaid, so the plan stays locked and no purchase event is posted.
        assertNotNull(form.findViewById(R.id.bottom_bar_unlock_button));
        assertTrue(mEvents.isEmpty());

        // The billing reports the plan's sku as paid: the plan can be planned.
        NutritionPlanForm fragment = (NutritionPlanForm) ((GenericActivity) form).getSupportFragmentManager().getFragments().get(0);
        // A sku that is not this plan's changes nothing.
        fragment.onPurchaseSuccessful("other.sku");
        assertNull(form.findViewById(R.id.bottom_bar_plan_button));
        fragment.onPurchaseSuccessful("plan.sugar_free");
        assertNull(form.findViewById(R.id.bottom_bar_unlock_button));
        assertNotNull(form.findViewById(R.id.bottom_bar_plan_button));
        // The successful purchase also posts the plan id, 3, for the other screens.
        assertEquals(3, ((PurchaseNutritionPlanEvent) mEvents.get(0)).mNutritionPlanId);
    }
}
