/*
 * Falcon subclass whose createSocket returns the static FalconTest.testSocket, letting tests
 * supply the socket.
 */
package com.teltetix.falcon;

import java.net.DatagramSocket;

class TestFalcon extends Falcon {
    final FalconTest test;
    TestFalcon(FalconTest v) {
        super();
        test = v;
    }

    @Override
    protected DatagramSocket createSocket() {
        return FalconTest.testSocket;
    }
}
