/*
 * Runs the update check against a version list served by an HTTP server on localhost. The tests
 * check that only a newer entry opens the support window with a new-version button, and that other
 * entries, a missing list or an unreachable server open nothing. The versions.url property is set
 * before the main window starts. Each test swaps the served text, and close() hides the window
 * again so the next test starts with it hidden.
 */
package ie.rennotec.imposedxd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;
import com.tellatro.versions.VersionCheck;

/**
 * Serves the version list on localhost and points versions.url at it.
 */
class UpdateCheckTest {

	static HttpServer server;
	/**
	 * Volatile because tests write it on their own thread while the server's handler reads it on
	 * another thread.
	 */
	static volatile String list = "{PyxisImposed;4977;4.9.7.7}";

	@BeforeAll
	static void serveListAndStart() throws Exception {
		// Port 0 lets the system pick a free port, which the URL below reads back.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/versions.txt", x -> {
			byte[] body = list.getBytes(StandardCharsets.UTF_8);
			// The exact byte length is sent as the content length, so the client reads the whole
			// list.
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		System.setProperty("versions.url", "http://localhost:" + server.getAddress().getPort() + "/versions.txt");
		MainWindowFixture.start();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@Test
	void startCheckWithNewerEntryOpensSupportWindowWithNewVersionButton() throws Exception {
		list = "{DigitalPrepress;9999;9.9.9.9,PyxisImposed;4980;4.9.8.0}";
		new UpdateCheck().run();
		waitFor(() -> AboutDigitalPrint.instance != null && AboutDigitalPrint.instance.isShowing());
		AbstractButton newVersion = find(AboutDigitalPrint.instance, "Click to get Version 4.9.8.0");
		assertTrue(newVersion != null && newVersion.isShowing());
		close();
	}

	@Test
	void olderOtherProductOrMissingListOpensNoWindow() throws Exception {
		list = "{PyxisImposed;4977;4.9.7.7,PyxisImposedXL;9999;9.9.9.9,DigitalPrepress;9999;9.9.9.9}";
		VersionCheck.sendGet();
		String served = System.getProperty("versions.url");
		// The first URL has no handler on the server, so it gets an error response. Nothing is
		// expected to be listening on port 1, so the second should fail to connect. Neither may
		// open the window.
		for (String url : new String[] { served.replace("versions.txt", "missing.txt"), "http://localhost:1/versions.txt" }) {
			System.setProperty("versions.url", url);
			PyxisImposed2014.checkUpdate();
		}
		System.setProperty("versions.url", served);
		// An empty task on the event thread lets any window the checks queued appear before the
		// assertion.
		MainWindowFixture.onEdt(() -> { });
		assertTrue(AboutDigitalPrint.instance == null || !AboutDigitalPrint.instance.isShowing());
	}

	@Test
	void helpSalesAndSupportOpensWindowWithCurrentVersionAndCloseHidesIt() throws Exception {
		MainWindowFixture.onEdt(() -> {
			JMenu help = (JMenu) find(PyxisImposed2014.frmPyxisnumbersplus.getJMenuBar(), "Help");
			find(help.getPopupMenu(), "Sales & Support").doClick();
		});
		waitFor(() -> AboutDigitalPrint.instance != null && AboutDigitalPrint.instance.isShowing());
		assertEquals("Current Version: " + PyxisPaths.version, AboutDigitalPrint.instance.getVersionLbl().getText());
		close();
	}

	static void close() throws Exception {
		MainWindowFixture.onEdt(() -> find(AboutDigitalPrint.instance, "CLOSE").doClick());
		assertFalse(AboutDigitalPrint.instance.isShowing());
	}

	/**
	 * Depth-first search that returns the first button whose text starts with the prefix, or null
	 * if none matches.
	 */
	static AbstractButton find(Container c, String textStart) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && ((AbstractButton) k).getText().startsWith(textStart))
				return (AbstractButton) k;
			AbstractButton b = k instanceof Container ? find((Container) k, textStart) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 100 times, 100 ms apart (about 10 seconds), and returns quietly on
		// timeout, so the caller's assertion reports the failure.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
	}
}
