// Stand-in for the app's backend server: the posts endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The posts paths of the stand-in server: one post, its forwards, comments and praisers, and
 * writing posts, forwards and comments. Their seed data is seed-posts.json (the social data itself
 * is in seed-home.json; Posts reads it).
 */
final class PostEndpoints {

	/** Rows in a page when the client sends no size. */
	private static final int PAGE_SIZE = 10;
	/** A web address in a text; the rich text shows it as a "网页链接" link. */
	private static final Pattern LINK = Pattern.compile("http://[^\\s<>'\"]+");

	/** One endpoint body: the state helpers throw JSONException. */
	private interface Handler {
		StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException;
	}

	private PostEndpoints() {
	}

	static void addTo(final StandInServer server) {
		add(server, "PostDetial", "GET", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return postDetail(server, params, callerId);
			}
		});
		add(server, "TranspondPostDetial", "GET", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return forwards(server, params, callerId);
			}
		});
		add(server, "CommentPostDetail", "GET", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return comments(server, params, callerId);
			}
		});
		add(server, "PostPariseRelevanceUser", "GET", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return praisers(server, params, callerId);
			}
		});
		add(server, "PostPariseCount", "GET", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return count(server, params, callerId, "postPraises");
			}
		});
		add(server, "getCommentsCount", "GET", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return count(server, params, callerId, "comments");
			}
		});
		add(server, "PostCommentPraise", "POST", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return commentPraise(server, params, callerId);
			}
		});
		add(server, "SendPost", "POST", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return sendPost(server, params, callerId);
			}
		});
		add(server, "POST CommentPost", "POST", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return commentPost(server, params, callerId);
			}
		});
		add(server, "TranspondPost", "POST", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return forward(server, params, callerId);
			}
		});
		add(server, "DelComment", "PUT", new Handler() {
			@Override
			public StandInServer.Reply handle(JSONObject params, String callerId) throws JSONException {
				return deleteComment(server, params, callerId);
			}
		});
	}

	/** Registers the handler under the name for that method only (405 for others). */
	private static void add(StandInServer server, String name, final String method, final Handler handler) {
		server.add(name, new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String sent, JSONObject params, String callerId) throws JSONException {
				if (!method.equals(sent)) {
					return StandInServer.wrongMethod(sent);
				}
				return handler.handle(params, callerId);
			}
		});
	}

	/** The post of that id when it is live and the caller may see it, else null. */
	private static JSONObject visiblePost(StandInServer server, String postId, String callerId) throws JSONException {
		JSONObject post = postId.length() == 0 ? null : Posts.postById(server, postId);
		return post != null && Posts.visibleTo(server, post, callerId) ? post : null;
	}

	private static StandInServer.Reply noPost() {
		return StandInServer.error(213, "帖子不存在");
	}

	/**
	 * GET PostDetial (PostId): data is an array holding the post (the keys of PostDetialVo); for a
	 * forward Del tells whether its original is gone ("1") or there ("0"). 213 unknown, deleted or
	 * hidden from the caller.
	 */
	private static StandInServer.Reply postDetail(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		JSONObject post = visiblePost(server, StandInServer.text(params, "PostId"), callerId);
		if (post == null) {
			return noPost();
		}
		JSONObject detail = Posts.card(server, post, callerId);
		String originalId = post.optString("OriginalPostId");
		if (originalId.length() > 0) {
			JSONObject original = Posts.postById(server, originalId);
			detail.put("Del", original == null || "1".equals(original.optString("Del")) ? "1" : "0");
		}
		return StandInServer.ok(new JSONArray().put(detail));
	}

	/**
	 * GET TranspondPostDetial (PostId, PageIndex, PageSize): data {TransNum, TransportInfo[]}, the
	 * live forwards of the post (or of a forward of it) the caller may see, newest first. 213 for an
	 * unknown post or a page past the end.
	 */
	private static StandInServer.Reply forwards(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		JSONObject post = visiblePost(server, StandInServer.text(params, "PostId"), callerId);
		if (post == null) {
			return noPost();
		}
		String postId = post.getString("PostId");
		JSONArray rows = new JSONArray();
		for (JSONObject other : Posts.newestFirst(Posts.array(server, "posts"))) {
			if ((postId.equals(other.optString("OriginalPostId")) || postId.equals(other.optString("RelevancePostId")))
					&& Posts.visibleTo(server, other, callerId)) {
				JSONObject user = Posts.user(server, other.optString("UserId"));
				JSONObject info = new JSONObject();
				for (String key : new String[] {"PostId", "Content", "RichText", "CreateTime"}) {
					info.put(key, other.optString(key));
				}
				JSONObject row = new JSONObject();
				row.put("UserId", other.optString("UserId"));
				row.put("UserName", user.optString("userName"));
				row.put("HeadIcon", user.optString("headIcon"));
				row.put("Type", user.optInt("type"));
				row.put("IsCertificate", user.optInt("isCertificate"));
				row.put("PostInfo", info);
				rows.put(row);
			}
		}
		int pageIndex = StandInServer.number(params, "PageIndex", 1);
		JSONArray page = StandInServer.page(rows, pageIndex, StandInServer.number(params, "PageSize", PAGE_SIZE));
		if (page.length() == 0 && pageIndex > 1) {
			return StandInServer.error(213, "没有更多转发");
		}
		JSONObject data = new JSONObject();
		data.put("TransNum", rows.length());
		data.put("TransportInfo", page);
		return StandInServer.ok(data);
	}

	/**
	 * GET CommentPostDetail (postId, pageIndex, pageSize): the post's comments (CommentPostDetialVo
	 * keys), newest first. 213 for an unknown post or an empty page.
	 */
	private static StandInServer.Reply comments(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		JSONObject post = visiblePost(server, StandInServer.text(params, "postId"), callerId);
		if (post == null) {
			return noPost();
		}
		JSONArray rows = new JSONArray();
		for (JSONObject comment : Posts.newestFirst(Posts.array(server, "comments"))) {
			if (post.getString("PostId").equals(comment.optString("PostId"))) {
				rows.put(Posts.comment(server, comment, callerId));
			}
		}
		JSONArray page = StandInServer.page(rows, StandInServer.number(params, "pageIndex", 1),
				StandInServer.number(params, "pageSize", PAGE_SIZE));
		if (page.length() == 0) {
			return StandInServer.error(213, "暂无评论");
		}
		return StandInServer.ok(page);
	}

	/**
	 * GET PostPariseRelevanceUser (postId, pageIndex, pageSize): who praised the post, latest
	 * first. 213 for an unknown post or an empty page.
	 */
	private static StandInServer.Reply praisers(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		JSONObject post = visiblePost(server, StandInServer.text(params, "postId"), callerId);
		if (post == null) {
			return noPost();
		}
		JSONArray rows = new JSONArray();
		for (JSONObject praise : Posts.newestFirst(Posts.array(server, "postPraises"))) {
			if (post.getString("PostId").equals(praise.optString("PostId"))) {
				JSONObject user = Posts.user(server, praise.optString("UserId"));
				JSONObject row = new JSONObject();
				row.put("userId", praise.optString("UserId"));
				row.put("userName", user.optString("userName"));
				row.put("headIcon", user.optString("headIcon"));
				row.put("type", user.optInt("type"));
				row.put("isCertificate", user.optString("isCertificate", "0"));
				rows.put(row);
			}
		}
		JSONArray page = StandInServer.page(rows, StandInServer.number(params, "pageIndex", 1),
				StandInServer.number(params, "pageSize", PAGE_SIZE));
		if (page.length() == 0) {
			return StandInServer.error(213, "暂无点赞");
		}
		return StandInServer.ok(page);
	}

	/** GET PostPariseCount / getCommentsCount (postId): data {count} of the post's praises or comments; 213 unknown post. */
	private static StandInServer.Reply count(StandInServer server, JSONObject params, String callerId, String arrayKey)
			throws JSONException {
		JSONObject post = visiblePost(server, StandInServer.text(params, "postId"), callerId);
		if (post == null) {
			return noPost();
		}
		JSONObject data = new JSONObject();
		data.put("count", Posts.count(server, arrayKey, "PostId", post.getString("PostId")));
		return StandInServer.ok(data);
	}

	/**
	 * POST PostCommentPraise (commentId, status 1 praise / 2 withdraw, type): the caller's praise
	 * of the comment, twice the same is no change. 212 logged out or no status, 213 unknown comment.
	 */
	static StandInServer.Reply commentPraise(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		String status = StandInServer.text(params, "status");
		if (callerId.length() == 0 || !"1".equals(status) && !"2".equals(status)) {
			return StandInServer.error(212, "参数不完整");
		}
		String commentId = StandInServer.text(params, "commentId");
		if (commentId.length() == 0 || Posts.indexOf(Posts.array(server, "comments"), "CommentId", commentId, null, null) < 0) {
			return StandInServer.error(213, "评论不存在");
		}
		JSONArray praises = Posts.array(server, "commentPraises");
		int i = Posts.indexOf(praises, "UserId", callerId, "CommentId", commentId);
		if ("1".equals(status) && i < 0) {
			praises.put(new JSONObject().put("UserId", callerId).put("CommentId", commentId)
					.put("CreateTime", StandInServer.now()));
		} else if ("2".equals(status) && i >= 0) {
			praises.remove(i);
		}
		return StandInServer.ok(null);
	}

	/**
	 * POST SendPost (Source, SharingScope, Content, ImgList): a new original post of the caller,
	 * its pictures in the rich text. 212 logged out or no text.
	 */
	private static StandInServer.Reply sendPost(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		String content = StandInServer.text(params, "Content").trim();
		if (callerId.length() == 0 || content.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		JSONArray images = params.optJSONArray("ImgList");
		JSONObject post = newPost(server, callerId, content, images == null ? new JSONArray() : images,
				StandInServer.number(params, "SharingScope", 1));
		post.put("Source", StandInServer.text(params, "Source").length() > 0 ? StandInServer.text(params, "Source") : "1");
		post.put("OriginalPostId", "");
		post.put("RelevancePostId", "");
		return StandInServer.ok(null);
	}

	/**
	 * POST TranspondPost (OriginalPostId, RelevancePostId "" when the original itself is forwarded,
	 * SharingScope, Content, ImgList): a forward of the caller. 212 logged out, 213 the original is
	 * unknown or deleted.
	 */
	private static StandInServer.Reply forward(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		if (callerId.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		JSONObject original = visiblePost(server, StandInServer.text(params, "OriginalPostId"), callerId);
		if (original == null) {
			return StandInServer.error(213, "原帖不存在");
		}
		String content = StandInServer.text(params, "Content").trim();
		JSONArray images = params.optJSONArray("ImgList");
		JSONObject post = newPost(server, callerId, content.length() > 0 ? content : "转发帖子",
				images == null ? new JSONArray() : images, StandInServer.number(params, "SharingScope", 1));
		String relevance = StandInServer.text(params, "RelevancePostId");
		post.put("Source", "1");
		post.put("OriginalPostId", original.getString("PostId"));
		post.put("RelevancePostId", relevance.length() > 0 ? relevance : original.getString("PostId"));
		return StandInServer.ok(null);
	}

	/** Stores a new post of the user (created now, not pinned, live) and returns it. */
	private static JSONObject newPost(StandInServer server, String userId, String content, JSONArray images,
			int sharingScope) throws JSONException {
		JSONArray posts = Posts.array(server, "posts");
		JSONObject post = new JSONObject();
		post.put("PostId", Posts.nextId(posts, "PostId", "p"));
		post.put("UserId", userId);
		post.put("Content", content);
		post.put("RichText", richText(content, images));
		post.put("SharingScope", sharingScope >= 1 && sharingScope <= 3 ? sharingScope : 1);
		post.put("Stick", 0);
		post.put("Del", "0");
		post.put("CreateTime", StandInServer.now());
		posts.put(post);
		return post;
	}

	/**
	 * POST CommentPost (PostId, PostType, Content, RelevanceCommentId): the caller's comment on the
	 * post; a reply to a comment reads "回复@name：text". 212 logged out or no text, 213 unknown post
	 * or replied comment.
	 */
	private static StandInServer.Reply commentPost(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		String content = StandInServer.text(params, "Content").trim();
		if (callerId.length() == 0 || content.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		JSONObject post = visiblePost(server, StandInServer.text(params, "PostId"), callerId);
		if (post == null) {
			return noPost();
		}
		JSONArray comments = Posts.array(server, "comments");
		String replied = StandInServer.text(params, "RelevanceCommentId");
		if (replied.length() > 0) {
			int i = Posts.indexOf(comments, "CommentId", replied, null, null);
			if (i < 0) {
				return StandInServer.error(213, "评论不存在");
			}
			content = "回复@" + Posts.user(server, comments.getJSONObject(i).optString("UserId")).optString("userName") + "："
					+ content;
		}
		JSONObject comment = new JSONObject();
		comment.put("CommentId", Posts.nextId(comments, "CommentId", "c"));
		comment.put("PostId", post.getString("PostId"));
		comment.put("UserId", callerId);
		comment.put("Content", content);
		comment.put("RichText", richText(content, new JSONArray()));
		comment.put("RelevanceCommentId", replied);
		comment.put("CreateTime", StandInServer.now());
		comments.put(comment);
		return StandInServer.ok(null);
	}

	/**
	 * PUT DelComment (commentId, postType): deletes the caller's comment and its praises. 212
	 * logged out, 213 unknown comment, 216 someone else's.
	 */
	private static StandInServer.Reply deleteComment(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		if (callerId.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		String commentId = StandInServer.text(params, "commentId");
		JSONArray comments = Posts.array(server, "comments");
		int i = commentId.length() == 0 ? -1 : Posts.indexOf(comments, "CommentId", commentId, null, null);
		if (i < 0) {
			return StandInServer.error(213, "评论不存在");
		}
		if (!callerId.equals(comments.getJSONObject(i).optString("UserId"))) {
			return StandInServer.error(216, "只能删除自己的评论");
		}
		comments.remove(i);
		JSONArray praises = Posts.array(server, "commentPraises");
		for (int p = praises.length() - 1; p >= 0; p--) {
			if (commentId.equals(praises.getJSONObject(p).optString("CommentId"))) {
				praises.remove(p);
			}
		}
		return StandInServer.ok(null);
	}

	/**
	 * The markup the cards parse: the text in one paragraph (each web address as a "网页链接"
	 * link to it), then the pictures.
	 */
	static String richText(String content, JSONArray images) throws JSONException {
		StringBuilder html = new StringBuilder("<div><p>");
		Matcher link = LINK.matcher(content);
		int last = 0;
		while (link.find()) {
			html.append(escape(content.substring(last, link.start())));
			html.append("<a href='").append(escape(link.group())).append("'>网页链接</a>");
			last = link.end();
		}
		html.append(escape(content.substring(last))).append("</p>");
		for (int i = 0; i < images.length(); i++) {
			html.append("<img src=\"").append(escape(images.getString(i))).append("\"/>");
		}
		return html.append("</div>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

}
