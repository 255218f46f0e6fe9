/*
 * Reads the fragment's pageLoading flag, which the web client sets when a page starts and clears
 * when it finishes, to choose between stop and reload.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

/** Stops the page while it loads, and reloads it otherwise. */
class ReloadButtonClickListener implements View.OnClickListener {
    private final WebViewerFragment fragment;

    ReloadButtonClickListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.pageLoading) {
            fragment.stopPageLoading();
        } else {
            fragment.reloadPage();
        }
    }
}
