/*
 * Tests of how TabActivity reacts to projector events and to losing wifi. WithProjector gives each
 * test a listening loopback socket. send() accepts the app's connection and writes an event line,
 * and readLine() waits for the app's reply. Dialogs are found by their fragment tags. The wifi
 * test sends network-state broadcasts straight to the activity instead of going through the
 * socket.
 */
package com.teltetix.ezdisplay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class ProjectorEventsTest extends WithProjector {
    private TabActivity start() {
        // Bit 0 alone gives only the photo tab, and window focus is given so that the activity is
        // fully running before events arrive.
        return start(0x01, "1.0").windowFocusChanged(true).get();
    }

    private static boolean shown(TabActivity activity, String tag) {
        Fragment dialog = activity.getFragmentManager().findFragmentByTag(tag);
        // A fragment that is found but not added counts as not shown.
        return dialog != null && dialog.isAdded();
    }

    @Test
    public void pausedShowsDialogAndResumedDismissesItAndStopsTheDisplay() throws Exception {
        TabActivity activity = start();
        // The first send accepts the connection that TabActivity opened during setup.
        send("paused");
        WithProjector.idleUntil(() -> shown(activity, "pausedByProjectorAlert"));
        // The app has to answer the resume with a "stop" line and take the pause dialog down.
        send("resumed 1 0");
        assertEquals("stop", readLine());
        WithProjector.idleUntil(() -> !shown(activity, "pausedByProjectorAlert"));
    }

    @Test
    public void projectionStateChangeStopsTheDisplayAndStoppedShowsDialog() throws Exception {
        TabActivity activity = start();
        // A "state" line alone already makes the app send "stop", before any "stopped" event
        // arrives.
        send("state 2 0");
        assertEquals("stop", readLine());
        send("stopped");
        WithProjector.idleUntil(() -> shown(activity, "stoppedByProjectorAlert"));
    }

    @Test
    public void refusedConnectionFinishes() throws Exception {
        server.close(); // its port refuses the connection
        // No focus is given here: the failed connect on its own has to finish the activity and
        // show the toast.
        TabActivity activity = start(0x01, "1.0").get();
        WithProjector.idleUntil(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not connect"));
    }

    @Test
    public void wifiDisconnectedFinishes() {
        TabActivity activity = start();
        // A connected-wifi broadcast must leave the activity running, so only the later disconnect
        // can be what finishes it.
        activity.sendBroadcast(wifi(DetailedState.CONNECTED, State.CONNECTED));
        // Idling the main looper delivers the broadcast to the activity's receiver before the
        // check.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.sendBroadcast(wifi(DetailedState.DISCONNECTED, State.DISCONNECTED));
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static Intent wifi(DetailedState detailed, State state) {
        // The extra carries a Robolectric-built NetworkInfo of the wifi type, marked available,
        // with the given detailed and coarse states.
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }
}
