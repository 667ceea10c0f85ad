/*
 * Drives a horizontal ProgressBar through a ProgressAnimator while the main looper stays paused,
 * and advances its virtual time to let each animation run. A partial value of 40 must be reached,
 * and a finish at 100 must hide the bar and zero it. A second show-and-finish on the same animator
 * must hide the bar again.
 */
package com.belratix.newssdk.progress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProgressAnimatorTest {

    @Test
    public void finishedLoadHidesAndResetsTheBarForTheNextLoad() {
        ProgressBar bar = new ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal);
        ProgressAnimator animator = new ProgressAnimator(bar);
        animator.show();
        animator.setProgress(40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(40, bar.getProgress());

        animator.setProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, bar.getProgress());

        // The same animator is reused here, so state left by the first load must not keep the
        // second finish from hiding the bar.
        animator.show();
        animator.setProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
