/*
 * Sends a click on its view to the WebViewerFragment's exitFullScreen; it keeps only that fragment
 * reference.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class ExitFullScreenClickListener implements View.OnClickListener {
    private final WebViewerFragment fragment;

    ExitFullScreenClickListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitFullScreen();
    }
}
