/*
 * Tests of Falcon's UDP messages over loopback. The first test checks that sendCommand puts the
 * command and its argument into a datagram for two command ids, each with its own testSocket case,
 * and waits on this test's monitor. The second test acts as a projector answering a search. It
 * checks what the projector listener and the found listener receive.
 */
package com.teltetix.falcon;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FalconTest {
    /**
     * Static so the socket for the current case can be reached from outside this instance, and it
     * is reassigned before each call to assertCommandSent.
     */
    static DatagramSocket testSocket;

    /**
     * Inner classes, so each one holds the enclosing test in its test field; the two classes
     * differ only in their type.
     */
    class CommandOneCase {
        final FalconTest test = FalconTest.this;
    }

    class CommandTenCase {
        final FalconTest test = FalconTest.this;
    }

    @Test
    public void sendCommandSendsCommandColonArgument() throws Exception {
        testSocket = new AssertingTestSocket(new CommandOneCase());
        assertCommandSent(1);
        testSocket = new AssertingTenTestSocket(new CommandTenCase());
        assertCommandSent(10);
    }

    // The asserting socket checks the datagram and notifies this test; a wrong one never does.
    private synchronized void assertCommandSent(int commandId) throws Exception {
        TestFalcon falcon = new TestFalcon(this);
        long start = System.currentTimeMillis();
        // The info targets loopback port 63630 with feature bits 0, and 12 is passed after the
        // command id.
        falcon.sendCommand(new Falcon.ProjectorInfo(falcon, InetAddress.getLoopbackAddress(), 63630, 0, "Room", "1"),
                commandId, 12);
        // wait releases this synchronized method's monitor so that a notify can get in; it returns
        // on a notify or after 5000 ms.
        wait(5000);
        // wait gives no result, so the elapsed time is what tells a notify apart from a timeout.
        assertTrue("no command sent", System.currentTimeMillis() - start < 5000);
        falcon.close();
    }

    @Test
    public void answersReachTheListenersAndTheFirstFromAnAddressIsFound() throws Exception {
        List<Falcon.ProjectorInfo> infos = new ArrayList<Falcon.ProjectorInfo>();
        List<String> found = new ArrayList<String>();
        // Port 0 lets the system pick a free port, and the search is then aimed at that port.
        DatagramSocket projector = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        projector.setSoTimeout(5000);
        Falcon falcon = new Falcon();
        // The listener may run on another thread, so the list is changed and notified only while
        // holding its lock.
        falcon.setProjectorListener((instance, p) -> {
            synchronized (infos) {
                infos.add(p);
                infos.notify();
            }
        });
        falcon.setProjectorFoundListener((p, source) -> found.add(source));
        falcon.search(InetAddress.getLoopbackAddress(), projector.getLocalPort());
        DatagramPacket query = new DatagramPacket(new byte[64], 64);
        projector.receive(query);
        // The search query is "0:0".
        assertEquals("0:0", new String(query.getData(), 0, query.getLength(), "UTF-8"));
        String good = String.join("\0", "0:133", "Room 1", "2.1");
        for (String answer : new String[] {String.join("\0", "0:x", "Bad", "1"), good, good}) {
            byte[] data = answer.getBytes("UTF-8");
            projector.send(new DatagramPacket(data, data.length, query.getSocketAddress()));
        }
        synchronized (infos) {
            // Waits in 100 ms steps until two infos arrive or five seconds pass, and wait releases
            // the lock so that the listener can add.
            for (long end = System.currentTimeMillis() + 5000; infos.size() < 2 && System.currentTimeMillis() < end; ) {
                infos.wait(100);
            }
        }
        falcon.close();
        assertEquals(2, infos.size());
        assertEquals(List.of("127.0.0.1"), found);
        Falcon.ProjectorInfo info = infos.get(0);
        // The port comes from the answer's source, which is the projector socket's port.
        assertEquals("Room 1 2.1 " + projector.getLocalPort(), info.name + " " + info.version + " " + info.port);
        // 133: bits 0, 2 and 7
        assertTrue(info.supportsPhotoViewer() && info.supportsWebViewer() && info.supportsHtml5Video());
        // Bit 1, which the doc viewer check reads, is clear in 133.
        assertFalse(info.supportsDocViewer() || info.supportsMultiRegionsDisplay());
        projector.close();
    }
}
