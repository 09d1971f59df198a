// Stand-in for the app's backend server: the self endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The self paths of the stand-in server (profiles, own and others' posts, album, collection,
 * follows and fans, user praises, pins, search, work and education entries); their seed data is
 * seed-self.json ("userPraises" {UserId praiser, TargetId praised, CreateTime}; "works" and
 * "educations", each entry with its UserId) beside the social data of seed-home.json.
 */
final class SelfEndpoints {

	/** Each path with the method it answers. */
	private static final String[][] PATHS = {{"GetDietitianInfo", "GET"}, {"CardList", "GET"}, {"Images", "GET"},
			{"SelfCollection", "GET"}, {"AttentionList", "GET"}, {"FansList", "GET"}, {"OthersPraiseList", "GET"},
			{"AddDeletePraise", "POST"}, {"PostStick", "PUT"}, {"ComplexGetInfo", "GET"}, {"UpdateWork", "PUT"},
			{"DeleteWork", "PUT"}, {"UpdateEducation", "PUT"}, {"DeleteEducation", "PUT"}};

	/** The state list of work / education entries, their id key and the keys an entry keeps. */
	private static final String[] WORK_KEYS = {"works", "workId", "companyName", "position", "begin", "end"};
	private static final String[] EDUCATION_KEYS = {"educations", "educationId", "school", "career", "begin", "end"};

	private static final Pattern IMG = Pattern.compile("<img[^>]*src=\"([^\"]*)\"");

	private SelfEndpoints() {
	}

	static void addTo(final StandInServer server) {
		for (final String[] path : PATHS) {
			server.add(path[0], new StandInServer.Endpoint() {
				@Override
				public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
					if (!path[1].equals(method)) {
						return StandInServer.wrongMethod(method);
					}
					return reply(server, path[0], params, callerId);
				}
			});
		}
		server.add("qiniuCallback", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return uploaded(server, params);
			}
		});
	}

	/**
	 * The Qiniu callback after an upload (key, url, token): a token from QiniuToken for source type
	 * 4 (head) or 9 (background) stores the file's address as that user's headIcon or background.
	 */
	private static StandInServer.Reply uploaded(StandInServer server, JSONObject params) throws JSONException {
		String[] token = StandInServer.text(params, "token").split("-");
		JSONObject user = token.length == 4 ? server.userById(token[1]) : null;
		if (user != null && (token[2].equals("4") || token[2].equals("9"))) {
			user.put(token[2].equals("4") ? "headIcon" : "background", StandInServer.text(params, "url"));
		}
		return StandInServer.ok(null);
	}

	private static StandInServer.Reply reply(StandInServer server, String name, JSONObject params, String callerId)
			throws JSONException {
		if ("GetDietitianInfo".equals(name)) {
			return info(server, params, callerId);
		} else if ("CardList".equals(name) || "Images".equals(name)) {
			return posts(server, name, params, callerId);
		} else if ("SelfCollection".equals(name)) {
			return collection(server, params, callerId);
		} else if ("AttentionList".equals(name) || "FansList".equals(name) || "OthersPraiseList".equals(name)) {
			return users(server, name, params, callerId);
		} else if ("AddDeletePraise".equals(name)) {
			return praise(server, params, callerId);
		} else if ("PostStick".equals(name)) {
			return stick(server, params, callerId);
		} else if ("ComplexGetInfo".equals(name)) {
			return search(server, params, callerId);
		} else if (name.startsWith("Update")) {
			return updateEntry(server, name.equals("UpdateWork"), params, callerId);
		}
		return deleteEntry(server, name.equals("DeleteWork"), params, callerId);
	}

	/**
	 * GET GetDietitianInfo (userId, userName): the user of that id, else of that nickname, else the
	 * caller, with its follow counts, its praises and the caller's relation (attenType) and praise
	 * (upvote); 213 when there is none.
	 */
	private static StandInServer.Reply info(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		JSONObject user = user(server, params, callerId);
		if (user == null) {
			return StandInServer.error(213, "用户不存在");
		}
		String id = user.optString("Id");
		JSONObject info = new JSONObject(user.toString());
		info.remove("password");
		info.put("employer", entries(server, WORK_KEYS, id));
		info.put("education", entries(server, EDUCATION_KEYS, id));
		info.put("fansNum", Posts.count(server, "follows", "followee", id));
		info.put("attensNum", Posts.count(server, "follows", "follower", id));
		info.put("attenType", Posts.relation(server, callerId, id));
		info.put("upvoteNum", Posts.count(server, "userPraises", "TargetId", id));
		info.put("upvote", Posts.indexOf(Posts.array(server, "userPraises"), "UserId", callerId, "TargetId", id) >= 0 ? 1 : 0);
		return StandInServer.ok(info);
	}

	/** The user of the userId param, else of the userName param, else the caller; null when unknown. */
	private static JSONObject user(StandInServer server, JSONObject params, String callerId) {
		String userId = StandInServer.text(params, "userId");
		String userName = StandInServer.text(params, "userName");
		if (userId.length() == 0 && userName.length() > 0) {
			JSONArray users = server.state().optJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				if (userName.equals(users.optJSONObject(i).optString("userName"))) {
					return users.optJSONObject(i);
				}
			}
			return null;
		}
		return server.userById(userId.length() > 0 ? userId : callerId);
	}

	/**
	 * GET CardList (userId, pageIndex, pageSize): the user's posts the caller may see, pinned ones
	 * first, then newest first. GET Images: the pictures of those posts grouped by day, newest day
	 * first ({date, details:[{imgUrl}]}), paged by day. 213 for an unknown user.
	 */
	private static StandInServer.Reply posts(StandInServer server, String name, JSONObject params, String callerId)
			throws JSONException {
		JSONObject user = server.userById(StandInServer.text(params, "userId").length() > 0
				? StandInServer.text(params, "userId") : callerId);
		if (user == null) {
			return StandInServer.error(213, "用户不存在");
		}
		final String userId = user.optString("Id");
		JSONArray cards = Posts.newest(server, callerId, new Posts.Filter() {
			@Override
			public boolean keep(JSONObject post) {
				return userId.equals(post.optString("UserId"));
			}
		}, "", 0);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < cards.length(); i++) {
			list.add(cards.getJSONObject(i));
		}
		JSONArray result = new JSONArray();
		if ("CardList".equals(name)) {
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.optInt("Stick") - a.optInt("Stick");
				}
			});
			for (JSONObject card : list) {
				result.put(card);
			}
		} else {
			JSONObject day = null;
			for (JSONObject card : list) {
				Matcher img = IMG.matcher(card.optString("RichText"));
				String date = card.optString("CreateTime").substring(0, 10) + " 00:00:00";
				while (img.find()) {
					if (day == null || !date.equals(day.getString("date"))) {
						day = new JSONObject().put("date", date).put("details", new JSONArray());
						result.put(day);
					}
					day.getJSONArray("details").put(new JSONObject().put("imgUrl", img.group(1)));
				}
			}
		}
		return StandInServer.ok(page(result, params));
	}

	private static JSONArray page(JSONArray list, JSONObject params) throws JSONException {
		return StandInServer.page(list, StandInServer.number(params, "pageIndex", 1), StandInServer.number(params, "pageSize", 10));
	}

	/** GET SelfCollection (pageIndex, pageSize): the caller's favourite posts, last added first (deleted ones too); 212 when logged out. */
	private static StandInServer.Reply collection(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		if (server.userById(callerId) == null) {
			return StandInServer.error(212, "未登录");
		}
		JSONArray cards = new JSONArray();
		for (JSONObject collection : Posts.newestFirst(Posts.array(server, "collections"))) {
			JSONObject post = Posts.postById(server, collection.optString("PostId"));
			if (callerId.equals(collection.optString("UserId")) && post != null) {
				cards.put(Posts.card(server, post, callerId));
			}
		}
		return StandInServer.ok(page(cards, params));
	}

	/**
	 * GET AttentionList / FansList / OthersPraiseList (userId, pageIndex, pageSize): whom the user
	 * follows / who follows the user / who praised the user, as FansVo (sorted by their pinyin
	 * initial) or OthersPraiseVo rows, with the caller's relation to each; 213 for an unknown user.
	 */
	private static StandInServer.Reply users(StandInServer server, String name, JSONObject params, String callerId)
			throws JSONException {
		JSONObject user = server.userById(StandInServer.text(params, "userId").length() > 0
				? StandInServer.text(params, "userId") : callerId);
		if (user == null) {
			return StandInServer.error(213, "用户不存在");
		}
		String userId = user.optString("Id");
		String[] keys = "AttentionList".equals(name) ? new String[] {"follows", "follower", "followee"}
				: "FansList".equals(name) ? new String[] {"follows", "followee", "follower"}
				: new String[] {"userPraises", "TargetId", "UserId"};
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject link : Posts.newestFirst(Posts.array(server, keys[0]))) {
			JSONObject other = userId.equals(link.optString(keys[1])) ? server.userById(link.optString(keys[2])) : null;
			if (other != null) {
				JSONObject row = new JSONObject();
				row.put("id", other.optString("Id"));
				row.put("headIcon", other.optString("headIcon"));
				row.put("userName", other.optString("userName"));
				row.put("introduction", other.optString("introduction"));
				row.put("type", other.optInt("type"));
				row.put("isCertificate", other.optInt("isCertificate"));
				row.put("OthersPraiseList".equals(name) ? "attenType" : "eachOther", Posts.relation(server, callerId, other.optString("Id")));
				row.put("initial", initial(other.optString("userName")));
				rows.add(row);
			}
		}
		if (!"OthersPraiseList".equals(name)) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return a.optString("initial").compareTo(b.optString("initial"));
				}
			});
		}
		return StandInServer.ok(page(new JSONArray(rows), params));
	}

	/** The upper-case first letter of the name's pinyin, "#" when it is no letter. */
	private static String initial(String name) {
		if (name.length() == 0) {
			return "#";
		}
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
		String letter = (pinyin != null && pinyin.length > 0 ? pinyin[0] : name).substring(0, 1).toUpperCase();
		return letter.matches("[A-Z]") ? letter : "#";
	}

	/** POST AddDeletePraise (userId, status 1 praise / 2 withdraw): the caller's praise of the user; 212 logged out, 213 unknown user. */
	private static StandInServer.Reply praise(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		if (server.userById(callerId) == null) {
			return StandInServer.error(212, "未登录");
		}
		String target = StandInServer.text(params, "userId");
		if (server.userById(target) == null) {
			return StandInServer.error(213, "用户不存在");
		}
		JSONArray praises = Posts.array(server, "userPraises");
		int i = Posts.indexOf(praises, "UserId", callerId, "TargetId", target);
		if (StandInServer.number(params, "status", 1) == 2) {
			if (i >= 0) {
				praises.remove(i);
			}
		} else if (i < 0) {
			praises.put(new JSONObject().put("UserId", callerId).put("TargetId", target).put("CreateTime", StandInServer.now()));
		}
		return StandInServer.ok(null);
	}

	/** PUT PostStick (postId, postType, status 1 pin / 2 unpin): pins the caller's own post; 212 no post id, 213 no such own post. */
	private static StandInServer.Reply stick(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		String postId = StandInServer.text(params, "postId");
		if (postId.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		JSONObject post = Posts.postById(server, postId);
		if (post == null || "1".equals(post.optString("Del")) || !callerId.equals(post.optString("UserId"))) {
			return StandInServer.error(213, "帖子不存在");
		}
		post.put("Stick", StandInServer.number(params, "status", 1) == 2 ? 0 : 1);
		return StandInServer.ok(null);
	}

	/**
	 * GET ComplexGetInfo (type, keyword, userId, pageIndex, pageSize): for the word, "gambit" the
	 * topics ({Name "#topic#", Content, GambitId}), "user" the users (SearchInfoUserVo), "post" the
	 * users and the posts the caller may see ({User, Post}, paging the posts), "userpost" the posts
	 * of userId. 212 for no word, an unknown type or no userId with "userpost"; 213 when the page
	 * finds nothing.
	 */
	private static StandInServer.Reply search(StandInServer server, JSONObject params, final String callerId)
			throws JSONException {
		final String keyword = StandInServer.text(params, "keyword").trim();
		String type = StandInServer.text(params, "type");
		final String userId = StandInServer.text(params, "userId");
		if (keyword.length() == 0 || !type.matches("gambit|user|post|userpost") || type.equals("userpost") && userId.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		JSONArray found = new JSONArray();
		if (type.equals("gambit")) {
			JSONArray topics = Posts.array(server, "topics");
			for (int i = 0; i < topics.length(); i++) {
				JSONObject topic = topics.getJSONObject(i);
				if (topic.optString("Content").contains(keyword)) {
					found.put(new JSONObject().put("Name", "#" + topic.optString("Content") + "#")
							.put("Content", topic.optString("Content")).put("GambitId", topic.optString("GambitId")));
				}
			}
		} else if (type.equals("user") || type.equals("post")) {
			JSONArray users = server.state().getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				if (user.optString("userName").contains(keyword)) {
					found.put(new JSONObject().put("UserId", user.optString("Id")).put("UserName", user.optString("userName"))
							.put("HeadIcon", user.optString("headIcon")).put("Introduction", user.optString("introduction"))
							.put("Type", user.optInt("type")).put("IsCertificate", user.optInt("isCertificate"))
							.put("AttenType", Posts.relation(server, callerId, user.optString("Id"))));
				}
			}
		}
		if (type.endsWith("post")) {
			JSONArray posts = Posts.newest(server, callerId, new Posts.Filter() {
				@Override
				public boolean keep(JSONObject post) {
					return post.optString("Content").contains(keyword) && (userId.length() == 0 || userId.equals(post.optString("UserId")));
				}
			}, "", 0);
			if (type.equals("post")) {
				JSONObject data = new JSONObject().put("User", found).put("Post", page(posts, params));
				if (data.getJSONArray("Post").length() == 0 && (found.length() == 0 || StandInServer.number(params, "pageIndex", 1) > 1)) {
					return StandInServer.error(213, "未找到符合条件的数据");
				}
				return StandInServer.ok(data);
			}
			found = posts;
		}
		JSONArray page = page(found, params);
		if (page.length() == 0) {
			return StandInServer.error(213, "未找到符合条件的数据");
		}
		return StandInServer.ok(page);
	}

	/**
	 * PUT UpdateWork (userId, workId, companyName, position, begin, end) / UpdateEducation (userId,
	 * educationId, school, career, begin, end): adds an entry of the user (else the caller) to
	 * "works" / "educations", or changes the one of that id. 212 without a position / school, 213
	 * for an unknown user or entry.
	 */
	private static StandInServer.Reply updateEntry(StandInServer server, boolean work, JSONObject params, String callerId)
			throws JSONException {
		String[] keys = work ? WORK_KEYS : EDUCATION_KEYS;
		JSONObject user = server.userById(StandInServer.text(params, "userId").length() > 0
				? StandInServer.text(params, "userId") : callerId);
		if (user == null) {
			return StandInServer.error(213, "用户不存在");
		}
		if (StandInServer.text(params, keys[3]).trim().length() == 0) {
			return StandInServer.error(212, work ? "请输入职位" : "请输入专业");
		}
		JSONArray entries = Posts.array(server, keys[0]);
		String id = StandInServer.text(params, keys[1]);
		JSONObject entry;
		if (id.length() > 0) {
			int i = Posts.indexOf(entries, keys[1], id, "UserId", user.optString("Id"));
			if (i < 0) {
				return StandInServer.error(213, "条目不存在");
			}
			entry = entries.getJSONObject(i);
		} else {
			entry = new JSONObject().put(keys[1], Posts.nextId(entries, keys[1], work ? "w" : "e")).put("UserId", user.optString("Id"));
			entries.put(entry);
		}
		for (int i = 2; i < keys.length; i++) {
			entry.put(keys[i], StandInServer.text(params, keys[i]).trim());
		}
		return StandInServer.ok(null);
	}

	/** The user's own "employer" / "education" entries and those of "works" / "educations", as PersonalWorkVo / PersonalStudyVo read them. */
	private static JSONArray entries(StandInServer server, String[] keys, String userId) throws JSONException {
		JSONArray seeded = server.userById(userId).optJSONArray(keys == WORK_KEYS ? "employer" : "education");
		JSONArray mine = seeded == null ? new JSONArray() : new JSONArray(seeded.toString());
		JSONArray entries = Posts.array(server, keys[0]);
		for (int i = 0; i < entries.length(); i++) {
			if (userId.equals(entries.getJSONObject(i).optString("UserId"))) {
				mine.put(entries.get(i));
			}
		}
		return mine;
	}

	/** PUT DeleteWork (workId) / DeleteEducation (educationId): removes the caller's entry; 212 logged out, 213 no such entry. */
	private static StandInServer.Reply deleteEntry(StandInServer server, boolean work, JSONObject params, String callerId)
			throws JSONException {
		if (server.userById(callerId) == null) {
			return StandInServer.error(212, "用户不存在");
		}
		String[] keys = work ? WORK_KEYS : EDUCATION_KEYS;
		JSONArray entries = Posts.array(server, keys[0]);
		int i = Posts.indexOf(entries, keys[1], StandInServer.text(params, keys[1]), "UserId", callerId);
		if (i < 0) {
			return StandInServer.error(213, work ? "工作经历不存在" : "教育经历不存在");
		}
		entries.remove(i);
		return StandInServer.ok(null);
	}
}
