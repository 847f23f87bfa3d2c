/*
 * Writes the SDK's fixed console messages to the Android log at info, warning or error level, all
 * under one shared tag. Callers in the package use it for version and app id banners, network
 * failure notices, missing manifest entries and passed-through messages; nothing is returned and
 * no state changes.
 */
package com.mt.airad;

import android.util.Log;

class AdLogger {
	private  static String TAG="";
	
	protected static void logVersion(){

		 Log.i(TAG, "");
		 Log.i(TAG, "[ SDK version is 1.2.7 ]");
		 // Reads the app id from AdState at call time, so it prints whatever value was set before
		 // logging.
		 Log.i(TAG, "[ Your APPID is "+ AdState.appId +" ]");
		 Log.i(TAG,
				"[ Technology support, if need, please email to support@adsupport.example, Thank you ]");
	
	}
	
	protected static void logInfo(String message){
		 Log.i(TAG, message);
	}
	
	protected static void logOnlineFailed(){
		 Log.i(TAG, "[ Online failed,please check network connection. ]");
	}
	
	protected static void logError(String message){
		 Log.e(TAG,message );
	}
	
	protected static void logAdFailed(){
		 Log.i(TAG, "[ Ad request failed,please check network connection. ]");
	}
	
	protected static void logMissingPermission(String permission){
		 Log.e(TAG, "[ Please add the Permission ( \"" + permission + "\" ) in your AndroidManifest.xml ]");
	}
	
	protected static void logEmpty(){
		 Log.i(TAG,
				"");
	}
	
	protected static void logException(String e){
		 Log.w(TAG, "[ AirAD throw an Exception " + e + "]");
	}
	
	protected static void logMissingActivity(){
		 Log.e(TAG,
				"[ Please add the Activity ( \"com.mt.airad.MultiAD\" ) in your AndroidManifest.xml ]");
	}
}
