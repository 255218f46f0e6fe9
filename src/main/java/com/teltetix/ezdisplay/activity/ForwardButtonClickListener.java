/*
 * Sends a click on its view to the WebViewerFragment's goForwardPage; it keeps only that fragment
 * reference.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class ForwardButtonClickListener implements View.OnClickListener {
    private final WebViewerFragment fragment;

    ForwardButtonClickListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goForwardPage();
    }
}
