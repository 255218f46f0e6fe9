/*
 * Robolectric tests of FileBrowser's list of files in a fixed folder under external storage. The
 * first test puts two files there and maps the pdf extension to a MIME type. It then checks that
 * tapping the PDF starts a view intent carrying the file's URI and that type. The second test
 * checks that the list is empty when the folder doesn't exist.
 */
package com.artifex.mupdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.teltetix.ezdisplay.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    private static ListView start() {
        // setupActivity runs the activity through create, start and resume, so the list is filled
        // before it is read.
        return (ListView) Robolectric.setupActivity(FileBrowser.class).findViewById(R.id.file_list);
    }

    @Test
    public void listsTheDocumentsAndOpensTheTappedOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "oliveoffice");
        folder.mkdirs();
        new File(folder, "a.txt").createNewFile();
        new File(folder, "b.PDF").createNewFile();
        // Robolectric's MimeTypeMap knows only the mappings added here, and the expected type
        // shows that "b.PDF" is looked up as "pdf".
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        ListView list = start();
        assertEquals(2, list.getCount());
        // The test doesn't rely on the list order, so it finds the PDF's position instead of
        // assuming it.
        int position = "b.PDF".equals(list.getItemAtPosition(0)) ? 0 : 1;
        // A null view is enough here, since the click only has to carry the position and id to the
        // listener.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf((FileBrowser) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(new File(folder, "b.PDF")) + " application/pdf",
                intent.getAction() + " " + intent.getData() + " " + intent.getType());
    }

    @Test
    public void missingFolderShowsAnEmptyList() {
        assertEquals(0, start().getCount());
    }
}
