/*
 * Handles the URL field's editor actions. Whenever it handles one, it loads the address in the
 * fragment's WebView and closes the soft keyboard.
 */
package com.teltetix.ezdisplay.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Loads the typed address on go, done or enter; http:// goes before an address without a scheme.
 */
class UrlEditorActionListener implements TextView.OnEditorActionListener {
    private final WebViewerFragment fragment;

    UrlEditorActionListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware enter sends both a down and an up event; counting only the down event loads
        // the page once per press, and the up event returns false.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_DONE && !enter) {
            return false;
        }
        String url = v.getText().toString().trim();
        // Blank input loads nothing, but the keyboard still closes.
        if (url.length() > 0) {
            fragment.webView.loadUrl(url.contains("://") ? url : "http://" + url);
        }
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returning true consumes the action, so the field does not apply its default handling.
        return true;
    }
}
