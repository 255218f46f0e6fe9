/*
 * Receives the projector's "state sequence flags" lines, on the main thread.
 */
package com.teltetix.projector;

public interface ProjectionListener {
    void onProjectionStateChanged(ProjectorClient projector, int sequence, int flags);
}
