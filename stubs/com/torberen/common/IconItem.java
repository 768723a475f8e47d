package com.torberen.common;

/** Stand-in for the ad SDK's download item, an outside library: an image's address, its file and a tag. */
public class IconItem {
	private final String url;
	private final String filePath;
	private int tag;

	public IconItem(String url, String filePath, int tag) {
		this.url = url;
		this.filePath = filePath;
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
