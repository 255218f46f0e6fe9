/*
 * One Falcon owns one UDP socket, which is created on the first send together with a receiver
 * thread. Every command, including search, goes out on its own thread through a
 * ProjectorMessageSender. The receiver parses info answers into ProjectorInfo and passes every one
 * to projectorListener, but passes only the first answer from each source address to
 * projectorFoundListener. Both listeners run on the receiver thread, and close() ends the socket
 * and with it the receiver.
 */
package com.teltetix.falcon;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds projectors and sends them commands over UDP. Each datagram is UTF-8 text whose elements
 * are separated by NUL; the first element is "commandId:commandArg".
 */
public class Falcon implements Runnable {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Null until getSocket first runs; reads and writes happen under this object's lock.
     */
    private DatagramSocket socket;
    private FalconProjectorListener projectorListener;
    private ProjectorFoundListener projectorFoundListener;
    /**
     * Host addresses already reported to projectorFoundListener; only the receiver thread touches
     * this set.
     */
    private final Set<String> foundSources = new HashSet<String>();

    protected DatagramSocket createSocket() throws SocketException {
        DatagramSocket s = new DatagramSocket();
        s.setBroadcast(true);
        return s;
    }

    // Opened on first use, with the thread that receives the answers.
    synchronized DatagramSocket getSocket() throws SocketException {
        // The lock makes the socket and its receiver thread get created exactly once, even when
        // two command threads call this at the same time.
        if (socket == null) {
            socket = createSocket();
            // Starting the thread after the assignment guarantees that run sees the socket; run
            // reads the field once, at its start.
            new Thread(this, "falcon-receiver").start();
        }
        return socket;
    }

    public void setProjectorListener(FalconProjectorListener listener) {
        projectorListener = listener;
    }

    public void setProjectorFoundListener(ProjectorFoundListener listener) {
        projectorFoundListener = listener;
    }

    // The info query is command 0, argument 0.
    public void search(InetAddress address, int port) {
        // The target info has features 0 and a null name and version; it only carries the address
        // and port to query.
        sendCommand(new ProjectorInfo(this, address, port, 0, null, null), 0, 0);
    }

    public void sendCommand(ProjectorInfo projector, int commandId, int commandArg) {
        // Each command gets a new thread, so callers on the main thread never block on the
        // network.
        new Thread(new ProjectorMessageSender(projector, commandId, commandArg)).start();
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
        }
    }

    // Receives answers "0:featureBits\0name\0version" until the socket is closed.
    @Override
    public void run() {
        DatagramSocket s = socket;
        // One buffer is reused for every packet; parse copies the bytes into a String before the
        // next receive. A datagram longer than 2048 bytes is cut off and the rest is discarded.
        byte[] buf = new byte[2048];
        while (!s.isClosed()) {
            // A fresh packet each time restores the full length, because receive shrinks a
            // packet's length to the size of the last datagram.
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                return;
            }
            ProjectorInfo info = parse(packet);
            if (info == null) {
                continue;
            }
            if (projectorListener != null) {
                // Called for every valid answer, repeats included.
                projectorListener.onProjectorInfo(this, info);
            }
            String source = packet.getAddress().getHostAddress();
            // add returns false for an address already in the set, so two answers from the same
            // host produce one call.
            if (foundSources.add(source) && projectorFoundListener != null) {
                projectorFoundListener.onProjectorFound(info, source);
            }
        }
    }

    private ProjectorInfo parse(DatagramPacket packet) {
        String[] elements = new String(packet.getData(), packet.getOffset(), packet.getLength(), UTF8)
                .split("\0");
        // split drops trailing empty strings, so "0:5\0name\0", with an empty version, gives two
        // elements and is rejected; answers to other commands, whose first element lacks "0:", are
        // rejected as well.
        if (elements.length < 3 || !elements[0].startsWith("0:")) {
            return null;
        }
        try {
            // "0:5" gives features 5, binary 101, which means photo viewer and web viewer; "0:" or
            // "0:x" throws, and that answer is dropped.
            int features = Integer.parseInt(elements[0].substring(2));
            return new ProjectorInfo(this, packet.getAddress(), packet.getPort(), features,
                    elements[1], elements[2]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static class ProjectorInfo implements Parcelable {
        private final Falcon falcon; // not parcelled
        public final InetAddress address;
        public final int port;
        public final int features;
        public final String name;
        public final String version;

        ProjectorInfo(Falcon falcon, InetAddress address, int port, int features, String name,
                      String version) {
            this.falcon = falcon;
            this.address = address;
            this.port = port;
            this.features = features;
            this.name = name;
            this.version = version;
        }

        /**
         * Lets a command sender reach the socket through the Falcon that created this info.
         */
        DatagramSocket getSocket() throws SocketException {
            return falcon.getSocket();
        }

        private boolean supports(int bit) {
            // Bit 2 tests mask 4: features 5 has it and features 3 does not; features -1 has every
            // bit set.
            return (features & (1 << bit)) != 0;
        }

        public boolean supportsPhotoViewer() { return supports(0); }
        public boolean supportsDocViewer() { return supports(1); }
        public boolean supportsWebViewer() { return supports(2); }
        public boolean supportsDropbox() { return supports(3); }
        public boolean supportsLiveCam() { return supports(4); }
        public boolean supportsMediaStreaming() { return supports(5); }
        public boolean supportsMultiRegionsDisplay() { return supports(6); }
        public boolean supportsHtml5Video() { return supports(7); }
        @Override
        public int describeContents() {
            // The parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The address is written as a literal string, and the order of the writes here must
            // match the order in which createFromParcel reads them.
            dest.writeString(address.getHostAddress());
            dest.writeInt(port);
            dest.writeInt(features);
            dest.writeString(name);
            dest.writeString(version);
        }

        public static final Creator<ProjectorInfo> CREATOR = new Creator<ProjectorInfo>() {
            @Override
            public ProjectorInfo createFromParcel(Parcel in) {
                try {
                    // A literal address: no name lookup.
                    InetAddress address = InetAddress.getByName(in.readString());
                    // The arguments are read in write order: port, features, name, version. The
                    // copy is made with no Falcon.
                    return new ProjectorInfo(null, address, in.readInt(), in.readInt(),
                            in.readString(), in.readString());
                } catch (UnknownHostException e) {
                    // createFromParcel cannot throw checked exceptions, so the failure is rethrown
                    // unchecked.
                    throw new IllegalArgumentException(e);
                }
            }

            @Override
            public ProjectorInfo[] newArray(int size) {
                return new ProjectorInfo[size];
            }
        };
    }
}
