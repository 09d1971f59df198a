/*
 * Holds a user's profile as read from a JSON object. jsonToObject copies scalar keys into fields,
 * turns the "employer" and "education" arrays into lists of PersonalWorkVo and PersonalStudyVo,
 * and reads follower, following and like counts. Several keys differ from the field they fill (Id,
 * isManageClassify, upvoteNum, background), so anyone matching server keys must read jsonToObject
 * rather than the field names. Values are set once here and afterwards change only through
 * setters. getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人基本信息
 *定义一个个人基本信息的字段
 */
public class PersonalInfoVo extends BaseVo {
	private static final long serialVersionUID = 1L;
	public PersonalInfoVo(){}
	/**
	 * Hands the JSON to the BaseVo constructor. The empty constructor leaves fields at Java
	 * defaults: null lists, 0 counts and null strings.
	 */
	public PersonalInfoVo(JSONObject json){
		super(json);
	}
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if(jsonOfVo != null){
			// The id comes from the key "Id" with a capital I, unlike the lower-case keys around
			// it.
			setUserId(	jsonOfVo.optString("Id","")	);	//登陆用户id
			// A value that reads as the text "null" is stored as "" for nickname, real name and
			// email. The other string fields keep such text as given.
			setUserName(	jsonOfVo.optString("userName","").equals("null")?"":jsonOfVo.optString("userName",""));	//用户昵称
			setRealName(	jsonOfVo.optString("realName","").equals("null")?"":jsonOfVo.optString("realName",""));	//真实姓名
			setLoginName(	jsonOfVo.optString("loginName","")	);	//登陆用户名
			setValidateCode( jsonOfVo.optString("validateCode","") );
			setHeadIcon(	jsonOfVo.optString("headIcon","")	);	//用户头像
			setAge(	jsonOfVo.optInt("age",0)	);	//年龄
			setSex(	jsonOfVo.optInt("sex",0)	);	//性别 0:保密 1：男
			setPhone(	jsonOfVo.optString("phone","")	);	//手机号
			setEmail(	jsonOfVo.optString("email","").equals("null")?"":jsonOfVo.optString("email",""));	//邮箱
			setProvinceId(	jsonOfVo.optString("provinceId",""));	//省
            setCityID( jsonOfVo.optString("cityId","")); //市
			setSystemLevel(	jsonOfVo.optInt("systemLevel",0)	);	//0：普通用户1：营养师  9：管理员
            // No default is given, so optInt yields 0 when isCertificate is missing or not
            // numeric, the same as the not-certified value.
            setIsCertificate(jsonOfVo.optInt("isCertificate"));
			setActivation(	jsonOfVo.optBoolean("activation",false)	);	//用户是否激活
			setCreateTime(	jsonOfVo.optString("createTime","")	);	//创建时间
			setUpdateTime(	jsonOfVo.optString("updateTime","")	);	//最后一次修改时间
			setSecrecy(	jsonOfVo.optString("secrecy","")	);	//隐私设置
            setIntroduction(jsonOfVo.optString("introduction",""));
            setCareer(jsonOfVo.optString("career",""));
			setLoginState(jsonOfVo.optInt("loginState",0)); //登陆状态 1.登陆成功; 2.密码错误; -1.账户关闭
			// isSurvey is filled from the key "isManageClassify".
			setIsSurvey(jsonOfVo.optInt("isManageClassify",0));
			// Builds the work list, wrapping each array element in a PersonalWorkVo. An element
			// that is not a JSON object makes getJSONObject throw; the trace is printed and that
			// element is skipped. So the list can be shorter than the array: three entries with
			// one bad entry give a list of two.
			List<PersonalWorkVo> workList=new ArrayList<PersonalWorkVo>();
			JSONArray array=jsonOfVo.optJSONArray("employer");
			if(array!=null){
				for(int i=0;i<array.length();i++){
					PersonalWorkVo vo;
					try {
						vo = new PersonalWorkVo(array.getJSONObject(i));
						workList.add(vo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// setWorkList runs only when "employer" is an array. A missing or non-array value
				// leaves workList as it was, null on a fresh object, while an empty array gives an
				// empty list.
				setWorkList(workList);
			}
			// Same pattern for "education" into studyList, with the same skipping of bad elements
			// and the same unchanged field when the key is absent.
			List<PersonalStudyVo> studyList=new ArrayList<PersonalStudyVo>();
			JSONArray arryStudy=jsonOfVo.optJSONArray("education");
			if(arryStudy!=null){
                for(int i=0;i<arryStudy.length();i++){
                    PersonalStudyVo vo = null;
                    try {
                        vo = new PersonalStudyVo(arryStudy.getJSONObject(i));
                        studyList.add(vo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
				setStudyList(studyList);
			}
			// These reads pass no default, so optInt gives 0 and optString gives "" for missing
			// keys.
			setFansNum(jsonOfVo.optInt("fansNum"));
			setAttensNum(jsonOfVo.optInt("attensNum"));
			setType(jsonOfVo.optInt("type"));
			// The background image field is filled from the key "background".
			setBackgroud(jsonOfVo.optString("background"));
			setAttenType(jsonOfVo.optInt("attenType"));
			// The like count praiseNum comes from "upvoteNum", while upvote is read from its own
			// "upvote" key.
			setPraiseNum(jsonOfVo.optInt("upvoteNum"));
			setUpvote(jsonOfVo.optInt("upvote"));
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}


	private String userId ; //	登陆用户id
	private String userName ; //	用户昵称
	private String loginName ; //	登陆用户名
	/**
	 * Not read in jsonToObject; only setPassword fills it.
	 */
	private String password ; //	登陆密码
	private String validateCode;
	private String headIcon ; //	用户头像
	private int age ; //	年龄
	private int sex ; //	性别 0:保密 1：男  2：女
	private String phone ; //	手机号
	private String email ; //	邮箱
	private String provinceId ; //	省
	private String cityID; //市
	private int systemLevel; //	用户等级  0：普通用户1：营养师    9：管理员
	private String career ; //	职业
	private int isCertificate ; //	用户是否实名 1、认证，0、没有认证
	private boolean activation ; //	用户是否激活
	private String createTime ; //	创建时间
	private String updateTime ; //	最后一次修改时间
	private String editorUserId ; // 操作用户ID
	private String secrecy ; //隐私设置
	private String introduction;//我的签名
	/**
	 * Filled by jsonToObject from the "employer" array; null until then or when that key is
	 * absent.
	 */
	private List<PersonalWorkVo> workList;
	/**
	 * Filled by jsonToObject from the "education" array; null until then or when that key is
	 * absent.
	 */
	private List<PersonalStudyVo> studyList;
	private int isSurvey;
	private int loginState;
	private String realName;
	private int upvote;
	public int getLoginState() {
		return loginState;
	}
	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}
	public int getIsSurvey() {
		return isSurvey;
	}
	public void setIsSurvey(int isSurvey) {
		this.isSurvey = isSurvey;
	}

	public List<PersonalWorkVo> getEmployer() {
		return employer;
	}

	public void setEmployer(List<PersonalWorkVo> employer) {
		this.employer = employer;
	}

	public List<PersonalStudyVo> getEducation() {
		return education;
	}

	public void setEducation(List<PersonalStudyVo> education) {
		this.education = education;
	}

	/**
	 * These two lists are separate from workList and studyList and are set only through their own
	 * setters; jsonToObject does not touch them.
	 */
	private List<PersonalWorkVo> employer;
	private List<PersonalStudyVo> education;
	private int fansNum; // 粉丝数量
	private int attensNum; // 关注数量
	private int type; // 用户聊天标识
	private String backgroud; //个人中心的背景图片
	private int attenType;//是否已经关注此用户
	private int praiseNum;//个人中心点赞数量

	public int getUpvote() {
		return upvote;
	}

	public void setUpvote(int upvote) {
		this.upvote = upvote;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getAttenType() {
		return attenType;
	}

	public void setAttenType(int attenType) {
		this.attenType = attenType;
	}

	public String getBackgroud() {
		return backgroud;
	}

	public void setBackgroud(String backgroud) {
		this.backgroud = backgroud;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getAttensNum() {
		return attensNum;
	}

	public void setAttensNum(int attensNum) {
		this.attensNum = attensNum;
	}


	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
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
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getValidateCode() {
		return validateCode;
	}
	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
	public String getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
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
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
    public String getCityID() {
        return cityID;
    }
    public void setCityID(String cityID) {
        this.cityID = cityID;
    }
	public int getSystemLevel() {
		return systemLevel;
	}
	public void setSystemLevel(int systemLevel) {
		this.systemLevel = systemLevel;
	}
    public int getIsCertificate() {
        return isCertificate;
    }
    public void setIsCertificate(int isCertificate) {
        this.isCertificate = isCertificate;
    }
    public String getCareer() {
		return career;
	}
	public void setCareer(String career) {
		this.career = career;
	}
	public boolean isActivation() {
		return activation;
	}
	public void setActivation(boolean activation) {
		this.activation = activation;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getEditorUserId() {
		return editorUserId;
	}
	public void setEditorUserId(String editorUserId) {
		this.editorUserId = editorUserId;
	}
	public String getSecrecy() {
		return secrecy;
	}
	public void setSecrecy(String secrecy) {
		this.secrecy = secrecy;
	}
	public List<PersonalWorkVo> getWorkList() {
		return workList;
	}
	public void setWorkList(List<PersonalWorkVo> workList) {
		this.workList = workList;
	}
	public List<PersonalStudyVo> getStudyList() {
		return studyList;
	}
	public void setStudyList(List<PersonalStudyVo> studyList) {
		this.studyList = studyList;
	}


}
