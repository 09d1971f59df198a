/*
 * Carries a single upload token string, read from the key "data" and written back under the same
 * key.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuTokenVo extends BaseVo {
	private static final long serialVersionUID = -3653980019315257285L;
	private String qiniuToken;

	public QiniuTokenVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (null != jsonOfVo) {
			setQiniuToken(jsonOfVo.optString("data", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		// A JSONException from put is printed and swallowed, so the caller still gets the param
		// object, possibly without the token in it.
		try {
			param.put("data", getQiniuToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getQiniuToken() {
		return qiniuToken;
	}

	public void setQiniuToken(String qiniuToken) {
		this.qiniuToken = qiniuToken;
	}

}
