/*
 * Checks what HelpUtils decides about access and purchase types. The first test sets a static
 * logged user and gives it a subscription part way through; the @After method clears that user
 * after every test.
 */
package com.nornetia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nornetia.model.purchase.Purchase;
import com.nornetia.model.user.Subscription;
import com.nornetia.model.user.User;
import com.nornetia.util.HelpUtils.PurchaseType;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

public class HelpUtilsTest {

    @After
    public void signOut() {
        // Clears the static logged user so that the subscription added below does not carry over
        // to whatever test runs next.
        User.setLoggedUser(null);
    }

    /**
     * Builds a Purchase with only the url and paid flag set, the two fields these tests vary.
     */
    private static Purchase purchase(String url, boolean isPurchased) {
        Purchase purchase = new Purchase();
        purchase.url = url;
        purchase.isPurchased = isPurchased;
        return purchase;
    }

    @Test
    public void fullAccessNeedsAPurchaseOrASubscriptionForLockedContent() {
        User user = new User();
        User.setLoggedUser(user);
        // Without any subscription, only a null purchase with both flags false, or a paid
        // purchase, gives full access. An unpaid purchase, or a single true flag, does not.
        assertTrue(HelpUtils.isFullAccessItem(null, false, false, null));
        assertTrue(HelpUtils.isFullAccessItem(purchase(null, true), true, true, null));
        assertFalse(HelpUtils.isFullAccessItem(purchase(null, false), false, false, null));
        assertFalse(HelpUtils.isFullAccessItem(null, true, false, null));
        assertFalse(HelpUtils.isFullAccessItem(null, false, true, null));
        assertFalse(HelpUtils.isFullAccessItem());

        // One subscription makes the no-argument check and the flagged cases pass. An unpaid
        // purchase with both flags false still stays locked.
        user.subscriptions = new ArrayList<>();
        user.subscriptions.add(new Subscription());
        assertTrue(HelpUtils.isFullAccessItem());
        assertTrue(HelpUtils.isFullAccessItem(purchase(null, false), true, false, null));
        assertTrue(HelpUtils.isFullAccessItem(null, false, true, null));
        assertFalse(HelpUtils.isFullAccessItem(purchase(null, false), false, false, null));
    }

    @Test
    public void purchaseTypeIsExternalOnlyForAUrlWithoutSubscription() {
        // EXTERNAL needs a non-empty url and a false last argument. An empty url gives IN_APP, and
        // a true last argument or a null purchase gives SUBSCRIPTION.
        assertEquals(PurchaseType.EXTERNAL, HelpUtils.getPurchaseType(purchase("https://shop.example/buy", false), null, false));
        assertEquals(PurchaseType.IN_APP, HelpUtils.getPurchaseType(purchase("", false), null, false));
        assertEquals(PurchaseType.SUBSCRIPTION, HelpUtils.getPurchaseType(purchase("https://shop.example/buy", false), null, true));
        assertEquals(PurchaseType.SUBSCRIPTION, HelpUtils.getPurchaseType(null, null, false));
    }
}
