package com.galvovex.shengliribao.digital.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {
    @Test
    public void secondTapWithinHalfSecondIsIgnoredUnderEitherName() {
        // Other tests in this JVM may have tapped at a later clock time than this test starts at.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // After an hour's gap, the first tap is never fast.
        assertFalse(ClickGuard.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        // At 499 ms the tap falls inside the 500 ms window, and the other package's ClickGuard
        // sees the same last tap.
        assertTrue(com.galvovex.shengliribao.digital.utils.ClickGuard.isFastDoubleClick());
        // An ignored tap does not restart the interval.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // Measured from the first tap, 500 ms is no longer fast, so this tap is let through and
        // restarts the interval.
        assertFalse(ClickGuard.guard());
        assertTrue(com.galvovex.shengliribao.digital.utils.ClickGuard.isFastClick());
    }
}
