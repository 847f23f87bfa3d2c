package net.peldelia.superboxsszh.uninstaller;

import android.os.Message;

/**
 * Runs the uninstaller's background task on its own thread.
 */
class UninstallWorker extends Thread {
  final Uninstaller uninstaller;

  UninstallWorker(Uninstaller uninstaller) {
    super();
    this.uninstaller = uninstaller;
  }

  @Override
  public void run() {
    // If the task throws, message 2 is never sent.
    try {
      uninstaller.runBackgroundTask();
      // Tell the UI handler that the background work is done
      Message message = uninstaller.handler.obtainMessage(2);
      uninstaller.handler.sendMessage(message);
    } catch (Exception e){
    }
  }
}
