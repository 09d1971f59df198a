// Stand-in for the app's backend server: the papers endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

/** The papers paths of the stand-in server; their seed data is seed-papers.json. */
final class PaperEndpoints {

	private PaperEndpoints() {
	}

	static void addTo(final StandInServer server) {
	}
}
