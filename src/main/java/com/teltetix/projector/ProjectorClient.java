/*
 * The constructor starts a thread that connects and reads lines. It posts each line, or the one
 * error that ends the reading, to the main thread as a Delivery. Listeners are read when a
 * Delivery runs, not when it is posted, so changing a listener also affects lines already queued.
 * stopDisplay writes on a short-lived thread of its own. close() shuts the socket and suppresses
 * the error that shutting it causes.
 */
package com.teltetix.projector;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * One TCP connection to the projector, which sends the text lines "paused",
 * "resumed sequence flags", "stopped" and "state sequence flags". Each line goes, on the main
 * thread, to the listener set at that moment.
 */
public class ProjectorClient implements Runnable {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String serverAddress;
    private final int port;
    /**
     * Bound to the main looper, whichever thread builds the client.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ProjectorStateListener stateListener;
    private volatile ProjectionListener projectionListener;
    /**
     * Shared by the reader thread, the writer threads and the main thread, which is why these
     * fields are volatile.
     */
    private volatile Socket socket;
    private volatile Writer writer;
    private volatile boolean closed;

    ProjectorClient(String serverAddress, int port) {
        this.serverAddress = serverAddress;
        this.port = port;
        // The connection attempt begins during construction. When the client is built on the main
        // thread, listeners set in the same main-thread task still see every line, because
        // deliveries run only after that task returns.
        new Thread(this, "projector-client").start();
    }

    public void setStateListener(ProjectorStateListener listener) {
        stateListener = listener;
    }

    public void setProjectionListener(ProjectionListener listener) {
        projectionListener = listener;
    }

    public void stopDisplay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Writer out = writer;
                if (out == null) {
                    return; // not connected yet: the projector has nothing on display to stop
                }
                try {
                    out.write("stop\n");
                    out.flush();
                } catch (IOException e) {
                    // A failed write reaches onProjectorError the same way a failed read does.
                    mainHandler.post(new Delivery(null, e));
                }
            }
        }).start();
    }

    void close() {
        // closed is set before socket is read, while run sets socket before it reads closed;
        // whichever side runs second sees the other's write, so a close during the connect still
        // closes the new socket.
        closed = true;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Connects, then reads the projector's lines until the connection ends. */
    @Override
    public void run() {
        try {
            Socket s = new Socket(serverAddress, port);
            socket = s;
            if (closed) {
                s.close();
                return;
            }
            // writer is set only once the connection is up, so stopDisplay sees null until then.
            writer = new OutputStreamWriter(s.getOutputStream(), UTF8);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
            String line;
            while ((line = in.readLine()) != null) {
                mainHandler.post(new Delivery(line, null));
            }
            // A normal end of stream becomes an error, so the state listener learns that the
            // connection is gone.
            throw new EOFException("The projector closed the connection");
        } catch (IOException e) {
            mainHandler.post(new Delivery(null, e));
        }
    }

    /**
     * Hands a line, or the error that ended the connection, to the listeners on the main thread.
     */
    private final class Delivery implements Runnable {
        private final String line;
        private final Exception error;

        Delivery(String line, Exception error) {
            this.line = line;
            this.error = error;
        }

        @Override
        public void run() {
            ProjectorStateListener state = stateListener;
            ProjectionListener projection = projectionListener;
            if (error != null) {
                // After close(), the socket error that close caused is dropped; an error is also
                // dropped when no state listener is set.
                if (!closed && state != null) {
                    state.onProjectorError(ProjectorClient.this, error);
                }
                return;
            }
            // "resumed 12 3" splits into three words, giving sequence 12 and flags 3; runs of
            // spaces count as one separator, and an empty line matches no branch.
            String[] words = line.trim().split(" +");
            // paused and stopped are matched on the first word alone, and any words after it are
            // ignored.
            if (words[0].equals("paused") && state != null) {
                state.onPausedByProjector(ProjectorClient.this);
            } else if (words[0].equals("stopped") && state != null) {
                state.onStoppedByProjector(ProjectorClient.this);
            } else if (words.length == 3 && words[1].matches("\\d{1,9}") && words[2].matches("\\d{1,9}")) {
                int sequence = Integer.parseInt(words[1]);
                int flags = Integer.parseInt(words[2]);
                if (words[0].equals("resumed") && state != null) {
                    state.onResumedByProjector(ProjectorClient.this, sequence, flags);
                } else if (words[0].equals("state") && projection != null) {
                    projection.onProjectionStateChanged(ProjectorClient.this, sequence, flags);
                }
            }
        }
    }
}
