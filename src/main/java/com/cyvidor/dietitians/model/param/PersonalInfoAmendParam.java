package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

/**
 * 修改个人信息
 * MemberAPI.putInfoUserAmend. Only the fields a screen sets are sent: an unset String is left out
 * (put of null drops the key), so the server changes just those. sex is always sent, so callers
 * copy it from the loaded profile; age is sent only when above 0 (0 means not set).
 */
public class PersonalInfoAmendParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String userId; // 用户Id，发送为 id
	private String userName; // 昵称
	private String realName; // 真实姓名
	private String phone; // 手机号
	private String email; // 邮箱
	private int age; // 年龄
	private int sex; // 性别
	private String provinceId; // 省
	private String cityId; // 市
	private String employer; // 工作单位
	private String secrecy; // 隐私设置
	private String introduction; // 我的签名

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			soaringParam.put("id", getUserId());
			soaringParam.put("userName", getUserName());
			soaringParam.put("realName", getRealName());
			soaringParam.put("phone", getPhone());
			soaringParam.put("email", getEmail());
			if (getAge() > 0) {
				soaringParam.put("age", getAge());
			}
			soaringParam.put("sex", getSex());
			soaringParam.put("provinceId", getProvinceId());
			soaringParam.put("cityId", getCityId());
			soaringParam.put("employer", getEmployer());
			soaringParam.put("secrecy", getSecrecy());
			soaringParam.put("introduction", getIntroduction());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getEmployer() {
		return employer;
	}

	public void setEmployer(String employer) {
		this.employer = employer;
	}

	public String getSecrecy() {
		return secrecy;
	}

	public void setSecrecy(String secrecy) {
		this.secrecy = secrecy;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

}
