package com.melverio.recommend;

/**
 * A recommended game: iconUrl is a path on the recommendation host, link is opened by download.
 */
public class RecommendData {
	public String title;
	public String desc;
	public String link;
	public String iconUrl;
}
