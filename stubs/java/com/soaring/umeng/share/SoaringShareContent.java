/*
 * Stand-in for the soaring Umeng share wrapper (com.soaring.umeng.share), which is not published
 * anywhere: what a share sends.
 */
package com.soaring.umeng.share;

import android.graphics.Bitmap;

/**
 * The title, text, link and image of a share. Not final: the project's
 * com.cyvidor.umeng.share.SoaringShareContent extends it.
 */
public class SoaringShareContent {

	private String title;
	private String content;
	private String contentUrl;
	private Bitmap image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
