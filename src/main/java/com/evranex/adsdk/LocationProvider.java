/*
 * Runs on its own thread to choose an enabled location provider. It tries coarse accuracy first
 * when that permission is granted and falls back to fine accuracy. It then stores the last known
 * fix and registers for updates on the main looper. getLocation formats the fix as
 * "latitude,longitude", or returns an empty string while no fix is held.
 */
package com.evranex.adsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class LocationProvider extends Thread {
	Context context;

	public LocationProvider(Context context) {
		this.context = context;
	}
	
	Location loc;
	
	String getLocation() {
		if(loc != null) {
			return loc.getLatitude() + "," + loc.getLongitude();
		}else return "";
	}
	
	@Override
	public void run() {
		LocationManager locationManager = null;
		String bestProviderId = null;
		if(context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") 
				== PackageManager.PERMISSION_GRANTED) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Criteria c = new Criteria();
			c.setAccuracy(Criteria.ACCURACY_COARSE);
			c.setAltitudeRequired(false);
			c.setBearingRequired(false);
			c.setCostAllowed(true);
			bestProviderId = locationManager.getBestProvider(c, true);
		}
			
		// The fine branch runs only when the coarse step found no enabled provider, because
		// getBestProvider with enabledOnly true returns null in that case.
		if(bestProviderId == null && context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") 
				== PackageManager.PERMISSION_GRANTED) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Criteria c = new Criteria();
			c.setAccuracy(Criteria.ACCURACY_FINE);
			c.setAltitudeRequired(false);
			c.setBearingRequired(false);
			c.setCostAllowed(true);
			bestProviderId = locationManager.getBestProvider(c, true);				
		}
		
		if(bestProviderId == null) {
			Log.w("CASEE-AD", "cannot get location provider.");
		}else {
			loc = locationManager.getLastKnownLocation(bestProviderId);
			// Updates come at most every 900,000 ms (15 minutes) or after 700 m of movement, and
			// are delivered on the main looper, which outlives this thread.
			locationManager.requestLocationUpdates(bestProviderId, 15 * 60 * 1000, 700.0f,
				new LocationChangeListener(this),
					context.getMainLooper());	
		}
	}	
}
