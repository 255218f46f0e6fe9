package com.markupartist.android.widget.a;

/**
 * Constants are inlined at compile time, so callers must recompile when any value changes.
 */
public final class e {

    public static final int app_name = 0x7f0c005d;

    /**
     * The string used when pulling the view to refresh.
     */
    public static final int pull_to_refresh_pull_label = 0x7f0c00fd;


    public static final int pull_to_refresh_refreshing_label = 0x7f0c00ff;

    /**
     * The string used to prompt the user to release their finger.
     */
    public static final int pull_to_refresh_release_label = 0x7f0c00fe;

    public static final int pull_to_refresh_tap_label = 0x7f0c0100;

}
