// Stand-in for the app's backend server: the home endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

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
	}

	/**
	 * GET getPostAndUserList (postId, type, isNotCache): the posts of the caller and of whom the
	 * caller follows, newest first. postId given: the page older than it. postId "" with isNotCache
	 * true: the newest page. postId "" otherwise (pull-down): the posts newer than the newest this
	 * caller was sent ("feedTops": its time), oldest first (the client puts each on top). 212 when logged out.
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
		String postId = StandInServer.text(params, "postId");
		JSONArray all = Posts.newest(server, callerId, followed, "", 0);
		if (postId.length() > 0 || "true".equals(StandInServer.text(params, "isNotCache")) || !tops.has(callerId)) {
			JSONArray page = Posts.newest(server, callerId, followed, postId, FEED_PAGE);
			if (postId.length() == 0 && all.length() > 0) {
				tops.put(callerId, all.getJSONObject(0).getString("CreateTime"));
			}
			return StandInServer.ok(page);
		}
		JSONArray newer = new JSONArray();
		for (int i = 0; i < all.length() && all.getJSONObject(i).getString("CreateTime").compareTo(tops.getString(callerId)) > 0; i++) {
			newer.put(all.get(i));
		}
		JSONArray page = new JSONArray();
		for (int i = Math.min(newer.length(), FEED_PAGE) - 1; i >= 0; i--) {
			page.put(newer.get(i));
		}
		if (newer.length() > 0) {
			tops.put(callerId, newer.getJSONObject(0).getString("CreateTime"));
		}
		return StandInServer.ok(page);
	}
}
