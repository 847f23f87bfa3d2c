package net.peldelia.superboxsszh.uninstaller;

import android.os.Handler;
import android.os.Message;

import net.peldelia.superboxsszh.ainstaller.InstallerListAdapter;

/**
 * Message 2, sent when the apps are read, shows them and closes the loading dialog.
 */
class AppListHandler extends Handler {
  private final Uninstaller owner;

  AppListHandler(Uninstaller uninstaller) {
    owner = uninstaller;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
    case 2:
      owner.appListView.setAdapter(new InstallerListAdapter(owner, owner.appList));
      // dismiss can throw once the activity is gone.
      try {
        owner.loadingDialog.dismiss();
      } catch (Exception e) {
      }
      break;
    }
  }
}
