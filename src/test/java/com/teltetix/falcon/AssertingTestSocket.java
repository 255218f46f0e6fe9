/*
 * Test socket whose send checks the datagram instead of transmitting it: the text before any NUL
 * must be exactly "1:12". It then wakes the test thread waiting on owner.test.
 */
package com.teltetix.falcon;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.charset.Charset;

import junit.framework.Assert;

class AssertingTestSocket extends DatagramSocket {
    final FalconTest.CommandOneCase owner;
    AssertingTestSocket(FalconTest.CommandOneCase v) throws SocketException {
        owner = v;
    }

    @Override
    public void send(DatagramPacket p) {
        String envelop = new String(p.getData(),0, p.getLength(),
                Charset.forName("UTF-8"));
        // A payload of only NUL characters splits to an empty array and fails the test.
        String[] elements = envelop.split("\0");
        if (elements.length > 0) {
            Assert.assertTrue(elements[0].startsWith("1:"));
            Assert.assertEquals("1:12", elements[0]);
        } else {
            Assert.fail();
        }
        // notify needs the monitor of owner.test held, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (owner.test) {
            owner.test.notify();
        }
    }
}
