/*
 * Stores one row per installed package, holding its name, package and PNG icon, in an SQLite table
 * named installedapps. The first saveAppInfo or removeApp call opens the connection and the opened
 * flag tracks it. close() resets that flag, so one instance can be opened, closed and reopened.
 * Callers pass app data as a map keyed "app_image", "app_text" and "package_name", as
 * InstallAppsReceiver builds it.
 */
package net.peldelia.superboxsszh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class InstalledAppsDatabase extends SQLiteOpenHelper {
	
	private HashMap cache;
	private SQLiteDatabase database;
	private boolean opened;

	public InstalledAppsDatabase(Context context) {
		super(context, "superbox_appdb.db", null, 1);
		this.cache = new HashMap();
		this.database = null;
		this.opened = false;
	}
	
	public int saveAppInfo(HashMap app) {
		if(!this.opened){
			this.opened = true;
			this.database = getWritableDatabase();
		}
		
		String[] tableColumns = { "appid", "appname", "apppacahage", "appimage" };  
        String whereClause = "apppacahage=?"; 
		Cursor cur = this.database.query("installedapps", tableColumns, whereClause,
				new String[] { String.valueOf(app.get("package_name")) }, null, null, null);
		
		int appId = 0;
		
		// When no row exists for this package, one is inserted. Otherwise the existing id is
		// returned and nothing is updated, so a replaced package keeps its old name and icon.
		if (cur.getCount() == 0) {
			// app_image may be any Drawable (newer systems give adaptive icons), so it is drawn
			// into a bitmap of its own size.
			Drawable icon = (Drawable) app.get("app_image");
			Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			icon.draw(new Canvas(bitmap));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 80 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            ContentValues insertValues = new ContentValues();
            insertValues.put("appname", app.get("app_text").toString());
            insertValues.put("apppacahage", app.get("package_name").toString());
            insertValues.put("appimage", baos.toByteArray());
            
            cur.close();
            // insert returns the new rowid, which is the appid because appid is the integer
            // primary key, or -1 if the insert fails.
            appId = (int) this.database.insert("installedapps", null, insertValues); 
		} else {
			// If a package has duplicate rows, the last one's appid is returned; column 0 is
			// appid, following the order of tableColumns.
			cur.moveToLast();
			appId = cur.getInt(0);
			cur.close();
		}
		
		return appId;
	}
	
	public boolean removeApp(String packageName){
		
		boolean flag = true;  
		
		if(!this.opened){
			this.opened = true;
			this.database = getWritableDatabase();
		}
		String removeSql = "DELETE FROM installedapps WHERE apppacahage=?;";  
        
		try {  
              // Deleting a package that has no row still succeeds, so true means only that the
              // statement ran without an exception.
              this.database.execSQL(removeSql, new Object[] { packageName });
              
            } catch (Exception e) {  
              flag = false;
            }  
        
        return flag;   
	 }
	
	@Override
	public void close() {
		if (this.opened) {
			this.database.close();
			this.opened = false;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table IF NOT EXISTS installedapps(appid integer primary key autoincrement,appname varchar(100) not null,apppacahage varchar(255),appimage binary);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
