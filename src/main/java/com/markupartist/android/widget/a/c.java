package com.markupartist.android.widget.a;

/**
 * Constants are inlined into callers, so changes need a rebuild of callers.
 */
public final class c {

    public static final int pull_to_refresh_header = 0x7f0e0078;
    public static final int pull_to_refresh_image = 0x7f0e0079;
    public static final int pull_to_refresh_progress = 0x7f0e007a;
    public static final int pull_to_refresh_text = 0x7f0e007b;
    public static final int pull_to_refresh_updated_at = 0x7f0e007c;

}
