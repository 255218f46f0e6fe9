/*
 * Runs as the dialog's button listener and writes the activity's package-visible pausedDialog
 * field directly, whichever button was pressed.
 */
package com.teltetix.ezdisplay.activity;

import android.content.DialogInterface;

/** Forgets the paused dialog once the user closes it, so a later resume dismisses nothing stale. */
class PausedDialogListener implements DialogInterface.OnClickListener {
    private final TabActivity activity;

    PausedDialogListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pausedDialog = null;
    }
}
