/*
 * Holds the app id, time, test-mode flag and system value for an ad request; the constructor sets
 * system to 1.
 */
package com.jalnotra.android;

public class ApplyAdBean {
	private String appId = null;
	private String time = null;
	private int isTestMode = 0;
	private int system;

	public ApplyAdBean() {
		setSystem(1);
	}

	public String getAppId() {
		return appId;
	}

	public int getSystem() {
		return system;
	}

	public int getTestMode() {
		return isTestMode;
	}

	public String getTime() {
		return time;
	}

	public void setAppId(String appId) {
		// new String(appId) copies the value and throws NullPointerException on null.
		this.appId = new String(appId);
	}

	public void setSystem(int system) {
		this.system = system;
	}

	public void setTestMode(int isTestMode) {
		this.isTestMode = isTestMode;
	}

	public void setTime(String time) {
		this.time = new String(time);
	}
}
