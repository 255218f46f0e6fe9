/*
 * Callback given a found projector's info and a source string.
 */
package com.teltetix.falcon;

public interface ProjectorFoundListener {
    void onProjectorFound(Falcon.ProjectorInfo projectorInfo, String source);
}
