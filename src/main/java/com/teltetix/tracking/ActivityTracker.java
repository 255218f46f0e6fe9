/*
 * A single shared instance whose only work is to log, at debug level, the class name of each
 * activity reported destroyed.
 */
package com.teltetix.tracking;

import android.app.Activity;

import com.teltetix.utils.DebugLog;

public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void onActivityDestroyed(Activity activity) {
        DebugLog.debug("ActivityTracker", "destroyed: " + activity.getClass().getName());
    }
}
