/*
 * Mirrors the WebView's load progress and page icon into the web viewer fragment's progress bar
 * and favicon view.
 */
package com.teltetix.ezdisplay.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    private final WebViewerFragment fragment;

    WebViewChromeClient(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressBar.setProgress(newProgress);
        // The bar hides only at 100: a progress of 40 sets the bar to 40 and keeps it visible.
        fragment.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        fragment.faviconImageView.setImageBitmap(icon);
    }
}
