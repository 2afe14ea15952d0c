package com.nornetia.stubs.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornetia.billing.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Test
    public void purchaseIsReportedOnlyWhenTheStoreSaysPaid() {
        List<String> bought = new ArrayList<>();
        BillingManager manager = new BillingManager(bought::add);
        manager.purchaseInApp("plan.sku");
        assertTrue(bought.isEmpty());

        // Test only: the store stand-in answers paid.
        BillingStore.sPaid = true;
        try {
            manager.purchaseInApp("plan.sku");
        } finally {
            BillingStore.sPaid = false;
        }
        assertEquals(Collections.singletonList("plan.sku"), bought);
    }
}
