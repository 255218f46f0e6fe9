/*
 * Sets or clears the keep-screen-on flag on an activity's window, so the screen stays lit while
 * that window is in front and the flag is set.
 */
package com.teltetix.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenUtils {
    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
