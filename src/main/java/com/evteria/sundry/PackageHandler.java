/*
 * Handles download and install events for AdManager. Message 3 reports a finished download,
 * records its source per package and hands the file to AdManager.handleDownloadFile. Message 5
 * reports an install with the recorded source and then forgets it. The download path creates the
 * engine if missing; the install path expects it to exist.
 */
package com.evteria.sundry;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

class PackageHandler extends Handler {
	
	final AdManager owner;
	
    PackageHandler(AdManager instance) {
      super();
      this.owner = instance;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case 3:
            String packageNameStr = msg.getData().getString("packageNameStr");
            String source = msg.getData().getString("source");
            String filePath = msg.getData().getString("filePath");
            // An empty package name skips the report but still records the source and processes
            // the file.
            if (!packageNameStr.equals("")) {
                if (owner.engine == null) {
    				owner.engine = new HttpEngine(owner.context);
    			}
                owner.engine.reportDownload(packageNameStr, source);
            }
            owner.packageSources.put(packageNameStr, source);
            owner.handler.removeMessages(3);
            File apkfile = new File(filePath);
            AdManager.handleDownloadFile(owner, apkfile);
            break;

        case 5:
            Log.d("Adid", "MyBroadCast.receive= get handler Msg");
            String installedPackage = msg.getData().getString("packageNameStr");
            if (!installedPackage.equals("")) {
                String sourcesStr = owner.packageSources.get(installedPackage);
                Log.d("Adid", "setupdate2==" + installedPackage
                        + ",sourcesStr");
                owner.engine.reportInstall(installedPackage, sourcesStr);
                
            }
            owner.packageSources.remove(installedPackage);
            owner.handler.removeMessages(5);
            break;

        }
    }
}
