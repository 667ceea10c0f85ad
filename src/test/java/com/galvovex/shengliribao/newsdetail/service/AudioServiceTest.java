/*
 * Checks that a stop command posted as an AudioControlEvent on the default EventBus both stops
 * AudioService and reaches a subscriber reading it the way the detail screen does. The poster sets
 * the event's stop field while the subscriber reads isStop, so the test passes only if setting one
 * is visible through the other. The service is created and destroyed through a Robolectric
 * ServiceController, and isServiceRunning is checked around both steps.
 */
package com.galvovex.shengliribao.newsdetail.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvovex.shengliribao.newsdetail.model.AudioControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    /** Reads the command as the detail screen does (isStop). */
    public static class DetailScreen {
        /**
         * Set by onControl, then read right after the post.
         */
        boolean sawStop;

        /**
         * With ThreadMode.MAIN and a post from the main thread, EventBus delivers synchronously,
         * so sawStop is already set when post returns.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onControl(AudioControlEvent event) {
            sawStop = event.isStop;
        }
    }

    @Test
    public void stopFromTheHomeBarStopsPlayerAndReachesTheDetailScreen() {
        ServiceController<AudioService> controller = Robolectric.buildService(AudioService.class).create();
        DetailScreen detail = new DetailScreen();
        EventBus.getDefault().register(detail);
        try {
            assertTrue(AudioService.isServiceRunning(controller.get()));
            AudioControlEvent stop = new AudioControlEvent();
            stop.stop = true; // the home pager's name for it
            EventBus.getDefault().post(stop);

            assertTrue(detail.sawStop);
            // The shadow records that the service called stopSelf in response to the event.
            assertTrue(shadowOf(controller.get()).isStoppedBySelf());
            controller.destroy();
            assertFalse(AudioService.isServiceRunning(controller.get()));
        } finally {
            // The default bus is shared by every test in the run, so the subscriber is removed
            // even when an assertion fails.
            EventBus.getDefault().unregister(detail);
        }
    }
}
