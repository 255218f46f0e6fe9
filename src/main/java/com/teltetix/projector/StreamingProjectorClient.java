/*
 * A ProjectorClient that adds nothing of its own; its package-private constructor passes the
 * address and port straight up.
 */
package com.teltetix.projector;

/** Client of a projector that can stream media (server version 2). */
public class StreamingProjectorClient extends ProjectorClient {
    StreamingProjectorClient(String serverAddress, int port) {
        super(serverAddress, port);
    }
}
