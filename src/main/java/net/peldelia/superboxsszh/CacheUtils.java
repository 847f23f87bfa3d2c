package net.peldelia.superboxsszh;

import android.content.Context;

import java.io.File;

/**
 * Measures and empties the app's own cache folder.
 */
public class CacheUtils {

	/** The bytes of every file under the cache folder, sub-folders included. */
	public static long getCacheSize(Context context) {
		return getSize(context.getCacheDir());
	}

	/** Deletes everything under the cache folder and keeps the folder itself. */
	public static void clearCache(Context context) {
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	private static long getSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File child : files) {
			size += getSize(child);
		}
		return size;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		file.delete();
	}
}
