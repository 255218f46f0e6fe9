package com.markupartist.android.widget.a;

/**
 * A single constant, inlined into callers at compile time.
 */
public final class d {

    public static final int pull_to_refresh_header = 0x7f040040;

}
