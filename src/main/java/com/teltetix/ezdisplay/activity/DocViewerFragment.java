/*
 * An empty Fragment subclass that adds nothing to the platform Fragment.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Fragment;

public class DocViewerFragment extends Fragment {
}
