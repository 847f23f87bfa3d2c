package net.peldelia.superboxsszh.ainstaller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxsszh.R;

/**
 * Lists the .apk files on the external storage, largest first. A tap hands the file to the system
 * installer, a long press offers delete and share.
 */
public class ListAllFile extends Activity implements OnItemClickListener, OnItemLongClickListener {
	/**
	 * One HashMap a file: "processlabe" and "icon" from the archive, "space" the size as text,
	 * "space1" the size in bytes and "file". scanFiles fills it off the UI thread; it is shown only
	 * after message 2.
	 */
	List fileList = new ArrayList();
	InstallerListAdapter adapter;
	ListView fileListView;
	ProgressDialog loadingDialog;
	Handler handler = new FileListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_installer);
		fileListView = (ListView) findViewById(R.id.list_installer);
		fileListView.setOnItemClickListener(this);
		fileListView.setOnItemLongClickListener(this);
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.dailog_loading), true);
		new FileLoaderThread(this).start();
	}

	/**
	 * Runs on FileLoaderThread.
	 */
	void scanFiles() {
		findApkFiles(Environment.getExternalStorageDirectory());
		Collections.sort(fileList, new SpaceComparator(this));
	}

	private void findApkFiles(File dir) {
		// null when the folder can't be read, or the card is not there.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				findApkFiles(file);
			} else if (file.getName().toLowerCase().endsWith(".apk")) {
				AppEntry entry = readArchive(file);
				HashMap row = new HashMap();
				row.put("processlabe", entry.label);
				row.put("icon", entry.icon);
				row.put("space", Formatter.formatFileSize(this, file.length()));
				row.put("space1", file.length());
				row.put("file", file);
				fileList.add(row);
			}
		}
	}

	/**
	 * The label and icon in the archive's manifest; the file's name and the app's icon when the
	 * archive can't be read (getPackageArchiveInfo then gives null).
	 */
	AppEntry readArchive(File file) {
		AppEntry entry = new AppEntry(this);
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
			// Label and icon are read from the archive's resources only when these point at it.
			info.applicationInfo.sourceDir = file.getPath();
			info.applicationInfo.publicSourceDir = file.getPath();
			entry.label = info.applicationInfo.loadLabel(pm).toString();
			entry.icon = info.applicationInfo.loadIcon(pm);
		} catch (Exception e) {
			entry.label = file.getName();
			entry.icon = getResources().getDrawable(R.drawable.icon);
		}
		return entry;
	}

	/**
	 * The type the system knows for the file's extension, or any type. The file manager uses it too.
	 */
	public static String getMimeType(File file) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		return type == null ? "*/*" : type;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		File file = (File) ((HashMap) fileList.get(position)).get("file");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		HashMap row = (HashMap) fileList.get(position);
		new AlertDialog.Builder(this)
				.setTitle((String) row.get("processlabe"))
				.setItems(R.array.installer_actions,
						new FileActionClickListener(this, (File) row.get("file"), position))
				.show();
		return true;
	}
}
