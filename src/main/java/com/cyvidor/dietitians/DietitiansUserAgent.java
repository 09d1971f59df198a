/*
 * Holds the signed-in member's state. The constructor loads each field once from shared
 * preferences, and each setter updates the field and writes the same key back, so memory and
 * storage agree as long as changes go through the setters. deviceScreenType is the exception and
 * is kept only in memory. generateUA turns the current user id and screen type into the header
 * text that BaseAPI sends.
 */
package com.cyvidor.dietitians;

import android.content.Context;

import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.netframework.api.auth.IUserAgent;

/**
 * Who is calling the server: the member's state, kept in the app's preferences under the keys the
 * login screen writes. The User-Agent header carries the user id.
 */
public class DietitiansUserAgent implements IUserAgent {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is left out when the object is serialized; the constructor stores the
	 * application context rather than the one passed in.
	 */
	private transient Context context;

	private String userId;
	private String userName;
	private String mobile;
	private boolean isLogin;
	private boolean isSurvey;
	private String lastPostId;
	/**
	 * Never read from or written to preferences, so it starts empty on each construction and the
	 * header shows screen= until setDeviceScreenType is called.
	 */
	private String deviceScreenType = "";

	public DietitiansUserAgent(Context context) {
		this.context = context.getApplicationContext();
		userId = PreferenceKit.getSharedPreference(this.context, "member_id", "");
		userName = PreferenceKit.getSharedPreference(this.context, "member_name", "");
		mobile = PreferenceKit.getSharedPreference(this.context, "member_mobile", "");
		isLogin = PreferenceKit.getSharedPreferenceAsBoolean(this.context, "member_is_login", false);
		isSurvey = PreferenceKit.getSharedPreferenceAsBoolean(this.context, "member_is_survey", false);
		lastPostId = PreferenceKit.getSharedPreference(this.context, "the_last_poatId", "");
	}

	@Override
	public String generateUA() {
		// Example: userId 42 with no screen type gives Dietitians/1.0 (Android; userId=42;
		// screen=); before a user id is stored, the empty default gives userId=; instead.
		return "Dietitians/1.0 (Android; userId=" + userId + "; screen=" + deviceScreenType + ")";
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		PreferenceKit.setSharedPreference(context, "member_id", userId);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		PreferenceKit.setSharedPreference(context, "member_name", userName);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
		PreferenceKit.setSharedPreference(context, "member_mobile", mobile);
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
		PreferenceKit.setSharedPreferenceAsBoolean(context, "member_is_login", isLogin);
	}

	public boolean isSurvey() {
		return isSurvey;
	}

	public void setIsSurvey(boolean isSurvey) {
		this.isSurvey = isSurvey;
		PreferenceKit.setSharedPreferenceAsBoolean(context, "member_is_survey", isSurvey);
	}

	public String getLastPostId() {
		return lastPostId;
	}

	public void setLastPostId(String lastPostId) {
		this.lastPostId = lastPostId;
		PreferenceKit.setSharedPreference(context, "the_last_poatId", lastPostId);
	}

	public void setDeviceScreenType(String deviceScreenType) {
		this.deviceScreenType = deviceScreenType;
	}
}
