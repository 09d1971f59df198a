// Stand-in for the app's backend server: the self endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

/** The self paths of the stand-in server; their seed data is seed-self.json. */
final class SelfEndpoints {

	private SelfEndpoints() {
	}

	static void addTo(final StandInServer server) {
	}
}
