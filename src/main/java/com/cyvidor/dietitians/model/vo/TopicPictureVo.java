/*
 * Holds a picture URL, a VIP flag and a VIP type, all set only through setters. jsonToObject reads
 * nothing, so an object built from JSON keeps null, false and 0. getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class TopicPictureVo extends BaseVo {
	private String pictureUrl;
	private boolean pictureIsVip;
	private int pictureVipType;
	
	public TopicPictureVo() {
		super();
	}
	
	public TopicPictureVo(JSONObject json) {
		super(json);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	
	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public boolean isPictureIsVip() {
		return pictureIsVip;
	}

	public void setPictureIsVip(boolean pictureIsVip) {
		this.pictureIsVip = pictureIsVip;
	}

	public int getPictureVipType() {
		return pictureVipType;
	}

	public void setPictureVipType(int pictureVipType) {
		this.pictureVipType = pictureVipType;
	}
}
