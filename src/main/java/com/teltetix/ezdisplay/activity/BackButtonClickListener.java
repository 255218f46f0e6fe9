/*
 * Sends a click on its view to the WebViewerFragment's goBackPage; it keeps no state of its own.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    private final WebViewerFragment fragment;

    BackButtonClickListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBackPage();
    }
}
