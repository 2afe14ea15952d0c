/*
 * Checks that a Purchase survives a Parcel round trip and the copy constructor with every field
 * equal, that the copy is a separate object, and that isInAppContent is false while url is set and
 * true when url is empty or null. Each test starts from purchase(), which sets every field except
 * isPurchased, so that flag is compared at its default false.
 */
package com.nornetia.model.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static Purchase purchase() {
        Purchase purchase = new Purchase();
        purchase.price = "9.99";
        purchase.originalPrice = "12.99";
        purchase.canUpdate = true;
        purchase.sku = "sku.plan";
        purchase.ads = "ads";
        purchase.urlTitle = "Buy";
        purchase.urlTitle2 = "Now";
        purchase.url = "https://shop.example/plan";
        purchase.indication = "indication";
        purchase.rights = "rights";
        return purchase;
    }

    private static void assertSameFields(Purchase expected, Purchase actual) {
        assertEquals(expected.price, actual.price);
        assertEquals(expected.originalPrice, actual.originalPrice);
        assertEquals(expected.isPurchased, actual.isPurchased);
        assertEquals(expected.canUpdate, actual.canUpdate);
        assertEquals(expected.sku, actual.sku);
        assertEquals(expected.ads, actual.ads);
        assertEquals(expected.urlTitle, actual.urlTitle);
        assertEquals(expected.urlTitle2, actual.urlTitle2);
        assertEquals(expected.url, actual.url);
        assertEquals(expected.indication, actual.indication);
        assertEquals(expected.rights, actual.rights);
    }

    @Test
    public void parcelAndCopyKeepEveryField() {
        Purchase source = purchase();
        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name ahead of the fields, so readParcelable needs a
        // class loader that can load Purchase. The data position must go back to 0 first, or the
        // read would start after what was written.
        parcel.writeParcelable(source, 0);
        parcel.setDataPosition(0);
        Purchase read = parcel.readParcelable(Purchase.class.getClassLoader());
        // recycle comes only after the read, because the parcel must not be used once it is back
        // in the pool.
        parcel.recycle();
        assertSameFields(source, read);

        Purchase copy = new Purchase(source);
        assertSameFields(source, copy);
        // Flipping the flag on the copy and then checking the source shows the copy constructor
        // returns a distinct object, not the same reference.
        copy.isPurchased = true;
        assertFalse(source.isPurchased);
    }

    @Test
    public void inAppContentOnlyWithoutUrl() {
        Purchase purchase = purchase();
        // With the url set, the purchase is not in-app content, and the null argument is accepted
        // in each of the three cases.
        assertFalse(purchase.isInAppContent(null));
        purchase.url = "";
        assertTrue(purchase.isInAppContent(null));
        purchase.url = null;
        assertTrue(purchase.isInAppContent(null));
    }
}
