/*
 * Wraps a URL in a view intent so that an app that handles video can play it, launched from the
 * fragment.
 */
package com.teltetix.ezdisplay.activity;

import android.content.Intent;
import android.net.Uri;

/** Opens a video that the page started in a video viewer. */
class VideoUrlFoundRunnable implements Runnable {
    private final WebViewerFragment fragment;
    private final String url;

    VideoUrlFoundRunnable(WebViewerFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        fragment.startActivity(intent);
    }
}
