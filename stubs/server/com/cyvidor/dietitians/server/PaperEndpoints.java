// Stand-in for the app's backend server: the papers and news endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The papers and news paths of the stand-in server; their seed data is seed-papers.json: "papers"
 * (their text files under "files"), "news" (their HTML under "pages"), "newsReviews", and the
 * per-user "newsPaperFavorites" (type 1 news, 2 paper) and "academicBookmarks" (shared by v1.0 and
 * v2.0). A commenter's card (dietitianInfo) is read from "users".
 */
final class PaperEndpoints {

	private PaperEndpoints() {
	}

	static void addTo(final StandInServer server) {
		server.add("v2.0/Academics", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return academics(server, method, params, callerId, "keyWord", "publishTime");
			}
		});
		server.add("v1.0/Academics", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return academics(server, method, params, callerId, "optionSearchKeyWord", "createTime");
			}
		});
		server.add("GetNutritionById", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return paperById(server, method, StandInServer.text(params, "NutritionId"), callerId);
			}
		});
		server.add("v1.0/AcademicById", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return paperById(server, method, StandInServer.text(params, "academicId"), callerId);
			}
		});
		server.add("AcademicBookmark", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return bookmarks(server, method, params, callerId);
			}
		});
		server.add("v1.0/News", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return news(server, method, params, callerId);
			}
		});
		server.add("v1.0/NewsDetail", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return newsDetail(server, method, params, callerId);
			}
		});
		server.add("v1.0/review", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return "POST".equals(method) ? postReview(server, params, callerId) : reviews(server, method, params);
			}
		});
		server.add("myReview", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return myReviews(server, method, params, callerId);
			}
		});
		server.add("Favorites", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return "POST".equals(method) ? postFavorite(server, params, callerId) : favorites(server, method, params, callerId);
			}
		});
		server.add("FavoritesDel", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return deleteFavorites(server, method, params, callerId);
			}
		});
		server.add("dietitianInfo", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return dietitianInfo(server, method, params);
			}
		});
	}

	// ---------------------------------------------------------------- papers

	/**
	 * GET Academics (v2.0: keyWord; v1.0: optionSearchKeyWord, dietitianId), pageIndex, pageSize: the papers
	 * whose title or subtitle holds the word, newest first, with the caller's isFavorite; 213 for an empty page.
	 */
	private static StandInServer.Reply academics(StandInServer server, String method, JSONObject params, String callerId,
			String keyWordKey, String timeKey) throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String user = user(params, callerId);
		String keyWord = StandInServer.text(params, keyWordKey).trim();
		JSONArray found = new JSONArray();
		JSONArray papers = Posts.array(server, "papers");
		for (int i = 0; i < papers.length(); i++) {
			JSONObject paper = papers.getJSONObject(i);
			if (paper.optString("title").contains(keyWord) || paper.optString("subTitle").contains(keyWord)) {
				found.put(paperReply(server, paper, user));
			}
		}
		JSONArray page = StandInServer.page(sorted(found, timeKey),
				StandInServer.number(params, "pageIndex", 1), StandInServer.number(params, "pageSize", 10));
		if (page.length() == 0) {
			return StandInServer.error(213, "暂无论文");
		}
		return StandInServer.ok(page);
	}

	/** GET GetNutritionById (NutritionId) or v1.0 AcademicById (academicId): the paper; 212 without an id, 213 unknown. */
	private static StandInServer.Reply paperById(StandInServer server, String method, String id, String callerId)
			throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		if (id.length() == 0) {
			return StandInServer.error(212, "请提供学术动态Id");
		}
		JSONObject paper = find(Posts.array(server, "papers"), "Id", id);
		if (paper == null) {
			return StandInServer.error(213, "论文不存在");
		}
		return StandInServer.ok(paperReply(server, paper, callerId));
	}

	/**
	 * AcademicBookmark, v1.0 and v2.0 alike: GET (academicId, pageIndex, pageSize) the caller's bookmarks of the
	 * paper in text order, 213 for an empty page; POST (academicId, indexs, contents) adds one; DELETE
	 * (academicId, bookmarkId) removes it. 212 without a paper id, 213 without a user.
	 */
	private static StandInServer.Reply bookmarks(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		String academicId = StandInServer.text(params, "academicId");
		if (academicId.length() == 0) {
			return StandInServer.error(212, "请提供学术动态ID");
		}
		if (server.userById(callerId) == null) {
			return StandInServer.error(213, "用户不存在");
		}
		JSONArray bookmarks = Posts.array(server, "academicBookmarks");
		if ("POST".equals(method)) {
			JSONObject bookmark = new JSONObject();
			bookmark.put("Id", "bm" + System.nanoTime());
			bookmark.put("dietitianId", callerId);
			bookmark.put("academicId", academicId);
			bookmark.put("indexs", StandInServer.number(params, "indexs", 0));
			bookmark.put("contents", StandInServer.text(params, "contents"));
			bookmark.put("createTime", StandInServer.now());
			bookmarks.put(bookmark);
			return StandInServer.ok(bookmark);
		}
		if ("DELETE".equals(method)) {
			String bookmarkId = StandInServer.text(params, "bookmarkId");
			for (int i = 0; i < bookmarks.length(); i++) {
				JSONObject bookmark = bookmarks.getJSONObject(i);
				if (bookmark.optString("Id").equals(bookmarkId) && bookmark.optString("dietitianId").equals(callerId)) {
					bookmarks.remove(i);
					return StandInServer.ok(null);
				}
			}
			return StandInServer.error(213, "书签不存在");
		}
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONArray mine = new JSONArray();
		for (int i = 0; i < bookmarks.length(); i++) {
			JSONObject bookmark = bookmarks.getJSONObject(i);
			if (bookmark.optString("academicId").equals(academicId) && bookmark.optString("dietitianId").equals(callerId)) {
				mine.put(bookmark);
			}
		}
		JSONArray ordered = new JSONArray();
		while (mine.length() > 0) {
			int first = 0;
			for (int i = 1; i < mine.length(); i++) {
				if (mine.getJSONObject(i).optLong("indexs") < mine.getJSONObject(first).optLong("indexs")) {
					first = i;
				}
			}
			ordered.put(mine.remove(first));
		}
		JSONArray page = StandInServer.page(ordered, StandInServer.number(params, "pageIndex", 1),
				StandInServer.number(params, "pageSize", 10));
		if (page.length() == 0) {
			return StandInServer.error(213, "暂无书签");
		}
		return StandInServer.ok(page);
	}

	/** A paper as both versions read it: id and Id, publishTime and createTime, contentLink, the user's isFavorite. */
	private static JSONObject paperReply(StandInServer server, JSONObject paper, String user) throws JSONException {
		JSONObject reply = new JSONObject(paper.toString());
		reply.put("id", paper.optString("Id"));
		reply.put("createTime", paper.optString("publishTime"));
		reply.put("isFavorite", favorite(server, user, 2, paper.optString("Id")) != null);
		return reply;
	}

	// ---------------------------------------------------------------- news

	/** GET v1.0 News (optionSearchKeyWord, pageIndex, pageSize): the news whose title holds the word, newest first; 213 for an empty page. */
	private static StandInServer.Reply news(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String keyWord = StandInServer.text(params, "optionSearchKeyWord").trim();
		JSONArray found = new JSONArray();
		JSONArray news = Posts.array(server, "news");
		for (int i = 0; i < news.length(); i++) {
			JSONObject item = news.getJSONObject(i);
			if (item.optString("title").contains(keyWord) || item.optString("subTitle").contains(keyWord)) {
				found.put(newsReply(server, item, user(params, callerId)));
			}
		}
		JSONArray page = StandInServer.page(sorted(found, "publishTime"),
				StandInServer.number(params, "pageIndex", 1), StandInServer.number(params, "pageSize", 10));
		if (page.length() == 0) {
			return StandInServer.error(213, "暂无资讯");
		}
		return StandInServer.ok(page);
	}

	/** GET v1.0 NewsDetail (dietitianId, newsId): the article, its page's HTML as contents; 213 without a user, 212 unknown. */
	private static StandInServer.Reply newsDetail(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String user = user(params, callerId);
		if (server.userById(user) == null) {
			return StandInServer.error(213, "请登录");
		}
		JSONObject item = find(Posts.array(server, "news"), "Id", StandInServer.text(params, "newsId"));
		if (item == null) {
			return StandInServer.error(212, "资讯不存在");
		}
		return StandInServer.ok(newsReply(server, item, user));
	}

	/** A news item with its review count, contents (the HTML of its page), share link and the user's isFavorite. */
	private static JSONObject newsReply(StandInServer server, JSONObject item, String user) throws JSONException {
		JSONObject reply = new JSONObject(item.toString());
		String pageName = (String) reply.remove("page");
		JSONObject pages = server.state().optJSONObject("pages");
		reply.put("contents", pages == null ? "" : pages.optString(pageName));
		reply.put("contentLink", server.baseUrl() + "/pages/" + pageName);
		reply.put("reviewCount", reviewsOf(server, item.optString("Id")).length());
		reply.put("isFavorite", favorite(server, user, 1, item.optString("Id")) != null);
		return reply;
	}

	/** POST v1.0 review (dietitianId, newsId, reviewContent): adds the comment; 212 unknown user, 213 unknown news, 210 empty text. */
	private static StandInServer.Reply postReview(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		JSONObject user = server.userById(user(params, callerId));
		if (user == null) {
			return StandInServer.error(212, "用户不存在");
		}
		String newsId = StandInServer.text(params, "newsId");
		if (find(Posts.array(server, "news"), "Id", newsId) == null) {
			return StandInServer.error(213, "资讯不存在");
		}
		String content = StandInServer.text(params, "reviewContent").trim();
		if (content.length() == 0) {
			return StandInServer.error(210, "评论内容不能为空");
		}
		JSONObject review = new JSONObject();
		review.put("reviewId", "r" + System.nanoTime());
		review.put("newsId", newsId);
		review.put("dietitianId", user.optString("Id"));
		review.put("reviewContent", content);
		review.put("createTime", StandInServer.now());
		Posts.array(server, "newsReviews").put(review);
		return StandInServer.ok(null);
	}

	/** GET v1.0 review (newsId, pageIndex, pageSize): the article's comments, newest first, with their writers; 213 for an empty page. */
	private static StandInServer.Reply reviews(StandInServer server, String method, JSONObject params) throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONArray reviews = sorted(reviewsOf(server, StandInServer.text(params, "newsId")), "createTime");
		JSONArray page = StandInServer.page(reviews, StandInServer.number(params, "pageIndex", 1),
				StandInServer.number(params, "pageSize", 10));
		if (page.length() == 0) {
			return StandInServer.error(213, "暂无评论");
		}
		return StandInServer.ok(page);
	}

	/** GET myReview (dietitianId, pageIndex, pageSize): the user's news comments with their news titles, newest first; 213 for an empty page. */
	private static StandInServer.Reply myReviews(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String user = user(params, callerId);
		JSONArray mine = new JSONArray();
		JSONArray news = Posts.array(server, "news");
		for (int i = 0; i < news.length(); i++) {
			JSONArray reviews = reviewsOf(server, news.getJSONObject(i).optString("Id"));
			for (int j = 0; j < reviews.length(); j++) {
				if (reviews.getJSONObject(j).optString("dietitianId").equals(user)) {
					mine.put(reviews.getJSONObject(j).put("title", news.getJSONObject(i).optString("title")));
				}
			}
		}
		JSONArray page = StandInServer.page(sorted(mine, "createTime"), StandInServer.number(params, "pageIndex", 1),
				StandInServer.number(params, "pageSize", 10));
		if (page.length() == 0) {
			return StandInServer.error(213, "暂无评论");
		}
		return StandInServer.ok(page);
	}

	/** The comments of a news item, each with its writer's name, head icon, certificate and ReviewCount (the item's count). */
	private static JSONArray reviewsOf(StandInServer server, String newsId) throws JSONException {
		JSONArray reviews = Posts.array(server, "newsReviews");
		JSONArray found = new JSONArray();
		for (int i = 0; i < reviews.length(); i++) {
			if (reviews.getJSONObject(i).optString("newsId").equals(newsId)) {
				JSONObject review = new JSONObject(reviews.getJSONObject(i).toString());
				JSONObject writer = server.userById(review.optString("dietitianId"));
				review.put("dietitianName", writer == null ? "" : writer.optString("userName"));
				review.put("headIcon", writer == null ? "" : writer.optString("headIcon"));
				review.put("isCertificate", writer != null && writer.optInt("isCertificate") == 1);
				found.put(review);
			}
		}
		for (int i = 0; i < found.length(); i++) {
			found.getJSONObject(i).put("ReviewCount", found.length());
		}
		return found;
	}

	// ---------------------------------------------------------------- favourites

	/** POST Favorites (type 1 news / 2 paper, sourceId, favoriteDate, dietitianId): 212 without a user, 213 unknown source, 218 twice. */
	private static StandInServer.Reply postFavorite(StandInServer server, JSONObject params, String callerId)
			throws JSONException {
		String user = user(params, callerId);
		if (server.userById(user) == null) {
			return StandInServer.error(212, "用户不存在");
		}
		int type = StandInServer.number(params, "type", 0);
		String sourceId = StandInServer.text(params, "sourceId");
		if (find(Posts.array(server, type == 1 ? "news" : "papers"), "Id", sourceId) == null || (type != 1 && type != 2)) {
			return StandInServer.error(213, "收藏内容不存在");
		}
		if (favorite(server, user, type, sourceId) != null) {
			return StandInServer.error(218, "已收藏");
		}
		JSONObject favorite = new JSONObject();
		favorite.put("FavoritesId", "f" + System.nanoTime());
		favorite.put("dietitianId", user);
		favorite.put("type", type);
		favorite.put("sourceId", sourceId);
		String date = StandInServer.text(params, "favoriteDate");
		favorite.put("favoriteDate", date.length() > 0 ? date : StandInServer.now());
		Posts.array(server, "newsPaperFavorites").put(favorite);
		return StandInServer.ok(null);
	}

	/** GET Favorites (dietitianId, type, pageIndex, pageSize): the user's favourites of the type with their sources, newest first; 213 for an empty page. */
	private static StandInServer.Reply favorites(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		String user = user(params, callerId);
		int type = StandInServer.number(params, "type", 1);
		JSONArray favorites = Posts.array(server, "newsPaperFavorites");
		JSONArray mine = new JSONArray();
		for (int i = 0; i < favorites.length(); i++) {
			JSONObject favorite = favorites.getJSONObject(i);
			if (favorite.optString("dietitianId").equals(user) && favorite.optInt("type") == type) {
				JSONObject source = find(Posts.array(server, type == 1 ? "news" : "papers"), "Id", favorite.optString("sourceId"));
				JSONObject reply = type == 1 ? newsReply(server, source, user) : paperReply(server, source, user);
				reply.remove("Id");
				reply.remove("id");
				reply.put("newssourceId", type == 1 ? source.optString("newsSource") : "");
				String[] keys = {"FavoritesId", "type", "sourceId", "favoriteDate"};
				for (String key : keys) {
					reply.put(key, favorite.get(key));
				}
				mine.put(reply);
			}
		}
		JSONArray page = StandInServer.page(sorted(mine, "favoriteDate"), StandInServer.number(params, "pageIndex", 1),
				StandInServer.number(params, "pageSize", 10));
		if (page.length() == 0) {
			return StandInServer.error(213, "暂无收藏");
		}
		return StandInServer.ok(page);
	}

	/** POST FavoritesDel (favoritesList [{favoriteId, sourceId, type}]): removes the caller's favourites listed. */
	private static StandInServer.Reply deleteFavorites(StandInServer server, String method, JSONObject params,
			String callerId) throws JSONException {
		if (!"POST".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		Object value = params.opt("favoritesList");
		JSONArray listed = value instanceof JSONArray ? (JSONArray) value
				: new JSONArray(value == null ? "[]" : value.toString());
		JSONArray favorites = Posts.array(server, "newsPaperFavorites");
		for (int i = 0; i < listed.length(); i++) {
			JSONObject gone = listed.getJSONObject(i);
			for (int j = favorites.length() - 1; j >= 0; j--) {
				JSONObject favorite = favorites.getJSONObject(j);
				boolean same = favorite.optString("FavoritesId").equals(gone.optString("favoriteId"))
						|| favorite.optString("sourceId").equals(gone.optString("sourceId"))
								&& favorite.optInt("type") == gone.optInt("type");
				if (same && favorite.optString("dietitianId").equals(callerId)) {
					favorites.remove(j);
				}
			}
		}
		return StandInServer.ok(null);
	}

	// ---------------------------------------------------------------- a commenter's card

	/** GET dietitianInfo (dietitianId): the user's card (name, head icon, certificate, employer, introduction); 213 unknown. */
	private static StandInServer.Reply dietitianInfo(StandInServer server, String method, JSONObject params)
			throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONObject user = server.userById(StandInServer.text(params, "dietitianId"));
		if (user == null) {
			return StandInServer.error(213, "用户不存在");
		}
		JSONObject card = new JSONObject(user.toString());
		card.remove("password");
		return StandInServer.ok(card);
	}

	// ---------------------------------------------------------------- helpers

	/** The user a request is for: its dietitianId, else the caller. */
	private static String user(JSONObject params, String callerId) {
		String id = StandInServer.text(params, "dietitianId");
		return id.length() > 0 ? id : callerId;
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	/** The user's favourite of the type and source, or null. */
	private static JSONObject favorite(StandInServer server, String user, int type, String sourceId) throws JSONException {
		JSONArray favorites = Posts.array(server, "newsPaperFavorites");
		for (int i = 0; i < favorites.length(); i++) {
			JSONObject favorite = favorites.getJSONObject(i);
			if (favorite.optString("dietitianId").equals(user) && favorite.optInt("type") == type
					&& favorite.optString("sourceId").equals(sourceId)) {
				return favorite;
			}
		}
		return null;
	}

	/** The objects newest first by the time key ("yyyy-MM-dd HH:mm:ss" sorts as text), later entries first among equals. */
	private static JSONArray sorted(JSONArray list, String timeKey) throws JSONException {
		JSONArray rest = new JSONArray(list.toString());
		JSONArray sorted = new JSONArray();
		while (rest.length() > 0) {
			int newest = rest.length() - 1;
			for (int i = rest.length() - 2; i >= 0; i--) {
				if (rest.getJSONObject(i).optString(timeKey).compareTo(rest.getJSONObject(newest).optString(timeKey)) > 0) {
					newest = i;
				}
			}
			sorted.put(rest.remove(newest));
		}
		return sorted;
	}
}
