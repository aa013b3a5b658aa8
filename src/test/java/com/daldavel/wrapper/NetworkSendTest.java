/*
 * Tests the server look-up in WrapperUserDefined.NetworkSend against a local RedirectServer on
 * port 80 and reads the engine callback from the Engine log. Each server is built with the version
 * it reports and the game server's address and port. Try-with-resources closes it, so the next
 * test can bind port 80 again.
 */
package com.daldavel.wrapper;

import static org.junit.Assert.assertEquals;

import com.daldavel.stubs.RedirectServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The server look-up against the redirect server stand-in on this machine: stubs/hosts points the
 * game's host name at 127.0.0.1, where the stand-in listens on port 80. The app's version is 1.0.0.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSendTest {

	@Before
	public void startGame() {
		AppRun.startGame();
		ShadowLog.clear();
	}

	@Test
	public void currentVersionGetsTheGameServer() throws Exception {
		try (RedirectServer server = new RedirectServer(80, "1.0.0", "127.0.0.1", 9100)) {
			// The assertion runs after the server is closed, so the callback must already be
			// logged when NetworkSend returns.
			WrapperUserDefined.NetworkSend("42", false);
		}
		// The last number is a result code: 100 with a server address, 200 with an update message,
		// 300 with the server's own message, and 0 with empty text when no server answers.
		assertEquals(Arrays.asList("NetworkSendCB(127.0.0.1, 9100, 100)"), AppRun.logs("Engine"));
	}

	@Test
	public void olderVersionGetsTheUpdateMessage() throws Exception {
		try (RedirectServer server = new RedirectServer(80, "1.2.0", "127.0.0.1", 9100)) {
			WrapperUserDefined.NetworkSend("42", false);
		}
		assertEquals(Arrays.asList("NetworkSendCB(Please update the game to 1.2.0., 0, 200)"), AppRun.logs("Engine"));
	}

	@Test
	public void missingUserIdGetsTheServersMessage() throws Exception {
		try (RedirectServer server = new RedirectServer(80, "1.0.0", "127.0.0.1", 9100)) {
			WrapperUserDefined.NetworkSend("", false);
		}
		assertEquals(Arrays.asList("NetworkSendCB(No user id., 0, 300)"), AppRun.logs("Engine"));
	}

	@Test
	public void serverDownGivesAnEmptyFailure() {
		// No server listens here, so the connection fails and the callback gets empty text and two
		// zeros.
		WrapperUserDefined.NetworkSend("42", false);
		assertEquals(Arrays.asList("NetworkSendCB(, 0, 0)"), AppRun.logs("Engine"));
	}
}
