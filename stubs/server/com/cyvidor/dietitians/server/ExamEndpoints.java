// Stand-in for the app's backend server: the exam endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

/** The exam paths of the stand-in server; their seed data is seed-exam.json. */
final class ExamEndpoints {

	private ExamEndpoints() {
	}

	static void addTo(final StandInServer server) {
	}
}
