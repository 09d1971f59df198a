package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 错误信息实体
 * Read from the "meta" object of a failed reply: {"meta":{"code":213,"message":"..."}}.
 * A blank ErrorVo (no meta) has code 0 and no message.
 */
public class ErrorVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private int errorCode; // 错误码
	private String errorMessage; // 错误信息

	public ErrorVo() {
	}

	/**
	 * @param json the "meta" object; null gives a blank ErrorVo
	 */
	public ErrorVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setErrorCode(jsonOfVo.optInt("code", 0));
			setErrorMessage(jsonOfVo.optString("message", ""));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
