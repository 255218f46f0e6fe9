/*
 * Turns a dotted version string into a client class, and exposes the client's package-visible
 * close through release.
 */
package com.teltetix.projector;

public final class ProjectorClientFactory {
    /**
     * Picks the client by the server version's major number: 1 plain, 2 streaming, 3 and above
     * multi-region.
     */
    public static ProjectorClient create(String serverVersion, String serverAddress, int port) {
        int major;
        try {
            // "2.5" gives 2, the streaming client, and "10.0" gives 10, the multi-region client. A
            // non-number such as "beta", or an empty string, falls back to 1; 0 and negative
            // numbers also get the plain client.
            major = Integer.parseInt(serverVersion.split("\\.")[0].trim());
        } catch (NumberFormatException e) {
            major = 1;
        }
        if (major >= 3) {
            return new MultiRegionProjectorClient(serverAddress, port);
        }
        if (major == 2) {
            return new StreamingProjectorClient(serverAddress, port);
        }
        return new ProjectorClient(serverAddress, port);
    }

    public static void release(ProjectorClient client) {
        client.close();
    }
}
