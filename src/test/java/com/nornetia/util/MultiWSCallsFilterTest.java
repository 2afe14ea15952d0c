/*
 * Runs under Robolectric so that ShadowSystemClock can move time forward. Checks that a call id is
 * refused on a repeat within MIN_DELAY_MS, that ids are tracked apart, and that reset lets an id
 * through again at once.
 */
package com.nornetia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MultiWSCallsFilterTest {

    @Test
    public void eachCallIdPassesOncePerDelayUntilReset() {
        MultiWSCallsFilter filter = new MultiWSCallsFilter();
        assertTrue(filter.isCallEnable(1));
        assertFalse(filter.isCallEnable(1));
        assertTrue(filter.isCallEnable(2));
        ShadowSystemClock.advanceBy(Duration.ofMillis(MultiWSCallsFilter.MIN_DELAY_MS));
        assertTrue(filter.isCallEnable(1));
        filter.reset();
        assertTrue(filter.isCallEnable(1));
    }
}
