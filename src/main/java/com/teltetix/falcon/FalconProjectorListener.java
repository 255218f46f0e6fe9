/*
 * Callback receiving projector info together with the Falcon instance reporting it.
 */
package com.teltetix.falcon;

public interface FalconProjectorListener {
    void onProjectorInfo(Falcon instance, Falcon.ProjectorInfo p);
}
