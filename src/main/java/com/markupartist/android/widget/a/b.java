package com.markupartist.android.widget.a;

/**
 * Compile-time constants; callers inline them and must recompile when values change.
 */
public final class b {

    public static final int icon = 0x7f0200ae;
    public static final int pull_to_refresh_header_background = 0x7f0200eb;

    public static final int ic_pulltorefresh_arrow = 0x7f02008e;

}
