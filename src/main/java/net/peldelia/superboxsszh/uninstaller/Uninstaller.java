package net.peldelia.superboxsszh.uninstaller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxsszh.R;

/**
 * Lists the apps the user installed, largest first. A tap asks the system to uninstall one; the
 * list is read again whenever the screen comes back.
 */
public class Uninstaller extends Activity implements OnItemClickListener {
  /**
   * Rows as the installer's adapter reads them, plus "space1" (bytes) and "packagename". Replaced
   * whole by runBackgroundTask and shown by message 2.
   */
  List appList = new ArrayList();
  ListView appListView;
  ProgressDialog loadingDialog;
  Handler handler = new AppListHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.main_uninstaller);
    appListView = (ListView) findViewById(R.id.list_uninstaller);
    appListView.setOnItemClickListener(this);
  }

  /**
   * Also runs on the way back from the system uninstaller, which may only pause this screen, so a
   * removed app leaves the list.
   */
  @Override
  public void onResume() {
    super.onResume();
    loadingDialog = ProgressDialog.show(this, null, getString(R.string.dailog_loading), true);
    new UninstallWorker(this).start();
  }

  /**
   * Runs on UninstallWorker. The size is the installed APK's.
   */
  void runBackgroundTask() {
    PackageManager pm = getPackageManager();
    List rows = new ArrayList();
    for (PackageInfo info : pm.getInstalledPackages(0)) {
      if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
        long size = new File(info.applicationInfo.sourceDir).length();
        HashMap row = new HashMap();
        row.put("processlabe", info.applicationInfo.loadLabel(pm).toString());
        row.put("icon", info.applicationInfo.loadIcon(pm));
        row.put("space", Formatter.formatFileSize(this, size));
        row.put("space1", size);
        row.put("packagename", info.packageName);
        rows.add(row);
      }
    }
    Collections.sort(rows, new SizeComparator(this));
    appList = rows;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    String packageName = (String) ((HashMap) appList.get(position)).get("packagename");
    startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)));
  }
}
