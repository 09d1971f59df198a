// Stand-in for the app's backend server: the account endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account paths of the stand-in server; their seed data is seed-account.json. Passwords are
 * kept as the client sends them (its bcrypt hash), so that Login compares them as they are.
 */
final class AccountEndpoints {

	/** The profile keys of UpdateDietitionInfo kept as text, and the two kept as numbers. */
	private static final String[] TEXT_KEYS = {"headIcon", "realName", "userName", "phone", "email", "provinceId",
			"cityId", "career", "secrecy", "introduction"};
	private static final String[] NUMBER_KEYS = {"age", "sex"};

	private AccountEndpoints() {
	}

	static void addTo(final StandInServer server) {
		server.add("dietitianActivation", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return activate(server, method, params, callerId);
			}
		});
		server.add("UpdateDietitionInfo", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return updateInfo(server, method, params, callerId);
			}
		});
		server.add("Register", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return register(server, method, params);
			}
		});
		server.add("findPw", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return findPassword(server, method, params);
			}
		});
		server.add("Password", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return amendPassword(server, method, params, callerId);
			}
		});
		server.add("logout", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return logout(server, method, params, callerId);
			}
		});
	}

	/** PUT dietitianActivation (newPassword): the caller's new password, and the caller is active; 212 otherwise. */
	private static StandInServer.Reply activate(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"PUT".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONObject user = server.userById(callerId);
		String password = StandInServer.text(params, "newPassword");
		if (user == null || password.length() == 0) {
			return StandInServer.error(212, user == null ? "用户不存在" : "参数不完整");
		}
		user.put("password", password);
		user.put("activation", true);
		user.put("updateTime", StandInServer.now());
		return StandInServer.ok(null);
	}

	/**
	 * PUT UpdateDietitionInfo (id, headIcon, realName, userName, phone, email, age, sex, provinceId,
	 * cityId, employer, career, secrecy, introduction): changes only the keys sent, on the user of
	 * id, else the caller. 214 for no such user or a mobile another user has, 218 for a nickname
	 * another user has. The free-text employer is kept apart from the work list "employer".
	 */
	private static StandInServer.Reply updateInfo(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"PUT".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String id = StandInServer.text(params, "id");
		JSONObject user = server.userById(id.length() > 0 ? id : callerId);
		if (user == null) {
			return StandInServer.error(214, "修改失败：用户不存在");
		}
		String userName = StandInServer.text(params, "userName").trim();
		if (params.has("userName") && userName.length() > 0 && other(server, user, "userName", userName)) {
			return StandInServer.error(218, "用户名已经注册");
		}
		String phone = StandInServer.text(params, "phone").trim();
		if (params.has("phone") && (phone.length() == 0 || server.findUser(phone) != null && server.findUser(phone) != user)) {
			return StandInServer.error(214, "修改失败：手机号不可用");
		}
		for (String key : TEXT_KEYS) {
			if (params.has(key)) {
				user.put(key, StandInServer.text(params, key).trim());
			}
		}
		for (String key : NUMBER_KEYS) {
			if (params.has(key)) {
				user.put(key, StandInServer.number(params, key, user.optInt(key)));
			}
		}
		if (params.has("phone")) {
			user.put("loginName", phone);
		}
		if (params.has("employer")) {
			user.put("employerText", StandInServer.text(params, "employer").trim());
		}
		user.put("updateTime", StandInServer.now());
		return StandInServer.ok(null);
	}

	/** Whether a user other than this one has the value under the key. */
	private static boolean other(StandInServer server, JSONObject user, String key, String value) {
		JSONArray users = server.state().optJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject each = users.optJSONObject(i);
			if (each != user && value.equals(each.optString(key))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * POST Register (phone, password, validateCode; the code was checked by the SMS service): a new,
	 * active user without a nickname. 212 for a missing mobile or password, 214 for a mobile taken.
	 */
	private static StandInServer.Reply register(StandInServer server, String method, JSONObject params)
			throws JSONException {
		if (!"POST".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String phone = StandInServer.text(params, "phone").trim();
		String password = StandInServer.text(params, "password");
		if (!phone.matches("1[0-9]{10}") || password.length() == 0) {
			return StandInServer.error(212, "注册失败：手机号或密码有误");
		}
		if (server.findUser(phone) != null) {
			return StandInServer.error(214, "手机号已注册");
		}
		JSONArray users = server.state().getJSONArray("users");
		int n = users.length() + 1;
		while (server.userById("u" + n) != null) {
			n++;
		}
		String now = StandInServer.now();
		JSONObject user = new JSONObject();
		user.put("Id", "u" + n);
		user.put("loginName", phone);
		user.put("phone", phone);
		user.put("password", password);
		for (String key : TEXT_KEYS) {
			if (!user.has(key)) {
				user.put(key, "");
			}
		}
		user.put("secrecy", "0000");
		user.put("age", 0);
		user.put("sex", 0);
		user.put("systemLevel", 0);
		user.put("type", 0);
		user.put("isCertificate", 0);
		user.put("activation", true);
		user.put("loginState", 0);
		user.put("isManageClassify", 0);
		user.put("background", "");
		user.put("employer", new JSONArray());
		user.put("education", new JSONArray());
		user.put("createTime", now);
		user.put("updateTime", now);
		users.put(user);
		return StandInServer.ok(null);
	}

	/** PUT findPw (phone, password): the new password of the user of that mobile; 212 for no such user or no password. */
	private static StandInServer.Reply findPassword(StandInServer server, String method, JSONObject params)
			throws JSONException {
		if (!"PUT".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONObject user = server.findUser(StandInServer.text(params, "phone").trim());
		String password = StandInServer.text(params, "password");
		if (user == null || password.length() == 0) {
			return StandInServer.error(212, user == null ? "用户不存在" : "参数不完整");
		}
		user.put("password", password);
		user.put("updateTime", StandInServer.now());
		return StandInServer.ok(null);
	}

	/**
	 * PUT Password (oldPassword, newPassword): the caller's new password. 213 for no such user, 212
	 * for no new password, 221 when the current password is wrong.
	 */
	private static StandInServer.Reply amendPassword(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"PUT".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONObject user = server.userById(callerId);
		if (user == null) {
			return StandInServer.error(213, "用户不存在");
		}
		String password = StandInServer.text(params, "newPassword");
		if (password.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		if (!user.optString("password").equals(StandInServer.text(params, "oldPassword"))) {
			return StandInServer.error(221, "当前密码错误");
		}
		user.put("password", password);
		user.put("updateTime", StandInServer.now());
		return StandInServer.ok(null);
	}

	/** PUT logout (dietitianId, else the caller): the user goes offline; 212 for no such user, 213 when already offline. */
	private static StandInServer.Reply logout(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"PUT".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String id = StandInServer.text(params, "dietitianId");
		JSONObject user = server.userById(id.length() > 0 ? id : callerId);
		if (user == null) {
			return StandInServer.error(212, "用户不存在");
		}
		if (user.optInt("loginState") != 1) {
			return StandInServer.error(213, "用户已下线");
		}
		user.put("loginState", 0);
		return StandInServer.ok(null);
	}
}
