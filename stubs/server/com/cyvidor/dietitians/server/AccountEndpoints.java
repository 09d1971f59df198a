// Stand-in for the app's backend server: the account endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

/** The account paths of the stand-in server; their seed data is seed-account.json. */
final class AccountEndpoints {

	private AccountEndpoints() {
	}

	static void addTo(final StandInServer server) {
	}
}
