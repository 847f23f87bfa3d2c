/*
 * Returns an image for a URL from the app's cache directory when a file with the URL's last path
 * segment exists and decodes, and otherwise downloads it with 10-second timeouts and caches it.
 * Before saving a download it trims the cache through clearCache once IMG_LIMIT or more files are
 * present. It then writes the bytes through saveImg and decodes the saved file. Names are matched
 * case-insensitively, so URLs ending in the same segment share one entry.
 */
package com.evranex.adsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageCache {
	static final String LOG_TAG = "IMAGECACHE";
	
	/** <ul>
	 * <li>max 20 imgs</li>
	 * </ul>
	 */
	static final int IMG_LIMIT = 20;

	/**  
	 * <ul>
	 * <li>deletes the first cached images in comparator order so the cache drops below IMG_LIMIT</li>
	 * </ul>
	 */  
	public static void clearCache(File[] files) {
		List<File> list = new ArrayList<File>();
		for(File item: files) list.add(item);
		Collections.sort(list, new FileComparator());
		// Deletes files.length - IMG_LIMIT + 1 files, so a full cache of 20 drops to 19 and the image
		// saved next brings it back to 20. With fewer than 20 files the count is zero or negative,
		// and nothing is deleted.
		for(int i = 0, len = files.length - IMG_LIMIT + 1; i < len; i++) {		
			File file = list.get(i);
			file.delete();
		}
	}    

	
	private static String getFilename(String imageUrl) {		
		// For a URL ending in "/img/banner.png" the result is "banner.png"; a URL with no slash is
		// returned whole because lastIndexOf gives -1 and the substring starts at 0.
		if(imageUrl == null || "".equals(imageUrl)) return null;
		return imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
	}	
	
	public static Drawable getImage(Context context, String url) {
		Drawable d = null;
		if(url == null || "".equals(url)) return null;

		File cacheDir = context.getCacheDir();					
		File[] list = cacheDir.listFiles();
		String filename = getFilename(url);
		// listFiles can return null when the directory cannot be listed; the loop is then skipped
		// and the null list also skips trimming before the download.
		for(int i = 0; list != null && i < list.length; i++){
			File file = list[i];
			if(file.getName().equalsIgnoreCase(filename)) {
				FileInputStream fis = null;
				try {
					Log.i(LOG_TAG, "read img from cache");
					fis = new FileInputStream(file);
					d = Drawable.createFromStream(fis, null);
					// When a cached file fails to decode, the loop goes on and the method falls
					// through to the download, which overwrites that file.
					if(d != null){
						return d;
					}		
				}catch (FileNotFoundException e) {
					e.printStackTrace();
				}finally {
					if(fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setUseCaches(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			try {
				// Trimming uses the listing taken before the lookup, not a fresh one, so the count
				// excludes the file about to be written.
				if(list != null && list.length >= IMG_LIMIT) clearCache(list);
				if(is != null) {
					saveImg(is, cacheDir.getPath() + "/" + filename);
					// The saved file is reopened because saveImg has consumed the stream; if
					// saveImg failed it deleted the file, so opening it throws and the catch below
					// returns null.
					File file = new File(cacheDir.getPath() + "/" + filename);
					FileInputStream fis = new FileInputStream(file);
					d = Drawable.createFromStream(fis, null);
					fis.close();
				}
			}finally {
				if(is != null) {
					is.close(); 
				}
			}
		}catch(Exception e) {
			// Any connection, timeout or file error ends here and the method returns null.
			Log.e(LOG_TAG, e.getMessage(), e);
			d = null;
		}					
		return d;
	}   

	
	/**
	 * Copies in 1024-byte chunks until read returns -1; errors are swallowed after deleting the
	 * file, so callers learn of a failure only when they try to open it.
	 */
	private static void saveImg(InputStream is, String path) {
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			fos = new FileOutputStream(new File(path));
			byte[] buf = new byte[1024];
			int len;
			while((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}			
			fos.flush();
		}catch(Exception e) {
			// drop the partially written file
			File file = new File(path);
			if(file != null) file.delete();
		}finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(baos != null) {
				try {
					baos.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
