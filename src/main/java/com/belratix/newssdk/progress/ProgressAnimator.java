/*
 * Animates a ProgressBar. setProgress animates from the current value to a new one over 300 ms.
 * The first value of 100 or more instead fades the bar out over 1.5 s while sweeping progress up
 * to 100, then hides it and resets to 0. show makes the bar visible and opaque again, which reuse
 * needs after a fade leaves it GONE.
 */
package com.belratix.newssdk.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ProgressAnimator {

    private ProgressBar progressBar;
    private int lastProgress = 0;
    private int pendingProgress = 0;
    private int shownProgress = 0;
    private int maxProgress = 0;
    private int stepSize = 10;
    private int retryCount = 3;
    /**
     * Blocks a second fade while one runs; values of 100 or more that arrive during a fade are
     * animated like ordinary progress.
     */
    private boolean completed = false;

    private int animationCount = 0;
    private int frameCount = 0;

    private List<Integer> startValues = new ArrayList<>();
    private List<Integer> endValues = new ArrayList<>();

    public ProgressAnimator(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1f);
    }

    public void setProgress(final int progress) {
        int cur = progressBar.getProgress();
        if(progress >= 100 && !completed) {
            completed = true;
            // The fade's update listener then sets progress from cur toward 100, so this value is
            // replaced from the first frame on.
            progressBar.setProgress(progress);
            fadeOut(cur);
        } else {
            animateProgress(progress, cur);
        }
    }

    private void animateProgress(int progress, int cur) {
        ObjectAnimator anima = ObjectAnimator.ofInt(progressBar, "progress", cur, progress);
        anima.setDuration(300);
        anima.setInterpolator(new DecelerateInterpolator());
        anima.start();
    }

    private void fadeOut(final int start){
        ObjectAnimator anima = ObjectAnimator.ofFloat(progressBar,"alpha", 1f, 0);
        anima.setDuration(1500);
        anima.setInterpolator(new DecelerateInterpolator());
        anima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = animation.getAnimatedFraction();
                // getAnimatedFraction is the interpolated fraction, so the sweep decelerates with
                // the fade. Example: start 40 at fraction 0.5 gives 70.
                int val = (int) (factor*(100-start)+start);
                progressBar.setProgress(val);

            }
        });
        anima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                // Clearing the flag lets the next value of 100 or more trigger a fade again.
                completed = false;//reset
            }
        });
        anima.start();
    }


}
