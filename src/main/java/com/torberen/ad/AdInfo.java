/*
 * Plain data for one advertised app, Serializable so that a list of them can travel in an Intent
 * extra; packageName and launchActivity start empty, not null.
 */
package com.torberen.ad;

/** One advertised app. */
public class AdInfo implements java.io.Serializable {
	public int id;
	public boolean installed;
	public String packageName = "";
	public String launchActivity = "";
	public String title;
	public String subtitle;
	public String summary;
	public String description;
	public String iconUrl;
	public String screenshotUrls;
	public String publisher;
	public String category;
	public String extras;
	public float rating;
	public int detailStyle;
	public int type;
}
