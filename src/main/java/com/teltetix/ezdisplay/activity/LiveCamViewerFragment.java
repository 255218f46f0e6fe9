/*
 * An empty Fragment subclass with no members beyond the platform Fragment's.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Fragment;

public class LiveCamViewerFragment extends Fragment {
}
