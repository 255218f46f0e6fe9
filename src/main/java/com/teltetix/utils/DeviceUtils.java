/*
 * Judges from the screen-size bits of the current configuration whether the device counts as a
 * tablet.
 */
package com.teltetix.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    /** True for a large screen or bigger. */
    public static boolean isTablet(Context context) {
        // The size values rise from small to xlarge, so both large and xlarge pass.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
