/*
 * Checks each outgoing packet in place of sending it: the UTF-8 text before the first NUL must
 * equal "10:12". It then wakes the test thread waiting on the owner's test monitor.
 */
package com.teltetix.falcon;

import java.net.DatagramPacket;
import java.net.SocketException;
import java.nio.charset.Charset;

import junit.framework.Assert;

/**
 * Same check as AssertingTestSocket, but it expects command 10, argument 12.
 */
class AssertingTenTestSocket extends TestDatagramSocket {
    final FalconTest.CommandTenCase owner;
    AssertingTenTestSocket(FalconTest.CommandTenCase v) throws SocketException {
        super(v.test);
        owner = v;
    }

    @Override
    public void send(DatagramPacket p) {
        String envelop = new String(p.getData(),0, p.getLength(),
                Charset.forName("UTF-8"));
        // A packet holding only NUL characters splits into an empty array, because split drops
        // trailing empty strings, and so fails below.
        String[] elements = envelop.split("\0");
        if (elements.length > 0) {
            Assert.assertTrue(elements[0].startsWith("10:"));
            // Must be exactly "10:12".
            Assert.assertEquals("10:12", elements[0]);
        } else {
            Assert.fail();
        }
        synchronized (owner.test) {
            owner.test.notify();
        }
    }
}
