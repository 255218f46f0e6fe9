/*
 * Provides an in-app browser tab built on SketchFragment. It configures a WebView with JavaScript
 * and DOM storage, back, forward and reload buttons, and a URL field. A full-screen mode hides the
 * action bar and nav bar, and its state survives recreation through the hideBars key. Scripts read
 * from raw resources run in the page and report video addresses back through findVideoUrl, which
 * the WebView exposes under the name injectedObject. Page history is saved into savedWebState when
 * the view is destroyed, so a recreated view restores it instead of loading the default page
 * again.
 */
package com.teltetix.ezdisplay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.teltetix.ezdisplay.R;
import com.teltetix.falcon.Falcon.ProjectorInfo;
import com.teltetix.utils.AppUtils;
import com.teltetix.utils.DebugLog;

import java.io.IOException;

public class WebViewerFragment extends SketchFragment {

    ProgressBar progressBar;
    private ImageView backButton;
    private ImageView forwardButton;
    ImageView reloadButton;
    WebView webView;
    ImageView faviconImageView;
    EditText urlEditText;
    /**
     * Empty until onDestroyView saves WebView state into it; initWebView treats an empty bundle as
     * the first creation and loads the default page.
     */
    private Bundle savedWebState = new Bundle();
    private View exitFullScreenButton;
    private View navBar;
    /**
     * Read by onCreateOptionsMenu, which adds no menu items while this is true.
     */
    private boolean fullScreen;
    private final WebChromeClient chromeClient = new WebViewChromeClient(this);
    /**
     * Set from ProjectorInfo in onCreate; it is a separate value from the manifest flag returned
     * by isHtml5VideoEnabled.
     */
    boolean html5VideoEnabled;
    boolean pageLoading = false;


    private void inflateLayout(LayoutInflater inflater) {
    }

    private void initUrlBar(View rootView) {
        urlEditText = (EditText) rootView.findViewById(R.id.urlText);
        urlEditText.setOnEditorActionListener(new UrlEditorActionListener(this));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View rootView, Bundle savedInstanceState) {
        webView = (WebView) rootView.findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(chromeClient);
        settings.setDomStorageEnabled(true);
        faviconImageView = (ImageView) rootView
                .findViewById(R.id.favicon_image_view);
        webView.setWebViewClient(new WebViewClientImpl(this));

        // Restore order: the framework's saved state first, then state kept from an earlier view
        // of this same fragment, and the default URL only when neither exists.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            if (savedWebState.size() == 0) {
                webView.loadUrl(getDefaultUrl());
            } else {
                webView.restoreState(savedWebState);
            }
        }
        // Only methods annotated with @JavascriptInterface, such as findVideoUrl, are callable
        // from page scripts through this name.
        webView.addJavascriptInterface(this, "injectedObject");
    }

    private void initNavButtons(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.button_back);
        // All three buttons start disabled; updateNavButtons later enables back and forward from
        // the WebView history.
        backButton.setEnabled(false);
        backButton.setOnClickListener(new BackButtonClickListener(this));
        forwardButton = (ImageView) rootView.findViewById(R.id.button_forward);
        forwardButton.setEnabled(false);
        forwardButton.setOnClickListener(new ForwardButtonClickListener(this));
        reloadButton = (ImageView) rootView.findViewById(R.id.button_reload);
        reloadButton.setEnabled(false);
        reloadButton.setOnClickListener(new ReloadButtonClickListener(this));
    }

    private void enterFullScreen() {
        this.fullScreen = true;
        getActivity().getActionBar().hide();
        // The exit button becomes visible so the user has a way out while the nav bar and action
        // bar are hidden.
        exitFullScreenButton.setVisibility(View.VISIBLE);
        navBar.setVisibility(View.GONE);
    }

    final void exitFullScreen() {
        this.fullScreen = false;
        getActivity().getActionBar().show();
        // INVISIBLE keeps the exit button's layout space, unlike the nav bar, which is removed
        // with GONE during full screen.
        exitFullScreenButton.setVisibility(View.INVISIBLE);
        navBar.setVisibility(View.VISIBLE);
    }

    final boolean isHtml5VideoEnabled() {
        boolean html5VideoEnabled = false;
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            // Reads the html5.video boolean from the hosting activity's manifest meta-data. The
            // result is false when there is no meta-data or the component cannot be found.
            ActivityInfo activityInfo = packageManager.getActivityInfo(getActivity()
                            .getComponentName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                html5VideoEnabled = activityInfo.metaData
                        .getBoolean("html5.video");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return html5VideoEnabled;
    }

    private String getDefaultUrl() {
        return getString(R.string.default_web_page);
    }

    final void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    final void stopPageLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    final void goForwardPage() {
        if (webView != null) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }
    }

    final void goBackPage() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    final void logBackForwardList() {
        DebugLog.debug("WebViewerFragment", "webBackForwardList:");
        // Works on a copy of the history, so logging does not affect navigation.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        for (int i = 0; i < webBackForwardList.getSize(); i++) {
            DebugLog.debug("WebViewerFragment", "====webBackForwardList[" + i
                    + "]");
            DebugLog.debug("WebViewerFragment",
                    "Original:" + webBackForwardList.getItemAtIndex(i).getOriginalUrl());
            DebugLog.debug("WebViewerFragment", "Url:"
                    + webBackForwardList.getItemAtIndex(i).getUrl());
            DebugLog.debug("WebViewerFragment", "====End====");
        }
    }

    final WebHistoryItem getForwardHistoryItem() {
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        int currentIndex = backForwardList.getCurrentIndex();
        WebHistoryItem forwardHistoryItem = null;
        // Example: with 3 entries and current index 1 this returns the entry at index 2; with
        // current index 2 there is no later entry and it returns null.
        if (currentIndex + 1 < backForwardList.getSize()) {
            currentIndex = currentIndex + 1;
            forwardHistoryItem = backForwardList.getItemAtIndex(currentIndex);
        }
        return forwardHistoryItem;
    }

    final void updateNavButtons() {
        if (webView != null) {
            // The enabled state and the icon both follow canGoBack and canGoForward, so they
            // always agree.
            backButton.setEnabled(webView.canGoBack());
            backButton
                    .setImageResource(webView.canGoBack() ? R.drawable.ic_back_holo_dark
                            : R.drawable.ic_back_disabled_holo_dark);
            forwardButton.setEnabled(webView.canGoForward());
            forwardButton
                    .setImageResource(webView.canGoForward() ? R.drawable.ic_forward_holo_dark
                            : R.drawable.ic_forward_disabled_holo_dark);
        }
    }

    final void injectVideoDetectScript() {
        DebugLog.debug("WebViewerFragment", "injectJavaScriptToDetectVideoElement");
        try {
            // Prefixing the raw resource text with javascript: makes loadUrl run it in the current
            // page. A missing resource or a read failure is printed and ignored.
            webView.loadUrl("javascript:"
                    + AppUtils.readStreamAsString(getResources().openRawResource(
                    R.raw.detect_dynamic_video)));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void injectStaticVideoScript() {
        DebugLog.debug("WebViewerFragment", "tryToFindVideoUrl");
        try {
            webView.loadUrl("javascript:"
                    + AppUtils.readStreamAsString(getResources().openRawResource(
                    R.raw.detect_static_video)));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_viewer;
    }

    @JavascriptInterface
    public void findVideoUrl(String videoUrl) {
        // Called from page JavaScript on a thread other than the UI thread, so the result is
        // passed to the UI through runOnUiThread. A null URL is ignored.
        if (videoUrl != null) {
            DebugLog.debug("WebViewerFragment", "findVideoUrl:" + videoUrl);
            Uri uri = Uri.parse(videoUrl);

            String extensionName = AppUtils
                    .getFileExtension(uri.getPath());
            // Addresses with an m3u8 extension are dropped whatever their case; every other URL is
            // passed on.
            if (!"m3u8".equalsIgnoreCase(extensionName)) {
                getActivity().runOnUiThread(new VideoUrlFoundRunnable(this, videoUrl));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the favicon database in the app's private icons directory so the WebView can
        // supply page icons.
        WebIconDatabase.getInstance().open(
                getActivity().getDir("icons", Context.MODE_PRIVATE)
                        .getPath());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as a rotation, leaves full screen and shows the bars
        // again.
        exitFullScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle fragmentArguments = getArguments();
        // The arguments must contain projector_info, which TabActivity.addWebViewerTab puts in its
        // bundle.
        ProjectorInfo projectorInfo = fragmentArguments.getParcelable("projector_info");
        this.html5VideoEnabled = projectorInfo.supportsHtml5Video();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!fullScreen) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.web_viewer, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        // initWebView runs before initNavButtons; the full-screen views are looked up before the
        // hideBars restore below, because enterFullScreen and exitFullScreen use them.
        inflateLayout(inflater);
        initWebView(rootView, savedInstanceState);
        initNavButtons(rootView);
        initUrlBar(rootView);

        exitFullScreenButton = rootView
                .findViewById(R.id.button_exit_full_screen);
        exitFullScreenButton.setOnClickListener(new ExitFullScreenClickListener(this));
        navBar = rootView.findViewById(R.id.nav_bar);

        if (savedInstanceState != null) {
            // hideBars comes from onSaveInstanceState and reflects whether the action bar was
            // hidden.
            if (savedInstanceState.getBoolean("hideBars")) {
                enterFullScreen();
            } else {
                exitFullScreen();
            }
        }

        StreamingHintHelper.setup(getResources(),
                R.raw.start_streaming_web, getHintView(),
                getHintImageView(), getHintTextView());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // State is saved before the page is blanked with loadData, so savedWebState keeps the
            // real history rather than the empty page.
            webView.saveState(savedWebState);
            webView.freeMemory();
            webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (webView != null) {
            // The WebView is destroyed here, after onDestroyView has already saved its state and
            // detached its clients.
            webView.destroy();
        }
    }

    @Override
    public void onLowMemory() {
        if (webView != null) {
            webView.freeMemory();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // Only the full-screen item is handled here; every other item reports not consumed.
        if (item.getItemId() == R.id.toogle_fullscreen) {
            enterFullScreen();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard that the URL field may have opened, using that field's window
        // token.
        imm.hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            if (webView != null) {
                // The current URL is also saved under lastVisitedUrl next to the full WebView
                // state.
                outState.putString("lastVisitedUrl", webView.getUrl());
                webView.saveState(outState);
            }
            outState.putBoolean("hideBars", !getActivity().getActionBar().isShowing());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // streamingHint is set up by the superclass; the hint is shown again each time the
        // fragment starts.
        streamingHint.showFor(1500);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
