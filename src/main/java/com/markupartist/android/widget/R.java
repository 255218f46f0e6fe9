package com.markupartist.android.widget;

public final class R {

    /**
     * Compile-time constants; callers inline them and must recompile when values change.
     */
    public static final class drawable {

        public static final int icon = 0x7f0200ae;
        public static final int pull_to_refresh_header_background = 0x7f0200eb;

        public static final int ic_pulltorefresh_arrow = 0x7f02008e;

    }

    /**
     * Constants are inlined into callers, so changes need a rebuild of callers.
     */
    public static final class id {

        public static final int pull_to_refresh_header = 0x7f0e0078;
        public static final int pull_to_refresh_image = 0x7f0e0079;
        public static final int pull_to_refresh_progress = 0x7f0e007a;
        public static final int pull_to_refresh_text = 0x7f0e007b;
        public static final int pull_to_refresh_updated_at = 0x7f0e007c;

    }

    /**
     * A single constant, inlined into callers at compile time.
     */
    public static final class layout {

        public static final int pull_to_refresh_header = 0x7f040040;

    }

    /**
     * Constants are inlined at compile time, so callers must recompile when any value changes.
     */
    public static final class string {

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
}
