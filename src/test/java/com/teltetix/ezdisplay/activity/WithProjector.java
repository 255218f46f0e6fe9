/*
 * Base class for the activity tests. Before each test it opens a TCP server on a free loopback
 * port, and it closes it after. start() builds TabActivity from an intent carrying that port and a
 * ProjectorInfo read from a hand-written Parcel. send() accepts the app's connection the first
 * time it is used and writes a line. readLine() and idleUntil() run the main looper, which
 * Robolectric doesn't run on its own, until a condition holds or five seconds pass.
 */
package com.teltetix.ezdisplay.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.teltetix.falcon.Falcon.ProjectorInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** TabActivity started as the launcher starts it, against the projector's TCP side on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
abstract class WithProjector {
    /**
     * Package-private so that a test can close it early and make the app's connection fail.
     */
    ServerSocket server;
    /**
     * The app's side of the connection, accepted on the first send and reused after that; a test
     * that never sends never accepts it.
     */
    private Socket app;

    @Before
    public void listen() throws IOException {
        // Port 0 picks a free port, which the intent passes on to the app, and the timeout stops
        // accept from blocking for more than five seconds.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
    }

    @After
    public void close() throws IOException {
        server.close();
    }

    Intent intent(int features, String version) {
        // ProjectorInfo.CREATOR reads the fields back in this order: address, port, feature bits,
        // name, version.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("127.0.0.1");
        parcel.writeInt(63630);
        parcel.writeInt(features);
        parcel.writeString("Room");
        parcel.writeString(version);
        // Without rewinding to the start, CREATOR would begin reading after the written data.
        parcel.setDataPosition(0);
        return new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)
                .putExtra("com.teltetix.remote.TabActivity.server_address", "127.0.0.1")
                .putExtra("com.teltetix.remote.TabActivity.server_version", version)
                .putExtra("com.teltetix.remote.TabActivity.ez_display_port_number", server.getLocalPort())
                .putExtra("com.teltetix.remote.TabActivity.projector_info", ProjectorInfo.CREATOR.createFromParcel(parcel));
    }

    ActivityController<TabActivity> start(int features, String version) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // app has already tried to connect when this returns.
        return Robolectric.buildActivity(TabActivity.class, intent(features, version)).setup();
    }

    void send(String line) throws IOException {
        if (app == null) {
            app = server.accept();
        }
        app.getOutputStream().write((line + "\n").getBytes("UTF-8"));
    }

    /** Runs the main looper until the app has sent a line, and reads it. */
    String readLine() throws Exception {
        InputStream in = app.getInputStream();
        // available() turns positive only once bytes arrive, and the looper keeps running in the
        // meantime so the app can send.
        idleUntil(() -> {
            try {
                return in.available() > 0;
            } catch (IOException e) {
                // A BooleanSupplier can't throw a checked exception, so the IOException is
                // wrapped.
                throw new UncheckedIOException(e);
            }
        });
        return new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms for up to 5000 ms, idling the main looper before each check so that
        // posted callbacks have run.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Reached only when five seconds pass without the condition ever holding.
        fail("timed out");
    }
}
