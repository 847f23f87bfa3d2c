package net.peldelia.superboxsszh.filescanner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.peldelia.superboxsszh.R;
import net.peldelia.superboxsszh.ainstaller.ListAllFile;

/**
 * Lists the folders and files of one folder, starting at the external storage. A folder row opens
 * that folder, the up row its parent, and a file row hands the file to the system viewer for its
 * type.
 */
public class FileBrowser extends Activity {
	private TextView pathText;
	private ArrayAdapter<String> adapter;

	/**
	 * The file behind each row, in row order; the adapter shows the matching entry of names.
	 */
	List<File> entries = new ArrayList<File>();
	private List<String> names = new ArrayList<String>();

	void showFolder(File folder) {
		pathText.setText(folder.getPath());
		entries.clear();
		names.clear();
		if (folder.getParentFile() != null) {
			entries.add(folder.getParentFile());
			names.add(getString(R.string.folder_up));
		}
		// listFiles gives null for a folder that is missing or can't be read, which shows empty.
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				entries.add(file);
				names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	void openFile(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A type the system doesn't know is offered to any viewer.
		intent.setDataAndType(Uri.fromFile(file), ListAllFile.getMimeType(file));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.no_viewer, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_browser);

		pathText = (TextView) findViewById(R.id.text_path);
		ListView fileList = (ListView) findViewById(R.id.list_files);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names);
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(new FileClickListener(this));
		showFolder(Environment.getExternalStorageDirectory());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
