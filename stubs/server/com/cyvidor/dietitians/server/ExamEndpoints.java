// Stand-in for the app's backend server: the exam endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exam paths of the stand-in server; their seed data is seed-exam.json: "examTypes", the
 * question library "examQuestions" at "examDataVersion", the stored "examResults" (one per finished
 * test) and "examStarts" (tests started, by user id). Served under both versions. Ranks and
 * statistics are derived from the stored results: a user's rank score is the best result.
 */
final class ExamEndpoints {

	private ExamEndpoints() {
	}

	static void addTo(final StandInServer server) {
		server.add("SelfTestTurnTable", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return testTypes(server, method);
			}
		});
		server.add("StartTest", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return startTest(server, method, callerId);
			}
		});
		server.add("TestLibrarie", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return library(server, method, params);
			}
		});
		server.add("TestResults", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return testResults(server, method, params, callerId);
			}
		});
		server.add("RankLists", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return "GET".equals(method) ? StandInServer.ok(ranks(server)) : StandInServer.wrongMethod(method);
			}
		});
		server.add("TestStatistics", new StandInServer.Endpoint() {
			@Override
			public StandInServer.Reply handle(String method, JSONObject params, String callerId) throws JSONException {
				return statistics(server, method, params);
			}
		});
	}

	/** GET SelfTestTurnTable: every test type, by Sorting. */
	private static StandInServer.Reply testTypes(StandInServer server, String method) throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		List<JSONObject> types = list(server.state().getJSONArray("examTypes"));
		Collections.sort(types, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject lhs, JSONObject rhs) {
				return lhs.optInt("Sorting") - rhs.optInt("Sorting");
			}
		});
		return StandInServer.ok(new JSONArray(types));
	}

	/** PUT StartTest (no params): counts a started test for the caller; 212 when logged out. */
	private static StandInServer.Reply startTest(StandInServer server, String method, String callerId) throws JSONException {
		if (!"PUT".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		if (server.userById(callerId) == null) {
			return StandInServer.error(212, "用户不存在");
		}
		JSONObject starts = server.state().getJSONObject("examStarts");
		starts.put(callerId, starts.optInt(callerId) + 1);
		return StandInServer.ok(null);
	}

	/** GET TestLibrarie (DataVersion): the whole library when the client's version is older, else []. */
	private static StandInServer.Reply library(StandInServer server, String method, JSONObject params) throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		int version = server.state().getInt("examDataVersion");
		JSONArray data = new JSONArray();
		if (StandInServer.number(params, "DataVersion", 0) < version) {
			for (JSONObject question : list(server.state().getJSONArray("examQuestions"))) {
				data.put(new JSONObject(question.toString()).put("DataVersion", version));
			}
		}
		return StandInServer.ok(data);
	}

	/**
	 * POST TestResults (TestCount, TestList of {TestId, Id, SeqNo, GainScore, IsCorrect}): stores the
	 * caller's result; 212 when logged out or nothing was answered, 213 for a question not in the library.
	 */
	private static StandInServer.Reply testResults(StandInServer server, String method, JSONObject params, String callerId)
			throws JSONException {
		if (!"POST".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		if (server.userById(callerId) == null) {
			return StandInServer.error(212, "用户不存在");
		}
		Object sent = params.opt("TestList");
		JSONArray answers = sent instanceof JSONArray ? (JSONArray) sent
				: new JSONArray(StandInServer.text(params, "TestList").length() == 0 ? "[]" : StandInServer.text(params, "TestList"));
		if (answers.length() == 0) {
			return StandInServer.error(212, "参数不完整");
		}
		int score = 0;
		int correct = 0;
		for (int i = 0; i < answers.length(); i++) {
			JSONObject answer = answers.getJSONObject(i);
			if (question(server, StandInServer.text(answer, "TestId")) == null) {
				return StandInServer.error(213, "试题不存在");
			}
			score += StandInServer.number(answer, "GainScore", 0);
			correct += "true".equals(StandInServer.text(answer, "IsCorrect")) ? 1 : 0;
		}
		JSONObject result = new JSONObject();
		result.put("DietitianId", callerId);
		result.put("Score", score);
		result.put("CorrectCount", correct);
		result.put("ItemCount", StandInServer.number(params, "TestCount", answers.length()));
		result.put("TestList", answers);
		result.put("CreateTime", StandInServer.now());
		server.state().getJSONArray("examResults").put(result);
		return StandInServer.ok(null);
	}

	/** GET TestStatistics (RankListId): the statistics of the user at that rank; 213 when there is none. */
	private static StandInServer.Reply statistics(StandInServer server, String method, JSONObject params) throws JSONException {
		if (!"GET".equals(method)) {
			return StandInServer.wrongMethod(method);
		}
		JSONArray ranks = ranks(server);
		int rankListId = StandInServer.number(params, "RankListId", 0);
		if (rankListId < 1 || rankListId > ranks.length()) {
			return StandInServer.error(213, "排名不存在");
		}
		JSONObject rank = ranks.getJSONObject(rankListId - 1);
		String userId = rank.getString("DietitianId");
		int finished = 0;
		int best = 0;
		int total = 0;
		int correct = 0;
		int items = 0;
		for (JSONObject result : list(server.state().getJSONArray("examResults"))) {
			if (userId.equals(result.optString("DietitianId"))) {
				finished++;
				best = Math.max(best, result.optInt("Score"));
				total += result.optInt("Score");
				correct += result.optInt("CorrectCount");
				items += result.optInt("ItemCount");
			}
		}
		JSONObject data = new JSONObject();
		data.put("NickName", rank.getString("NickName"));
		data.put("RankListId", rankListId);
		data.put("PortraitUrl", rank.getString("PortraitUrl"));
		data.put("BestScore", best);
		data.put("AvgScore", Math.round((float) total / finished));
		data.put("TotalFinishCount", finished);
		data.put("TotalTestCount", Math.max(finished, server.state().getJSONObject("examStarts").optInt(userId)));
		data.put("TotalCorrectCount", correct);
		data.put("TotalTestItemCount", items);
		return StandInServer.ok(data);
	}

	/** One entry per user with a result, by best score (ties in the order of their first results), RankListId 1..n. */
	private static JSONArray ranks(StandInServer server) throws JSONException {
		final List<JSONObject> best = new ArrayList<JSONObject>();
		for (JSONObject result : list(server.state().getJSONArray("examResults"))) {
			JSONObject have = null;
			for (JSONObject entry : best) {
				if (entry.getString("DietitianId").equals(result.optString("DietitianId"))) {
					have = entry;
				}
			}
			JSONObject user = server.userById(result.optString("DietitianId"));
			if (have == null && user != null) {
				have = new JSONObject();
				have.put("DietitianId", user.getString("Id"));
				have.put("NickName", user.optString("userName").length() > 0 ? user.optString("userName") : user.optString("phone"));
				have.put("PortraitUrl", user.optString("headIcon"));
				have.put("GainScore", -1);
				best.add(have);
			}
			if (have != null && result.optInt("Score") > have.getInt("GainScore")) {
				have.put("GainScore", result.optInt("Score"));
			}
		}
		Collections.sort(best, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject lhs, JSONObject rhs) {
				return rhs.optInt("GainScore") - lhs.optInt("GainScore");
			}
		});
		for (int i = 0; i < best.size(); i++) {
			best.get(i).put("RankListId", i + 1);
		}
		return new JSONArray(best);
	}

	private static JSONObject question(StandInServer server, String id) throws JSONException {
		for (JSONObject question : list(server.state().getJSONArray("examQuestions"))) {
			if (question.optString("Id").equals(id)) {
				return question;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}
}
