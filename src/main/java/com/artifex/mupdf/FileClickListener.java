/*
 * Builds the path of the tapped row's name inside a fixed folder of external storage, finds a MIME
 * type from the file's lowercased extension, and asks the system for any activity that can view
 * that file.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;

import com.teltetix.utils.AppUtils;

import java.io.File;

/** Opens the tapped document in a viewer, by the MIME type of its extension. */
class FileClickListener implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final String[] names;

	FileClickListener(Activity activity, String[] names) {
		this.activity = activity;
		this.names = names;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes names directly, so this listener needs the same array, in the same
		// order, that the list's adapter shows.
		File file = new File(new File(Environment.getExternalStorageDirectory(), "oliveoffice"),
				names[position]);
		// The extension is lowercased before the lookup, so Report.PDF is looked up as "pdf".
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				AppUtils.getFileExtension(file.getName()).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		activity.startActivity(intent);
	}
}
