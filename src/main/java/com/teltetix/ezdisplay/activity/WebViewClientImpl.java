/*
 * Keeps the fragment's pageLoading flag in step with page loads; the reload button reads that
 * flag. It also refreshes the URL text, favicon and navigation buttons whenever a page starts or
 * finishes.
 */
package com.teltetix.ezdisplay.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Loads pages inside the WebView and keeps the URL bar and buttons in step with them. */
class WebViewClientImpl extends WebViewClient {
    private final WebViewerFragment fragment;

    WebViewClientImpl(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.pageLoading = true;
        fragment.urlEditText.setText(url);
        // The old page's icon is cleared here; the chrome client sets the new icon when it
        // arrives.
        fragment.faviconImageView.setImageDrawable(null);
        fragment.updateNavButtons();
        fragment.reloadButton.setEnabled(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.pageLoading = false;
        fragment.updateNavButtons();
        // Both the field and the method must be true. The scripts are injected again after every
        // finished page, because each new page load begins without them.
        if (fragment.html5VideoEnabled && fragment.isHtml5VideoEnabled()) {
            fragment.injectStaticVideoScript();
            fragment.injectVideoDetectScript();
        }
    }
}
