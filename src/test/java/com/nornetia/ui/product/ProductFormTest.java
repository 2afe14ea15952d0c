/*
 * Tests ProductForm inside GenericActivity, reached the way a user reaches it: from MainActivity's
 * dashboard, then from the pack's list, with the StandIn rule's data. find looks for a view by its
 * text anywhere in an activity's decor view. tap clicks it and returns the next started intent, or
 * null when the click starts nothing, so null shows that a tap opened a dialog or did nothing.
 * openFromPack chains those intents from the dashboard to the pack and then to an item. The tests
 * cover favorites, billing, links, subscriptions, email checks and screens that close.
 */
package com.nornetia.ui.product;

import static com.nornetia.StandIn.dialog;
import static com.nornetia.StandIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.R;
import com.nornetia.StandIn;
import com.nornetia.jobs.workout.WorkoutJob;
import com.nornetia.model.user.User;
import com.nornetia.stubs.billing.BillingStore;
import com.nornetia.ui.event.ExternalOrderEvent;
import com.nornetia.ui.event.ProductNotFoundEvent;
import com.nornetia.ui.event.PurchaseProductEvent;
import com.nornetia.ui.generic.GenericActivity;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.settings.SettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The product screen as the app opens it: from the dashboard's "Summer shape pack", and from that
 * pack's own list, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductFormTest {
    @Rule
    public final StandIn mStandIn = new StandIn();

    /**
     * Only the latest WorkoutJob.AddFavoriteEvent or ProductNotFoundEvent is kept; each new one
     * overwrites the one before. Only the tests that call register receive them.
     */
    private volatile Object mEvent;

    @Subscribe
    public void onEvent(WorkoutJob.AddFavoriteEvent event) {
        mEvent = event;
    }

    @Subscribe
    public void onEvent(ProductNotFoundEvent event) {
        mEvent = event;
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static View find(Activity activity, String text) {
        return StandIn.find(activity.getWindow().getDecorView(), text);
    }

    private static Intent tap(Activity activity, String text) {
        StandIn.tap(find(activity, text));
        // Robolectric returns null here when the tap queued no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the pack from the dashboard, then, when a name is given, that item of its list. */
    private static GenericActivity openFromPack(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard has to load its items before "Summer shape pack" can be found by its text.
        StandIn.settle();
        GenericActivity pack = open(tap(main, "Summer shape pack"));
        // With no name, the pack screen itself is returned; otherwise the item tapped in the
        // pack's list is opened from the intent that tap produced.
        return name == null ? pack : open(tap(pack, name));
    }

    private static void confirm() {
        StandIn.tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static CharSequence unlockButton(Activity activity) {
        return ((TextView) activity.findViewById(R.id.bottom_bar_unlock_button)).getText();
    }

    @Test
    public void showsThePackFromTheDashboardAndItsListOpensAndFavoritesItems() {
        EventBus.getDefault().register(this);
        GenericActivity pack = openFromPack(null);
        assertEquals("Summer shape pack", pack.getSupportActionBar().getTitle());
        assertNotNull(find(pack, "Four weeks of workouts and recipes."));
        assertNotNull(find(pack, "Fit Club Center"));
        assertEquals(pack.getString(R.string.unlock), unlockButton(pack).toString());

        // The workout's star is set through its job on the server.
        View name = find(pack, "Full body burn");
        ViewGroup row = (ViewGroup) name.getParent();
        // The star is the view right after the name in the same row, so a change to the row's
        // order breaks this lookup.
        View star = row.getChildAt(row.indexOfChild(name) + 1);
        StandIn.tap(star);
        assertEquals("★", ((TextView) star).getText());
        // The cast fails if the latest event is not the favorite event. mIsSuccessful shows that
        // the server call made by the job succeeded.
        assertTrue(((WorkoutJob.AddFavoriteEvent) mEvent).mIsSuccessful);

        Intent workout = tap(pack, "Full body burn");
        // The list hands the type of screen to open in the "generic_type" extra.
        assertEquals(GenericActivity.GenericType.WORKOUT, workout.getSerializableExtra("generic_type"));

        // A second screen of the same product closes the first.
        GenericActivity again = open(pack.getIntent());
        assertTrue(pack.isFinishing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void unlockingThroughBillingLeavesTheProductLockedUntilTheStoreSaysPaid() throws Exception {
        GenericActivity pack = openFromPack(null);
        // The buy label is purchase_buy followed by the price and its currency, as the server
        // gives them.
        String buy = pack.getString(R.string.purchase_buy) + " 19.99 €";
        tap(pack, pack.getString(R.string.unlock));
        assertEquals(buy, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm();
        // The store answers unpaid, so the button keeps its unlock label and no toast appears.
        assertEquals(pack.getString(R.string.unlock), unlockButton(pack).toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Test only: the store stand-in answers paid.
        Field paid = BillingStore.class.getDeclaredField("sPaid");
        paid.setAccessible(true);
        paid.setBoolean(null, true);
        try {
            tap(pack, pack.getString(R.string.unlock));
            confirm();
        } finally {
            // Resetting in finally means that later tests see an unpaid store, even when the tap
            // or the confirm throws.
            paid.setBoolean(null, false);
        }
        // Once paid, the unlock button turns into cancel_subscribe, and the success toast appears.
        assertEquals(pack.getString(R.string.cancel_subscribe), unlockButton(pack).toString());
        assertEquals(pack.getString(R.string.purchase_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkSubscriptionAndUnsubscriptionButtons() {
        GenericActivity shop = openFromPack("Resistance bands");
        assertEquals("https://fitapp.example/shop/bands", tap(shop, "Visit the shop").getDataString());

        GenericActivity year = openFromPack("Premium year");
        TextView previous = year.findViewById(R.id.previous_price);
        assertEquals("119.88 €", previous.getText().toString());
        // The old price is drawn struck through; the check tests the bit in the paint flags.
        assertTrue((previous.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("79.99 €", ((TextView) year.findViewById(R.id.price)).getText().toString());
        assertEquals(View.VISIBLE, year.findViewById(R.id.discount).getVisibility());
        assertEquals("Billed once a year", ((TextView) year.findViewById(R.id.indication)).getText().toString());
        assertEquals("Terms of sale", ((TextView) year.findViewById(R.id.rights)).getText().toString());
        // An upgrade asks first, then opens the purchase url.
        assertNull(tap(year, "Subscribe\nCancel at any time"));
        assertTrue(dialog().isShowing());
        confirm();
        // Only after the confirmation does the subscription url open.
        assertEquals("https://fitapp.example/subscribe/year", shadowOf(year).getNextStartedActivity().getDataString());

        // Marked purchased by another screen, the button unsubscribes: this user holds no such
        // subscription, so nothing opens; the reload after an outside order shows the server's state.
        EventBus.getDefault().post(new PurchaseProductEvent(-1, 5));
        // Dialogs are counted before the tap, so a new dialog shows up as a change in the count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertNull(tap(year, "Subscribe\nCancel at any time"));
        // The count does not change, so this tap opened neither a dialog nor an activity.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        EventBus.getDefault().post(new ExternalOrderEvent());
        StandIn.settle();
        tap(year, "Subscribe\nCancel at any time");
        // After the reload the button subscribes again, and its tap adds one confirmation dialog.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        GenericActivity month = openFromPack("Premium month");
        // The unsubscribe button of a monthly plan leads to SettingsActivity rather than to a url.
        Intent settings = tap(month, month.getString(R.string.unsubscribe2));
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        // Opened from its url alone, a subscription shows its prices too.
        GenericActivity fromUrl = open(GenericActivity.newInstance(GenericActivity.GenericType.PRODUCT, ProductForm.createBundle("/products/5")));
        assertEquals("79.99 €", ((TextView) fromUrl.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void anOutsidePurchaseAsksFirstToConfirmTheEmail() {
        // The logged user is changed in memory, and it is set back to valid before the test ends.
        User.getLoggedUser().validEmail = false;
        GenericActivity guide = openFromPack("Meal prep guide");
        // An unvalidated email blocks the outside url; a dialog with the validation message opens
        // instead.
        assertNull(tap(guide, guide.getString(R.string.unlock)));
        assertEquals(guide.getString(R.string.base_email_validation_before_purchase),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());

        User.getLoggedUser().validEmail = true;
        assertEquals("https://shop.example/guide", tap(guide, guide.getString(R.string.unlock)).getDataString());
    }

    @Test
    public void notFoundAndForbiddenProductsCloseTheirScreen() {
        EventBus.getDefault().register(this);
        // Product 99 does not exist: the screen finishes with a toast and posts
        // ProductNotFoundEvent.
        GenericActivity missing = open(GenericActivity.newInstance(GenericActivity.GenericType.PRODUCT, ProductForm.createBundle("/products/99")));
        assertTrue(missing.isFinishing());
        assertEquals(missing.getString(R.string.product_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(mEvent instanceof ProductNotFoundEvent);

        GenericActivity locked = open(GenericActivity.newInstance(GenericActivity.GenericType.PRODUCT, ProductForm.createBundle("/products/2")));
        assertTrue(locked.isFinishing());
        // A forbidden product closes with the server's message rather than a string resource.
        assertEquals("Reserved to the members of the club", ShadowToast.getTextOfLatestToast());
    }
}
