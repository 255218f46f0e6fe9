/*
 * Implemented by fragments; a false return leaves the back press to the caller.
 */
package com.teltetix.ezdisplay.activity;

/** A tab's fragment that acts on back itself; true when it did. */
public interface BackPressHandler {
    boolean handleBackPressed();
}
