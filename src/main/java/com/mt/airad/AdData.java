/*
 * Plain holder for one ad's fields, tied to a fixed stats reporter.
 */
package com.mt.airad;

public class AdData {
	public int type;
	public String title;
	public String link;
	public int count;
	public String content;
	final AdStats stats;
	
	public AdData(AdStats stats) {
		this.stats = stats;
	}
}
