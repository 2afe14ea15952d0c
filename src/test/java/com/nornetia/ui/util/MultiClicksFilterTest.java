/*
 * Checks MultiClicksFilter against Robolectric's controlled clock. The first isClickEnable passes
 * and a repeat right after it fails, but reset lets the next call pass. The delay bound is exact:
 * MIN_DELAY_MS - 1 ms after a pass still fails.
 */
package com.nornetia.ui.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MultiClicksFilterTest {

    @Test
    public void firstTapPassesAndRepeatsWaitForTheDelayOrReset() {
        MultiClicksFilter filter = new MultiClicksFilter();
        assertTrue(filter.isClickEnable());
        assertFalse(filter.isClickEnable());
        filter.reset();
        assertTrue(filter.isClickEnable());
        // The time is counted from the pass just after the reset; the extra 1 ms below reaches
        // exactly MIN_DELAY_MS, which passes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(MultiClicksFilter.MIN_DELAY_MS - 1));
        assertFalse(filter.isClickEnable());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(filter.isClickEnable());
    }
}
