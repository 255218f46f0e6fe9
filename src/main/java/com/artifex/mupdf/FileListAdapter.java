/*
 * Backs the file list with the platform's one-line text row, one row per name, in array order.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.widget.ArrayAdapter;

/** One row a file name; a missing folder (null) shows no rows. */
class FileListAdapter extends ArrayAdapter<String> {
	FileListAdapter(Context context, String[] names) {
		super(context, android.R.layout.simple_list_item_1, names != null ? names : new String[0]);
	}
}
