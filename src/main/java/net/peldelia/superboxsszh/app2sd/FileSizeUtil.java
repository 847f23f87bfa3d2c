package net.peldelia.superboxsszh.app2sd;

import android.os.Environment;

import java.io.File;

class FileSizeUtil {

	/**
	 * Bytes of the file; a missing file gives 0.
	 */
	static long getFileSize(File file) {
		return file.length();
	}

	/**
	 * An APK is on the SD card when its path is under /mnt/asec/ or the external storage
	 * directory.
	 */
	static boolean isOnSdCard(String path) {
		return path.startsWith("/mnt/asec/")
				|| path.startsWith(Environment.getExternalStorageDirectory().getPath() + "/");
	}
}
