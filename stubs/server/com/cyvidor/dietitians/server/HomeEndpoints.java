// Stand-in for the app's backend server: the home endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The home paths of the stand-in server; their seed data is seed-home.json. */
final class HomeEndpoints {

	/** Posts in one page of the followed list. */
	static final int FEED_PAGE = 5;

	private HomeEndpoints() {
	}

	static void addTo(final StandInServer server) {
		server.add("getPostAndUserList", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return feed(server, method, params, callerId);
			}
		});
		server.add("AD", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return "GET".equals(method) ? StandInServer.ok(Posts.array(server, "homeAds")) : StandInServer.wrongMethod(method);
			}
		});
		server.add("DietitianRecommend", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return recommend(server, method, params, callerId);
			}
		});
		server.add("ManageClassify", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return classes(server, method, false);
			}
		});
		server.add("ManageClassifyPersonal", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return classes(server, method, true);
			}
		});
		server.add("ManageClassifyPersonalType", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return groupUsers(server, method, params, callerId);
			}
		});
		server.add("UserManageClassify", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return chooseClasses(server, method, params, callerId);
			}
		});
		StandInServer.Endpoint follow = new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return follow(server, method, params, callerId);
			}
		};
		server.add("AttenUser", follow);
		server.add("AttenUserRepeat", follow);
		server.add("PUT PostPraise", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				String id = StandInServer.text(params, "postId");
				if (Posts.postById(server, id) == null && Posts.indexOf(Posts.array(server, "comments"), "CommentId", id, null, null) >= 0) {
					// a comment's menu praises the comment under its id
					return PostEndpoints.commentPraise(server, new JSONObject().put("commentId", id).put("status", StandInServer.text(params, "status")), callerId);
				}
				return mark(server, "postPraises", id, StandInServer.text(params, "status"), callerId);
			}
		});
		server.add("CollectionPost", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				if (!"PUT".equals(method)) {
					return StandInServer.wrongMethod(method);
				}
				return mark(server, "collections", StandInServer.text(params, "PostId"), StandInServer.text(params, "Status"), callerId);
			}
		});
		server.add("Report", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return report(server, method, params, callerId);
			}
		});
		server.add("Configuration", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return configuration(server, method, params);
			}
		});
		server.add("DeletePost", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return deletePost(server, method, params, callerId);
			}
		});
	}

	/**
	 * GET getPostAndUserList (postId, type, isNotCache): the posts of the caller and of whom the
	 * caller follows, newest first, FEED_PAGE at a time. postId given: the page older than it.
	 * postId "" with isNotCache true: the newest page. postId "" otherwise (pull-down): the posts
	 * newer than the newest this caller was sent ("feedTops": its time; all when none was), oldest
	 * first, as the client puts each on top. 212 when logged out.
	 */
	private static StandInServer.Reply feed(final StandInServer server, String method, JSONObject params,
			final String callerId) throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		if (callerId.length() == 0) {
			return StandInServer.error(212, "未登录");
		}
		Posts.Filter followed = new Posts.Filter() {
			@Override
			public boolean keep(JSONObject post) {
				try {
					return callerId.equals(post.optString("UserId")) || Posts.follows(server, callerId, post.optString("UserId"));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		JSONObject tops = server.state().optJSONObject("feedTops");
		if (tops == null) {
			tops = new JSONObject();
			server.state().put("feedTops", tops);
		}
		String top = tops.optString(callerId);
		String postId = StandInServer.text(params, "postId");
		JSONArray all = Posts.newest(server, callerId, followed, "", 0);
		if (all.length() > 0 && postId.length() == 0) {
			tops.put(callerId, all.getJSONObject(0).getString("CreateTime"));
		}
		if (postId.length() > 0 || "true".equals(StandInServer.text(params, "isNotCache"))) {
			return StandInServer.ok(Posts.newest(server, callerId, followed, postId, FEED_PAGE));
		}
		int newer = 0;
		while (newer < all.length() && all.getJSONObject(newer).getString("CreateTime").compareTo(top) > 0) {
			newer++;
		}
		JSONArray page = new JSONArray();
		for (int i = Math.min(newer, FEED_PAGE) - 1; i >= 0; i--) {
			page.put(all.get(i));
		}
		return StandInServer.ok(page);
	}

	/** A user as HomePagerBeginVo reads it, with the caller's relation to them. */
	private static JSONObject recommended(StandInServer server, JSONObject user, String callerId) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Id", user.optString("Id"));
		json.put("UserName", user.optString("userName"));
		json.put("HeadIcon", user.optString("headIcon"));
		json.put("Introduction", user.optString("introduction"));
		json.put("Type", user.optInt("type"));
		json.put("IsCertificate", user.optInt("isCertificate"));
		json.put("AttenType", Posts.relation(server, callerId, user.optString("Id")));
		json.put("isChecked", false);
		return json;
	}

	/** The users (not the caller) recommended in the classes whose ids are given, each once, in class order; every class when none. */
	private static JSONArray classUsers(StandInServer server, String[] classIds, String callerId) throws JSONException {
		JSONArray classes = Posts.array(server, "manageClasses");
		JSONArray users = new JSONArray();
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < classes.length(); i++) {
			JSONObject manageClass = classes.getJSONObject(i);
			if (classIds.length > 0 && !Arrays.asList(classIds).contains(manageClass.optString("Id"))) {
				continue;
			}
			JSONArray ids = manageClass.getJSONArray("Users");
			for (int j = 0; j < ids.length(); j++) {
				JSONObject user = server.userById(ids.getString(j));
				if (user != null && !callerId.equals(ids.getString(j)) && seen.add(ids.getString(j))) {
					users.put(recommended(server, user, callerId));
				}
			}
		}
		return users;
	}

	/** GET DietitianRecommend (type: class ids "1,3" or none, pageIndex, pageSize): that page of the classes' recommended users. */
	private static StandInServer.Reply recommend(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String type = StandInServer.text(params, "type").trim();
		JSONArray users = classUsers(server, type.length() == 0 ? new String[0] : type.split("\\s*,\\s*"), callerId);
		return StandInServer.ok(StandInServer.page(users, StandInServer.number(params, "pageIndex", 1),
				StandInServer.number(params, "pageSize", 10)));
	}

	/** GET ManageClassify: the categories {Id, Name, isChecked}; GET ManageClassifyPersonal: the groups {Name, Num}, in the same order. */
	private static StandInServer.Reply classes(StandInServer server, String method, boolean groups) throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONArray classes = Posts.array(server, "manageClasses");
		JSONArray data = new JSONArray();
		for (int i = 0; i < classes.length(); i++) {
			JSONObject manageClass = classes.getJSONObject(i);
			JSONObject json = new JSONObject();
			if (!groups) {
				json.put("Id", manageClass.getString("Id"));
				json.put("isChecked", false);
			} else {
				json.put("Num", manageClass.getJSONArray("Users").length());
			}
			json.put("Name", manageClass.getString("Name"));
			data.put(json);
		}
		return StandInServer.ok(data);
	}

	/** GET ManageClassifyPersonalType (type: the 1-based group row, or none for every group): the group's users; 213 past the last. */
	private static StandInServer.Reply groupUsers(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONArray classes = Posts.array(server, "manageClasses");
		int row = StandInServer.number(params, "type", 0);
		if (row > classes.length() || row < 0) {
			return StandInServer.error(213, "分组不存在");
		}
		String[] ids = row == 0 ? new String[0] : new String[] {classes.getJSONObject(row - 1).getString("Id")};
		return StandInServer.ok(classUsers(server, ids, callerId));
	}

	/** POST UserManageClassify (manageClassifyId "1,3"): keeps the caller's classes and marks them surveyed; 212 logged out or none, 213 an unknown class. */
	private static StandInServer.Reply chooseClasses(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"POST".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONObject user = server.userById(callerId);
		String ids = StandInServer.text(params, "manageClassifyId").trim();
		if (user == null || ids.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		JSONArray chosen = new JSONArray();
		for (String id : ids.split("\\s*,\\s*")) {
			if (Posts.indexOf(Posts.array(server, "manageClasses"), "Id", id, null, null) < 0) {
				return StandInServer.error(213, "分类不存在");
			}
			chosen.put(id);
		}
		user.put("manageClassifyIds", chosen);
		user.put("isManageClassify", 1);
		return StandInServer.ok(null);
	}

	/**
	 * PUT AttenUser / AttenUserRepeat (relevanceUserId: one id or "u4,u5", status 1 follow, 2 unfollow):
	 * changes the caller's follows; 212 logged out or no id, 213 an unknown user, 214 the caller themself.
	 */
	private static StandInServer.Reply follow(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"PUT".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String ids = StandInServer.text(params, "relevanceUserId").trim();
		if (server.userById(callerId) == null || ids.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		String[] others = ids.split("\\s*,\\s*");
		for (String other : others) {
			if (server.userById(other) == null) {
				return StandInServer.error(213, "用户不存在");
			}
			if (other.equals(callerId)) {
				return StandInServer.error(214, "不能关注自己");
			}
		}
		JSONArray follows = Posts.array(server, "follows");
		for (String other : others) {
			int i = Posts.indexOf(follows, "follower", callerId, "followee", other);
			if (StandInServer.number(params, "status", 1) == 2 && i >= 0) {
				follows.remove(i);
			} else if (StandInServer.number(params, "status", 1) != 2 && i < 0) {
				follows.put(new JSONObject().put("follower", callerId).put("followee", other).put("CreateTime", StandInServer.now()));
			}
		}
		return StandInServer.ok(null);
	}

	/**
	 * PUT PostPraise (postId, status 1/2, type) and PUT CollectionPost (PostId, Status 1/2, Type): adds
	 * (status 1) the caller's mark {UserId, PostId} on a post they may see, or removes (2) it, also from
	 * a post that is gone; 212 logged out, 213 no such post, 214 already marked or not marked.
	 */
	private static StandInServer.Reply mark(StandInServer server, String marks, String postId, String status, String callerId)
			throws JSONException {
		JSONObject post = Posts.postById(server, postId);
		if (server.userById(callerId) == null) {
			return StandInServer.error(212, "未登录");
		}
		if (!"2".equals(status) && (post == null || !Posts.visibleTo(server, post, callerId))) {
			return StandInServer.error(213, "帖子不存在");
		}
		JSONArray array = Posts.array(server, marks);
		int i = Posts.indexOf(array, "UserId", callerId, "PostId", postId);
		if ("2".equals(status) == (i < 0)) {
			return StandInServer.error(214, "2".equals(status) ? "尚未操作" : "已经操作过了");
		}
		if (i >= 0) {
			array.remove(i);
		} else {
			array.put(new JSONObject().put("UserId", callerId).put("PostId", postId).put("Type", post.optString("OriginalPostId").length() == 0 ? 1 : 2)
					.put("CreateTime", StandInServer.now()));
		}
		return StandInServer.ok(null);
	}

	/** PUT Report (ID, Type 1 post / 2 comment, PostType, ReportType 1-5): keeps the report; 212 logged out or no reason, 213 no such post or comment, 214 reported before. */
	private static StandInServer.Reply report(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"PUT".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String id = StandInServer.text(params, "ID");
		String type = StandInServer.text(params, "Type");
		int reason = StandInServer.number(params, "ReportType", 0);
		if (server.userById(callerId) == null || reason < 1 || reason > 5) {
			return StandInServer.error(212, "参数不完整");
		}
		boolean known = "2".equals(type) ? Posts.indexOf(Posts.array(server, "comments"), "CommentId", id, null, null) >= 0
				: Posts.postById(server, id) != null && Posts.visibleTo(server, Posts.postById(server, id), callerId);
		if (!known) {
			return StandInServer.error(213, "举报的内容不存在");
		}
		JSONArray reports = Posts.array(server, "reports");
		for (int i = 0; i < reports.length(); i++) {
			JSONObject report = reports.getJSONObject(i);
			if (callerId.equals(report.optString("UserId")) && id.equals(report.optString("ID")) && type.equals(report.optString("Type"))) {
				return StandInServer.error(214, "您已经举报过了");
			}
		}
		reports.put(new JSONObject().put("UserId", callerId).put("ID", id).put("Type", type).put("PostType", StandInServer.text(params, "PostType"))
				.put("ReportType", reason).put("CreateTime", StandInServer.now()));
		return StandInServer.ok(null);
	}

	/** PUT DeletePost (PostId, Type): marks the caller's own post deleted (Del "1"); 212 logged out, 213 no such post, 214 another's post. */
	private static StandInServer.Reply deletePost(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"PUT".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONObject post = Posts.postById(server, StandInServer.text(params, "PostId"));
		if (server.userById(callerId) == null) {
			return StandInServer.error(212, "未登录");
		}
		if (post == null || "1".equals(post.optString("Del"))) {
			return StandInServer.error(213, "帖子不存在");
		}
		if (!callerId.equals(post.optString("UserId"))) {
			return StandInServer.error(214, "只能删除自己的帖子");
		}
		post.put("Del", "1");
		return StandInServer.ok(null);
	}

	/**
	 * GET Configuration (dietitianId, resolution: the screen width, isShow): the configurable home
	 * {moduleCount, moduleList}; each banner keeps the one picture whose resolution is nearest the width.
	 */
	private static StandInServer.Reply configuration(StandInServer server, String method, JSONObject params)
			throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		int width = StandInServer.number(params, "resolution", 720);
		JSONArray modules = new JSONArray(Posts.array(server, "homeConfiguration").toString());
		for (int i = 0; i < modules.length(); i++) {
			JSONArray groups = modules.getJSONObject(i).getJSONArray("configList");
			for (int j = 0; j < groups.length(); j++) {
				JSONArray details = groups.getJSONObject(j).getJSONArray("configDetailList");
				for (int k = 0; k < details.length(); k++) {
					JSONArray pictures = details.getJSONObject(k).optJSONArray("bannerAdList");
					JSONObject nearest = null;
					for (int n = 0; pictures != null && n < pictures.length(); n++) {
						JSONObject picture = pictures.getJSONObject(n);
						if (nearest == null || Math.abs(picture.optInt("resolution") - width) < Math.abs(nearest.optInt("resolution") - width)) {
							nearest = picture;
						}
					}
					if (nearest != null) {
						details.getJSONObject(k).put("bannerAdList", new JSONArray().put(nearest));
					}
				}
			}
		}
		return StandInServer.ok(new JSONObject().put("moduleCount", modules.length()).put("moduleList", modules));
	}
}
