package com.cyvidor.umeng.share;

/**
 * Share content whose image is given by its URL.
 */
public class SoaringShareContent extends com.soaring.umeng.share.SoaringShareContent {

	private String imageUrl;

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
