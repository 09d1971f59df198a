// Stand-in for the app's backend server: the find endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

/** The find paths of the stand-in server; their seed data is seed-find.json. */
final class FindEndpoints {

	private FindEndpoints() {
	}

	static void addTo(final StandInServer server) {
	}
}
