/*
 * Runnable that sends one UDP datagram holding a command id and argument to a projector, through
 * the socket, address and port its ProjectorInfo carries. Set the values in the constructor, then
 * run it once per command.
 */
package com.teltetix.falcon;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

class ProjectorMessageSender implements Runnable {
    final Falcon.ProjectorInfo projector;
    final int commandId;
    final int commandArg;

    ProjectorMessageSender(Falcon.ProjectorInfo projector, int commandId, int commandArg) {
        this.projector = projector;
        this.commandId = commandId;
        this.commandArg = commandArg;
    }

    @Override
    public void run() {
        // Send "commandId:commandArg" to the projector
        try {
            // With commandId 1 and commandArg 12 the payload is the text "1:12", encoded with the
            // platform default charset.
            final byte[] buf = (commandId + ":" + commandArg).getBytes();
            // The socket belongs to the projector and is not closed here, so later senders reuse
            // it.
            DatagramSocket s = projector.getSocket();
            s.send(new DatagramPacket(buf, buf.length, projector.address, projector.port));
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
