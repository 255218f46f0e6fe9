/*
 * Datagram socket that keeps a reference to its FalconTest and overrides nothing.
 */
package com.teltetix.falcon;

import java.net.DatagramSocket;
import java.net.SocketException;

class TestDatagramSocket extends DatagramSocket {
    final FalconTest test;
    public TestDatagramSocket(FalconTest v) throws SocketException {

        test = v;
    }
}
