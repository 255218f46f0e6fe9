/*
 * Tests of the web viewer tab, started as the only tab so its fragment is shown and can be found
 * by tag. They drive the address field, the navigation buttons and the full-screen menu item
 * through Robolectric's WebView shadow. They check the script injection when a page finishes, and
 * that a found video address opens a video viewer except for a playlist.
 */
package com.teltetix.ezdisplay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;

import com.teltetix.ezdisplay.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebViewerFragmentTest extends WithProjector {
    private TabActivity activity;
    private WebViewerFragment fragment;

    // Web viewer (bit 2), with or without HTML5 video (bit 7): the only tab, so it is shown.
    private View start(int features) {
        activity = start(features, "1.0").get();
        fragment = (WebViewerFragment) activity.getFragmentManager()
                .findFragmentByTag("com.teltetix.remote.TabActivity.web_viewer");
        return fragment.getView();
    }

    private String load(String typed) {
        fragment.urlEditText.setText(typed);
        // The GO action runs the field's editor listener, and the shadow then reports the last URL
        // passed to loadUrl.
        fragment.urlEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        return shadowOf(fragment.webView).getLastLoadedUrl();
    }

    @Test
    public void defaultPageLoadsTypedAddressesLoadAndTheHintShowsForOneAndAHalfSeconds() {
        start(0x04);
        // Setup alone loads the page named by the default_web_page string.
        assertEquals(activity.getString(R.string.default_web_page), shadowOf(fragment.webView).getLastLoadedUrl());
        assertEquals("http://example.com/a", load("example.com/a"));
        assertEquals("https://example.org/", load("https://example.org/"));
        // Blank input loads nothing, so the last loaded URL is still the previous one.
        assertEquals("https://example.org/", load(" "));
        // The hint is visible right after these loads and gone once 1500 ms of looper time pass.
        assertEquals(View.VISIBLE, fragment.getHintView().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, fragment.getHintView().getVisibility());
    }

    @Test
    public void navButtonsActOnTheWebViewAndFullScreenHidesTheBars() {
        View root = start(0x04);
        ImageView back = (ImageView) root.findViewById(R.id.button_back);
        ShadowWebView web = shadowOf(fragment.webView);
        web.pushEntryToHistory("http://a/");
        web.pushEntryToHistory("http://b/");
        // The client's onPageStarted is called by hand, and the fragment copies its URL into the
        // address field.
        web.getWebViewClient().onPageStarted(fragment.webView, "http://b/", null);
        assertEquals("http://b/", fragment.urlEditText.getText().toString());
        assertEquals(R.drawable.ic_back_holo_dark, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        root.findViewById(R.id.button_forward).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        root.findViewById(R.id.button_reload).performClick(); // while loading: stops
        // After onPageFinished the page no longer counts as loading, so only the next press
        // reloads, which gives the reload count of 1.
        web.getWebViewClient().onPageFinished(fragment.webView, "http://b/");
        root.findViewById(R.id.button_reload).performClick();
        assertEquals(1, web.getReloadInvocations());

        // Full screen hides both the action bar and the nav bar, and the exit button brings both
        // back.
        shadowOf(activity).clickMenuItem(R.id.toogle_fullscreen);
        assertFalse(activity.getActionBar().isShowing());
        assertEquals(View.GONE, root.findViewById(R.id.nav_bar).getVisibility());
        root.findViewById(R.id.button_exit_full_screen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the bar's animation
        assertTrue(activity.getActionBar().isShowing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.nav_bar).getVisibility());
    }

    private List<String> loadsOnPageFinished(int features) {
        start(features);
        List<String> loads = new ArrayList<String>();
        // The fragment's webView field is replaced by a view that only records each loadUrl call,
        // so javascript: loads can be counted and read.
        fragment.webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                loads.add(url);
            }
        };
        // onPageFinished is called directly with the recording view, so every URL the client loads
        // ends up in the list.
        new WebViewClientImpl(fragment).onPageFinished(fragment.webView, "http://a/");
        return loads;
    }

    @Test
    public void pageFinishedInjectsBothVideoScriptsOnlyWithHtml5Video() {
        // 0x84 sets bits 2 and 7, the web viewer plus HTML5 video.
        List<String> loads = loadsOnPageFinished(0x84);
        assertEquals(2, loads.size());
        // The order is fixed: the script using getElementsByTagName comes first, and the one
        // naming videoUrlDetectorInstalled comes second.
        assertTrue(loads.get(0).startsWith("javascript:") && loads.get(0).contains("getElementsByTagName"));
        assertTrue(loads.get(1).startsWith("javascript:") && loads.get(1).contains("videoUrlDetectorInstalled"));
        // Without bit 7 nothing is injected.
        assertEquals(List.of(), loadsOnPageFinished(0x04));
    }

    @Test
    public void foundVideoOpensTheViewerUnlessItIsAPlaylist() {
        start(0x84);
        // A .m3u8 address starts no activity.
        fragment.findVideoUrl("http://a/list.m3u8");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The query string stays in the data URI, and having it doesn't keep the viewer from
        // opening.
        fragment.findVideoUrl("http://a/movie.mp4?x=1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/* http://a/movie.mp4?x=1",
                intent.getAction() + " " + intent.getType() + " " + intent.getDataString());
    }
}
