// Stand-in for the app's backend server: the home endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

/** The home paths of the stand-in server; their seed data is seed-home.json. */
final class HomeEndpoints {

	private HomeEndpoints() {
	}

	static void addTo(final StandInServer server) {
	}
}
