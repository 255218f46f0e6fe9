/*
 * Puts the exception's message into the connection-failed string as its format argument, shows it
 * as a long toast, then finishes the tab activity; both steps touch the UI, so run it on the main
 * thread.
 */
package com.teltetix.ezdisplay.activity;

import android.widget.Toast;

import com.teltetix.ezdisplay.R;

/** Tells the user that the connection to the projector failed, and closes the tabs. */
class ConnectionErrorRunnable implements Runnable {
    private final TabActivity activity;
    private final Exception exception;

    ConnectionErrorRunnable(TabActivity activity, Exception exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public void run() {
        Toast.makeText(activity,
                activity.getString(R.string.message_connection_failed, exception.getMessage()),
                Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
