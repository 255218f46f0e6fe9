/*
 * Callbacks for the projector pausing, resuming or stopping the display, or failing; each one gets
 * the ProjectorClient it came from.
 */
package com.teltetix.projector;

public interface ProjectorStateListener {
    void onPausedByProjector(ProjectorClient projector);

    void onResumedByProjector(ProjectorClient projector, int sequence, int flags);

    void onStoppedByProjector(ProjectorClient projector);

    void onProjectorError(ProjectorClient projector, Exception e);
}
