/*
 * Static helpers for activities: telling the user that the projector stopped the display before
 * closing the activity, reading a whole stream into text, and taking a file extension from a path.
 */
package com.teltetix.utils;

import android.app.Activity;
import android.widget.Toast;

import com.teltetix.ezdisplay.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AppUtils {
    /** Tells the user that the projector stopped the display, and closes the activity. */
    public static void handleStoppedByProjector(Activity activity) {
        Toast.makeText(activity, R.string.message_stopped_by_projector, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readStreamAsString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character that was split across two
            // reads intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The text after the last dot of the path's last segment, or "" when there is none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // Dots before the last slash don't count: "a.b/c" gives "", "a/b.pdf" gives "pdf", and
        // "a/b." gives "".
        return dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
    }
}
