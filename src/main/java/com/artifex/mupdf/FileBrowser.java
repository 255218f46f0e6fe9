/*
 * Activity that lists the entries of the "oliveoffice" folder on external storage, passing the
 * same name array to the list adapter and the click listener. The list is rebuilt on every resume,
 * so folder changes appear on return.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.ListView;

import com.teltetix.ezdisplay.R;

import java.io.File;

public class FileBrowser extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.file_browser);
	}

	@Override
	protected void onResume() {
		super.onResume();

		File sdcard = Environment.getExternalStorageDirectory();
		File docdir = new File(sdcard, "oliveoffice");
		// File.list returns null when the folder is missing or not a directory, and that null goes
		// unchanged to both adapter and listener.
		String[] filelist = docdir.list();

		ListView fileList = (ListView)findViewById(R.id.file_list);
		fileList.setAdapter(new FileListAdapter(this, filelist));
		fileList.setOnItemClickListener(new FileClickListener(this, filelist));
	}
}
