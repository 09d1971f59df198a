package com.cyvidor.dietitians;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvidor.dietitians.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against a fresh stand-in server in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	protected StandInServer server;

	@Before
	public void startServer() {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper until a callback has set the result (requests answer on the main thread).
	 */
	protected static <T> T await(AtomicReference<T> result) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (result.get() != null) {
				return result.get();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("no callback within 10 s");
		return null;
	}
}
