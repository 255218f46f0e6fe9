/*
 * Adds nothing to the streaming client; the factory picks it for major version 3 and above.
 */
package com.teltetix.projector;

/**
 * Client of a projector that can also split its display into regions (server version 3 and above).
 */
public class MultiRegionProjectorClient extends StreamingProjectorClient {
    MultiRegionProjectorClient(String serverAddress, int port) {
        super(serverAddress, port);
    }
}
