// Stand-in for the app's backend server: the find and message endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The find paths (banners, hot topics, a topic's posts, hot posts, science funds) and the message
 * paths (conversations, their groups, pin and shield, praise and comment notices) of the stand-in
 * server; their seed data is seed-find.json, the social data seed-home.json (see {@link Posts}).
 */
final class FindEndpoints {

	/** Message groups in one page of a conversation. */
	static final int GROUP_PAGE = 2;

	private static final Pattern IMAGE = Pattern.compile("<img[^>]*src=\"([^\"]*)\"");

	private FindEndpoints() {
	}

	/** One GET list endpoint: the reply computed from the params and the caller. */
	private abstract static class Get implements StandInServer.Endpoint {
		@Override
		public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
			return "GET".equals(method) ? get(params, callerId) : StandInServer.wrongMethod(method);
		}

		abstract StandInServer.Reply get(JSONObject params, String callerId) throws JSONException;
	}

	static void addTo(final StandInServer server) {
		server.add("Banners", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return banners(server);
			}
		});
		server.add("GetHotGambit", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return hotTopics(server, params);
			}
		});
		server.add("GetPostByGambitId", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return topicPosts(server, params, callerId);
			}
		});
		server.add("GetHotPost", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return hotPosts(server, params, callerId);
			}
		});
		server.add("GetScienceFund", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return funds(server, params);
			}
		});
		server.add("AttenGroup", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return conversationList(server, callerId);
			}
		});
		server.add("SubscriptionMessage", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return groups(server, params, callerId);
			}
		});
		server.add("NewMessageCount", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return newMessageCount(server, callerId);
			}
		});
		server.add("PUT MessageUserTop", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				String status = StandInServer.text(params, "status");
				return setFlag(server, callerId, StandInServer.text(params, "relevanceUserId"), "Top",
						"1".equals(status) ? "1" : "2".equals(status) ? "0" : "");
			}
		});
		server.add("PUT MessageShield", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				String shield = StandInServer.text(params, "Shield");
				return setFlag(server, callerId, StandInServer.text(params, "RelevanceUserId"), "Shield",
						"1".equals(shield) || "0".equals(shield) ? shield : "");
			}
		});
		server.add("GET PostPraise", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return notices(server, params, callerId, "postPraises");
			}
		});
		server.add("GET CommentPost", new Get() {
			@Override
			StandInServer.Reply get(JSONObject params, String callerId) throws JSONException {
				return notices(server, params, callerId, "comments");
			}
		});
	}

	// ---------------------------------------------------------------- find

	/** GET Banners: the find banners, newest first; 213 when there are none. */
	private static StandInServer.Reply banners(StandInServer server) throws JSONException {
		JSONArray banners = new JSONArray(sorted(Posts.array(server, "findBanners"), "PublishTime"));
		return banners.length() == 0 ? StandInServer.error(213, "暂无横幅") : StandInServer.ok(banners);
	}

	/**
	 * GET GetHotGambit (PageIndex, PageSize): the topics, pinned first, then hottest; each with its
	 * DiscussionNum, the live posts that carry "#name#".
	 */
	private static StandInServer.Reply hotTopics(StandInServer server, JSONObject params) throws JSONException {
		List<JSONObject> topics = sorted(Posts.array(server, "topics"), "Hot");
		Collections.sort(topics, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("Stick") - a.optInt("Stick");
			}
		});
		JSONArray list = new JSONArray();
		for (JSONObject topic : topics) {
			JSONObject json = new JSONObject(topic.toString());
			json.put("DiscussionNum", topicPosts(server, topic.optString("Content"), "").size());
			list.put(json);
		}
		return StandInServer.ok(StandInServer.page(list, StandInServer.number(params, "PageIndex", 1),
				StandInServer.number(params, "PageSize", 10)));
	}

	/**
	 * GET GetPostByGambitId (GambitId or Content, pageIndex, pageSize): the cards of the posts the
	 * caller may see that carry "#name#", newest first; the first page counts one read of the
	 * topic. 212 when neither is sent, 213 for an unknown id or an empty page.
	 */
	private static StandInServer.Reply topicPosts(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		String gambitId = StandInServer.text(params, "GambitId");
		String name = StandInServer.text(params, "Content");
		if (gambitId.length() == 0 && name.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		JSONArray topics = Posts.array(server, "topics");
		int i = gambitId.length() > 0 ? Posts.indexOf(topics, "GambitId", gambitId, null, null)
				: Posts.indexOf(topics, "Content", name, null, null);
		if (gambitId.length() > 0 && i < 0) {
			return StandInServer.error(213, "话题不存在");
		}
		if (i >= 0) {
			name = topics.getJSONObject(i).optString("Content");
		}
		int pageIndex = StandInServer.number(params, "pageIndex", 1);
		if (i >= 0 && pageIndex == 1) {
			topics.getJSONObject(i).put("ReadNum", topics.getJSONObject(i).optLong("ReadNum") + 1);
		}
		JSONArray cards = new JSONArray();
		for (JSONObject post : topicPosts(server, name, callerId)) {
			cards.put(Posts.card(server, post, callerId));
		}
		JSONArray page = StandInServer.page(cards, pageIndex, StandInServer.number(params, "pageSize", 10));
		return page.length() == 0 ? StandInServer.error(213, "此话题不存在帖子") : StandInServer.ok(page);
	}

	/** The live posts newest first whose text carries "#name#", those the caller may see ("" for all). */
	private static List<JSONObject> topicPosts(StandInServer server, String name, String callerId) throws JSONException {
		List<JSONObject> posts = new ArrayList<JSONObject>();
		for (JSONObject post : Posts.newestFirst(Posts.array(server, "posts"))) {
			if (post.optString("Content").contains("#" + name + "#") && !"1".equals(post.optString("Del"))
					&& (callerId.length() == 0 || Posts.visibleTo(server, post, callerId))) {
				posts.add(post);
			}
		}
		return posts;
	}

	/**
	 * GET GetHotPost (pageIndex, pageSize): the cards of the posts the caller may see, the most
	 * praised, commented and forwarded first, then newest.
	 */
	private static StandInServer.Reply hotPosts(StandInServer server, JSONObject params, final String callerId)
			throws JSONException {
		List<JSONObject> cards = new ArrayList<JSONObject>();
		JSONArray newest = Posts.newest(server, callerId, new Posts.Filter() {
			@Override
			public boolean keep(JSONObject post) {
				return true;
			}
		}, "", 0);
		for (int i = 0; i < newest.length(); i++) {
			cards.add(newest.getJSONObject(i));
		}
		Collections.sort(cards, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return heat(b) - heat(a);
			}
		});
		return StandInServer.ok(StandInServer.page(new JSONArray(cards), StandInServer.number(params, "pageIndex", 1),
				StandInServer.number(params, "pageSize", 10)));
	}

	private static int heat(JSONObject card) {
		return card.optInt("AgreeNum") + card.optInt("CommentNum") + card.optInt("TranspondNum");
	}

	/** GET GetScienceFund ([pageIndex, pageSize]): the funds, newest first, all when no page is sent; 213 when none. */
	private static StandInServer.Reply funds(StandInServer server, JSONObject params) throws JSONException {
		JSONArray funds = new JSONArray(sorted(Posts.array(server, "scienceFunds"), "createTime"));
		if (StandInServer.text(params, "pageIndex").length() > 0) {
			funds = StandInServer.page(funds, StandInServer.number(params, "pageIndex", 1),
					StandInServer.number(params, "pageSize", 10));
		}
		return funds.length() == 0 ? StandInServer.error(213, "暂无基金") : StandInServer.ok(funds);
	}

	// ---------------------------------------------------------------- messages

	/**
	 * GET AttenGroup: one conversation per followed account that has sent message groups, its last
	 * group's title and time, pinned ones first, then newest; NewMessage "1" while a group is newer
	 * than the caller last read it. 212 when logged out, 213 when there is none.
	 */
	private static StandInServer.Reply conversationList(StandInServer server, String callerId) throws JSONException {
		if (callerId.length() == 0) {
			return StandInServer.error(212, "未登录");
		}
		List<JSONObject> conversations = conversations(server, callerId);
		return conversations.isEmpty() ? StandInServer.error(213, "不存在关注用户")
				: StandInServer.ok(new JSONArray(conversations));
	}

	private static List<JSONObject> conversations(StandInServer server, String callerId) throws JSONException {
		List<JSONObject> conversations = new ArrayList<JSONObject>();
		List<String> senders = new ArrayList<String>();
		for (JSONObject group : Posts.newestFirst(Posts.array(server, "messageGroups"))) {
			String sender = group.optString("UserId");
			if (senders.contains(sender) || !Posts.follows(server, callerId, sender)) {
				continue;
			}
			senders.add(sender);
			JSONObject setting = setting(server, callerId, sender);
			JSONObject user = server.userById(sender);
			JSONObject json = new JSONObject();
			json.put("UserId", sender);
			json.put("UserName", user.optString("userName"));
			json.put("Type", user.optInt("type"));
			json.put("IsCertificate", user.optString("isCertificate", "0"));
			json.put("HeadIcon", user.optString("headIcon"));
			json.put("Title", group.getJSONArray("MessageList").getJSONObject(0).optString("Title"));
			json.put("CreateTime", group.optString("CreateTime"));
			json.put("MessageId", group.optString("MessageGroupId"));
			json.put("NewMessage", group.optString("CreateTime").compareTo(setting.optString("ReadTime")) > 0 ? "1" : "0");
			json.put("Top", setting.optString("Top", "0"));
			json.put("Shield", setting.optString("Shield", "0"));
			conversations.add(json);
		}
		Collections.sort(conversations, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("Top").compareTo(a.optString("Top"));
			}
		});
		return conversations;
	}

	/** The caller's stored setting for the conversation with the account (a new one when absent). */
	private static JSONObject setting(StandInServer server, String callerId, String sender) throws JSONException {
		JSONArray settings = Posts.array(server, "messageSettings");
		int i = Posts.indexOf(settings, "UserId", callerId, "RelevanceUserId", sender);
		if (i >= 0) {
			return settings.getJSONObject(i);
		}
		JSONObject setting = new JSONObject();
		setting.put("UserId", callerId);
		setting.put("RelevanceUserId", sender);
		settings.put(setting);
		return setting;
	}

	/**
	 * GET SubscriptionMessage (UserId, GroupId): a page of the account's groups, newest first, from
	 * the group GroupId on ("" for the newest); each names the next older group as NextGroupId. The
	 * newest page marks the conversation read. 212 when UserId is missing or logged out, 213 for an
	 * unknown group or none.
	 */
	private static StandInServer.Reply groups(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		String sender = StandInServer.text(params, "UserId");
		String groupId = StandInServer.text(params, "GroupId");
		if (sender.length() == 0 || callerId.length() == 0) {
			return StandInServer.error(212, "参数录入不完整");
		}
		List<JSONObject> groups = new ArrayList<JSONObject>();
		for (JSONObject group : Posts.newestFirst(Posts.array(server, "messageGroups"))) {
			if (sender.equals(group.optString("UserId"))) {
				groups.add(group);
			}
		}
		int start = groupId.length() == 0 ? 0 : groups.size();
		for (int i = 0; i < groups.size(); i++) {
			if (groupId.equals(groups.get(i).optString("MessageGroupId"))) {
				start = i;
			}
		}
		JSONArray page = new JSONArray();
		for (int i = start; i < groups.size() && page.length() < GROUP_PAGE; i++) {
			JSONObject json = new JSONObject(groups.get(i).toString());
			json.remove("UserId");
			json.put("NextGroupId", i + 1 < groups.size() ? groups.get(i + 1).optString("MessageGroupId") : "");
			page.put(json);
		}
		if (page.length() == 0) {
			return StandInServer.error(213, "数据不存在");
		}
		if (groupId.length() == 0) {
			setting(server, callerId, sender).put("ReadTime", StandInServer.now());
		}
		return StandInServer.ok(page);
	}

	/** GET NewMessageCount: how many unshielded conversations have new messages; 212 when logged out. */
	private static StandInServer.Reply newMessageCount(StandInServer server, String callerId) throws JSONException {
		if (callerId.length() == 0) {
			return StandInServer.error(212, "未登录");
		}
		int count = 0;
		for (JSONObject conversation : conversations(server, callerId)) {
			if ("1".equals(conversation.optString("NewMessage")) && !"1".equals(conversation.optString("Shield"))) {
				count++;
			}
		}
		return StandInServer.ok(new JSONObject().put("MessageCount", count));
	}

	/**
	 * PUT MessageUserTop (relevanceUserId, status "1" pin / "2" unpin) and PUT MessageShield
	 * (RelevanceUserId, Shield 1 / 0): sets the flag ("1" or "0") of the caller's conversation with
	 * the account. 212 when a value is missing or wrong, 213 when there is no such conversation.
	 */
	private static StandInServer.Reply setFlag(StandInServer server, String callerId, String sender, String flag,
			String value) throws JSONException {
		if (callerId.length() == 0 || sender.length() == 0 || value.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		for (JSONObject conversation : conversations(server, callerId)) {
			if (sender.equals(conversation.optString("UserId"))) {
				setting(server, callerId, sender).put(flag, value);
				return StandInServer.ok(null);
			}
		}
		return StandInServer.error(213, "会话不存在");
	}

	/**
	 * GET PostPraise and GET CommentPost (Type 1 received / 2 sent / 3 all, PageIndex, PageSize): the
	 * praise or comment notices of the caller, newest first, derived from the stored postPraises or
	 * comments on live posts. Received: by others on the caller's posts (and, for comments, replies
	 * to the caller's comments); those carry IsReply "1". 212 for a missing caller or type, 213 for
	 * an empty page.
	 */
	private static StandInServer.Reply notices(StandInServer server, JSONObject params, String callerId, String key)
			throws JSONException {
		int type = StandInServer.number(params, "Type", 0);
		if (callerId.length() == 0 || type < 1 || type > 3) {
			return StandInServer.error(212, "参数不完整");
		}
		boolean comments = "comments".equals(key);
		JSONArray list = new JSONArray();
		for (JSONObject item : Posts.newestFirst(Posts.array(server, key))) {
			JSONObject post = Posts.postById(server, item.optString("PostId"));
			if (post == null || "1".equals(post.optString("Del"))) {
				continue;
			}
			String userId = item.optString("UserId");
			boolean received = !callerId.equals(userId) && (callerId.equals(post.optString("UserId"))
					|| comments && callerId.equals(commentAuthor(server, item.optString("RelevanceCommentId"))));
			boolean sent = callerId.equals(userId);
			if (!(received && type != 2 || sent && type != 1)) {
				continue;
			}
			JSONObject user = server.userById(userId);
			JSONObject author = server.userById(post.optString("UserId"));
			JSONObject json = new JSONObject();
			json.put("UserId", userId);
			json.put("UserName", user == null ? "" : user.optString("userName"));
			json.put("Type", user == null ? 0 : user.optInt("type"));
			json.put("HeadIcon", user == null ? "" : user.optString("headIcon"));
			json.put("IsCertificate", user == null ? "0" : user.optString("isCertificate", "0"));
			json.put("PostId", post.optString("PostId"));
			json.put("PostUser", author == null ? "" : author.optString("userName"));
			json.put("PostContent", post.optString("Content"));
			json.put("ImgUrl", firstImage(server, post));
			json.put("CreateTime", item.optString("CreateTime"));
			json.put("IsReply", received ? "1" : "0");
			if (comments) {
				json.put("CommentId", item.optString("CommentId"));
				json.put("Content", item.optString("Content"));
			}
			list.put(json);
		}
		JSONArray page = StandInServer.page(list, StandInServer.number(params, "PageIndex", 1),
				StandInServer.number(params, "PageSize", 10));
		return page.length() == 0 ? StandInServer.error(213, "数据不存在") : StandInServer.ok(page);
	}

	private static String commentAuthor(StandInServer server, String commentId) throws JSONException {
		JSONArray comments = Posts.array(server, "comments");
		int i = commentId.length() == 0 ? -1 : Posts.indexOf(comments, "CommentId", commentId, null, null);
		return i < 0 ? "" : comments.getJSONObject(i).optString("UserId");
	}

	/** The first picture of the post's rich text, else of the post it forwards; "" when none. */
	private static String firstImage(StandInServer server, JSONObject post) throws JSONException {
		Matcher matcher = IMAGE.matcher(post.optString("RichText"));
		if (matcher.find()) {
			return matcher.group(1);
		}
		JSONObject original = post.optString("OriginalPostId").length() == 0 ? null
				: Posts.postById(server, post.optString("OriginalPostId"));
		return original == null ? "" : firstImage(server, original);
	}

	/** The array's objects by the key's value, largest first (stable). */
	private static List<JSONObject> sorted(JSONArray array, final String key) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				Object x = a.opt(key);
				Object y = b.opt(key);
				if (x instanceof Number && y instanceof Number) {
					return Double.compare(((Number) y).doubleValue(), ((Number) x).doubleValue());
				}
				return b.optString(key).compareTo(a.optString(key));
			}
		});
		return list;
	}
}
