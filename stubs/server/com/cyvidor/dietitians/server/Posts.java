// Stand-in for the app's backend server: the post and follow state every post-serving endpoint shares (see StandInServer).
package com.cyvidor.dietitians.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the social state seeded in seed-home.json: "follows" {follower, followee}, "posts",
 * "postPraises" and "collections" {UserId, PostId}, "comments" {CommentId, PostId, UserId, Content,
 * RichText, RelevanceCommentId, CreateTime}, "commentPraises" {UserId, CommentId}. Counts and the
 * caller's flags are derived from them, never stored.
 */
final class Posts {

	/** Which posts a list keeps. */
	interface Filter {
		boolean keep(JSONObject post);
	}

	private Posts() {
	}

	/** The state's array under the key (created empty when absent). */
	static JSONArray array(StandInServer server, String key) throws JSONException {
		JSONArray array = server.state().optJSONArray(key);
		if (array == null) {
			array = new JSONArray();
			server.state().put(key, array);
		}
		return array;
	}

	/** Index of the first element of the array whose two keys hold the two values, or -1. */
	static int indexOf(JSONArray array, String key1, String value1, String key2, String value2) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (value1.equals(item.optString(key1)) && (key2 == null || value2.equals(item.optString(key2)))) {
				return i;
			}
		}
		return -1;
	}

	/** A new id for the array: the prefix and one more than the largest number after it ("p13"). */
	static String nextId(JSONArray array, String idKey, String prefix) {
		int max = 0;
		for (int i = 0; i < array.length(); i++) {
			String id = array.optJSONObject(i).optString(idKey);
			if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
				max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
			}
		}
		return prefix + (max + 1);
	}

	/** How many elements of the state's array hold the value under the key. */
	static int count(StandInServer server, String arrayKey, String key, String value) throws JSONException {
		JSONArray array = array(server, arrayKey);
		int n = 0;
		for (int i = 0; i < array.length(); i++) {
			if (value.equals(array.getJSONObject(i).optString(key))) {
				n++;
			}
		}
		return n;
	}

	/** The stored post (deleted ones too), or null. */
	static JSONObject postById(StandInServer server, String postId) throws JSONException {
		int i = indexOf(array(server, "posts"), "PostId", postId, null, null);
		return i < 0 ? null : array(server, "posts").getJSONObject(i);
	}

	static boolean follows(StandInServer server, String follower, String followee) throws JSONException {
		return indexOf(array(server, "follows"), "follower", follower, "followee", followee) >= 0;
	}

	/** The caller's relation to the other user: 0 none, 1 caller follows, 2 other follows caller, 3 mutual. */
	static int relation(StandInServer server, String caller, String other) throws JSONException {
		return (follows(server, caller, other) ? 1 : 0) + (follows(server, other, caller) ? 2 : 0);
	}

	/** A live post the caller may see: SharingScope 1 everyone, 2 its author and mutual followers, 3 its author. */
	static boolean visibleTo(StandInServer server, JSONObject post, String caller) throws JSONException {
		if ("1".equals(post.optString("Del"))) {
			return false;
		}
		String author = post.optString("UserId");
		int scope = post.optInt("SharingScope", 1);
		return author.equals(caller) || scope == 1 || scope == 2 && relation(server, caller, author) == 3;
	}

	/** DietitianInfo of a card or post detail (DietitianInfoVo keys, all strings). */
	static JSONObject author(StandInServer server, String userId, String originalPostId) throws JSONException {
		JSONObject user = user(server, userId);
		JSONObject info = new JSONObject();
		info.put("UserId", userId);
		info.put("UserName", user.optString("userName"));
		info.put("HeadIcon", user.optString("headIcon"));
		info.put("Type", user.optString("type", "0"));
		info.put("IsCertificate", user.optString("isCertificate", "0"));
		info.put("IsSurvey", user.optString("isManageClassify", "0"));
		info.put("LoginName", user.optString("loginName"));
		info.put("originalPostId", originalPostId);
		return info;
	}

	/**
	 * The CardVo JSON of the post for the caller (also the keys PostDetialVo reads): counts from the
	 * stored praises, comments and forwards, and for a forward its OriginalPost and
	 * OriginalPostDietitianInfo.
	 */
	static JSONObject card(StandInServer server, JSONObject post, String caller) throws JSONException {
		String postId = post.optString("PostId");
		String originalId = post.optString("OriginalPostId");
		JSONObject card = counts(server, post);
		card.put("UserId", post.optString("UserId"));
		card.put("Stick", post.optInt("Stick"));
		card.put("SharingScope", post.optInt("SharingScope", 1));
		card.put("AgreeType", indexOf(array(server, "postPraises"), "UserId", caller, "PostId", postId) >= 0 ? 1 : 0);
		card.put("IsFollows", follows(server, caller, post.optString("UserId")) ? 1 : 0);
		card.put("IsCollection", indexOf(array(server, "collections"), "UserId", caller, "PostId", postId) >= 0 ? 1 : 0);
		card.put("DietitianInfo", author(server, post.optString("UserId"), originalId));
		JSONObject original = originalId.length() == 0 ? null : postById(server, originalId);
		if (original != null) {
			card.put("OriginalPost", counts(server, original));
			JSONObject user = user(server, original.optString("UserId"));
			JSONObject info = new JSONObject();
			info.put("userId", original.optString("UserId"));
			info.put("userName", user.optString("userName"));
			info.put("loginName", user.optString("loginName"));
			info.put("headIcon", user.optString("headIcon"));
			info.put("isSurvey", user.optString("isManageClassify", "0"));
			info.put("isCertificate", user.optString("isCertificate", "0"));
			info.put("type", user.optString("type", "0"));
			card.put("OriginalPostDietitianInfo", info);
		}
		return card;
	}

	/** The post's own keys (OriginalPostVo's) with its praise, comment and forward counts. */
	private static JSONObject counts(StandInServer server, JSONObject post) throws JSONException {
		String postId = post.optString("PostId");
		JSONObject json = new JSONObject();
		for (String key : new String[] {"PostId", "UserId", "CreateTime", "Content", "RichText", "Source", "OriginalPostId", "Del"}) {
			json.put(key, post.optString(key));
		}
		json.put("Stick", post.optString("Stick", "0"));
		json.put("SharingScope", post.optString("SharingScope", "1"));
		json.put("AgreeNum", count(server, "postPraises", "PostId", postId));
		json.put("CommentNum", count(server, "comments", "PostId", postId));
		int forwards = 0;
		JSONArray posts = array(server, "posts");
		for (int i = 0; i < posts.length(); i++) {
			JSONObject other = posts.getJSONObject(i);
			if ((postId.equals(other.optString("OriginalPostId")) || postId.equals(other.optString("RelevancePostId")))
					&& !"1".equals(other.optString("Del"))) {
				forwards++;
			}
		}
		json.put("TranspondNum", forwards);
		return json;
	}

	/** A comment as CommentPostDetialVo reads it, with the caller's praise. */
	static JSONObject comment(StandInServer server, JSONObject comment, String caller) throws JSONException {
		String commentId = comment.optString("CommentId");
		JSONObject user = user(server, comment.optString("UserId"));
		JSONObject json = new JSONObject();
		json.put("commentId", commentId);
		json.put("postId", comment.optString("PostId"));
		json.put("relevanceCommentId", comment.optString("RelevanceCommentId"));
		json.put("content", comment.optString("Content"));
		json.put("richText", comment.optString("RichText"));
		json.put("createTime", comment.optString("CreateTime"));
		json.put("userId", comment.optString("UserId"));
		json.put("userName", user.optString("userName"));
		json.put("headIcon", user.optString("headIcon"));
		json.put("type", user.optInt("type"));
		json.put("isCertificate", user.optInt("isCertificate"));
		json.put("pariseNum", count(server, "commentPraises", "CommentId", commentId));
		json.put("pariseStatus", indexOf(array(server, "commentPraises"), "UserId", caller, "CommentId", commentId) >= 0 ? 1 : 0);
		return json;
	}

	/**
	 * The cards of the posts the caller may see and the filter keeps, newest first; only those older
	 * than the post olderThanId when it is given (deleted ones stay cursors); at most count (all when
	 * count &lt;= 0).
	 */
	static JSONArray newest(StandInServer server, String caller, Filter filter, String olderThanId, int count)
			throws JSONException {
		List<JSONObject> posts = newestFirst(array(server, "posts"));
		int start = 0;
		if (olderThanId.length() > 0) {
			start = posts.size();
			for (int i = 0; i < posts.size(); i++) {
				if (olderThanId.equals(posts.get(i).optString("PostId"))) {
					start = i + 1;
				}
			}
		}
		JSONArray cards = new JSONArray();
		for (int i = start; i < posts.size() && (count <= 0 || cards.length() < count); i++) {
			JSONObject post = posts.get(i);
			if (visibleTo(server, post, caller) && filter.keep(post)) {
				cards.put(card(server, post, caller));
			}
		}
		return cards;
	}

	/** The array's objects by CreateTime, newest first; of equal times the later stored comes first. */
	static List<JSONObject> newestFirst(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = array.length() - 1; i >= 0; i--) {
			list.add(array.getJSONObject(i));
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("CreateTime").compareTo(a.optString("CreateTime"));
			}
		});
		return list;
	}

	/** The stored user, or an empty one for an unknown id. */
	static JSONObject user(StandInServer server, String userId) {
		JSONObject user = server.userById(userId);
		return user == null ? new JSONObject() : user;
	}
}
