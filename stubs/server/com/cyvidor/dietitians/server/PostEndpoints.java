// Stand-in for the app's backend server: the posts endpoints (see StandInServer).
package com.cyvidor.dietitians.server;

/** The posts paths of the stand-in server; their seed data is seed-posts.json. */
final class PostEndpoints {

	private PostEndpoints() {
	}

	static void addTo(final StandInServer server) {
	}
}
