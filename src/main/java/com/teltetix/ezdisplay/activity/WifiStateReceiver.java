/*
 * Reads the network info that WifiManager.NETWORK_STATE_CHANGED_ACTION broadcasts carry. A
 * broadcast without that extra is ignored, and any state that is not connected finishes the tab
 * activity.
 */
package com.teltetix.ezdisplay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/** Closes the tabs when the Wi-Fi network is no longer connected. */
class WifiStateReceiver extends BroadcastReceiver {
    private final TabActivity activity;

    WifiStateReceiver(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null && !info.isConnected()) {
            activity.finish();
        }
    }
}
