/*
 * Binds the web viewer tab to WebViewerFragment under a fixed tag, with the activity passed as
 * both arguments.
 */
package com.teltetix.ezdisplay.activity;

import android.os.Bundle;

public class WebViewerTabListener extends TabSwitchListener {
    public WebViewerTabListener(TabActivity activity, Bundle args) {
        super(activity, activity, "com.teltetix.remote.TabActivity.web_viewer",
                WebViewerFragment.class, args);
    }
}
