/*
 * Resets both fields together, so the activity has no wait in progress and no runnable left to
 * cancel.
 */
package com.teltetix.ezdisplay.activity;

/** Ends the wait for the second back press. */
class PendingBackPressRunnable implements Runnable {
    private final TabActivity activity;

    PendingBackPressRunnable(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
        activity.pendingBackPressRunnable = null;
    }
}
