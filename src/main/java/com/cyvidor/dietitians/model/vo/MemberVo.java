package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 登录用户实体
 * The member returned by /Login. It reads the same user keys as PersonalInfoVo.
 */
public class MemberVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private String userId; // 用户id
	private String userName; // 用户昵称 ("" until a nickname is chosen)
	private String phone; // 手机号
	private int sex; // 性别
	private boolean activation; // 用户是否激活
	private boolean isLogin; // 登录状态 loginState 1
	private boolean isSurvey; // 是否已选择分类 isManageClassify 1

	public MemberVo() {
	}

	public MemberVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setUserId(jsonOfVo.optString("Id", ""));
			// A JSON null arrives as the text "null"; it counts as no nickname.
			setUserName(jsonOfVo.optString("userName", "").equals("null") ? "" : jsonOfVo.optString("userName", ""));
			setPhone(jsonOfVo.optString("phone", ""));
			setSex(jsonOfVo.optInt("sex", 0));
			setActivation(jsonOfVo.optBoolean("activation", false));
			// 登陆状态 1.登陆成功; 2.密码错误; -1.账户关闭
			setIsLogin(jsonOfVo.optInt("loginState", 0) == 1);
			setIsSurvey(jsonOfVo.optInt("isManageClassify", 0) == 1);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public boolean getActivation() {
		return activation;
	}

	public void setActivation(boolean activation) {
		this.activation = activation;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isSurvey() {
		return isSurvey;
	}

	public void setIsSurvey(boolean isSurvey) {
		this.isSurvey = isSurvey;
	}

}
