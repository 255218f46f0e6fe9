/*
 * Acts as a projector on UDP port 63630 of loopback. It waits for the search activity's query,
 * then answers with NUL-separated feature bits, name and version. The test then checks that the
 * activity finishes after starting TabActivity with the address, the version and the parsed
 * projector info.
 */
package com.teltetix.ezdisplay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teltetix.falcon.Falcon.ProjectorInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectorSearchActivityTest {
    @Test
    public void firstProjectorFoundOpensItsTabs() throws Exception {
        // The socket is bound before the activity starts, so the query can't arrive before it
        // exists, and the timeout makes receive fail instead of hanging.
        DatagramSocket projector = new DatagramSocket(63630, InetAddress.getLoopbackAddress());
        projector.setSoTimeout(5000);
        ProjectorSearchActivity activity = Robolectric.buildActivity(ProjectorSearchActivity.class,
                new Intent().putExtra("search_address", "127.0.0.1")).setup().get();
        DatagramPacket query = new DatagramPacket(new byte[64], 64);
        projector.receive(query);
        // "0:5" sets feature bits 0 and 2, which the last assertion reads as the photo and web
        // viewers with no doc viewer.
        byte[] answer = String.join("\0", "0:5", "Room", "2.0").getBytes("UTF-8");
        // The reply goes to the query's source address, so it reaches the socket the activity
        // searched from.
        projector.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
        projector.close();

        WithProjector.idleUntil(activity::isFinishing);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabActivity.class.getName() + " 127.0.0.1 2.0", intent.getComponent().getClassName() + " "
                + intent.getStringExtra("com.teltetix.remote.TabActivity.server_address") + " "
                + intent.getStringExtra("com.teltetix.remote.TabActivity.server_version"));
        ProjectorInfo info = intent.getParcelableExtra("com.teltetix.remote.TabActivity.projector_info");
        assertTrue(info.supportsPhotoViewer() && info.supportsWebViewer() && !info.supportsDocViewer());
    }
}
