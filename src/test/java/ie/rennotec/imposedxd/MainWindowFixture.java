/*
 * Gives both test classes the same running main window and a way to run steps on the event thread.
 * start is synchronized and checks staticPyxisNumbering, so main runs only once however many
 * classes call it.
 */
package ie.rennotec.imposedxd;

import java.awt.EventQueue;

/**
 * Starts the program once per test run the way main does, and waits until the trial has switched
 * the licensed actions on.
 */
public class MainWindowFixture {

	public static synchronized PyxisImposed2014 start() throws Exception {
		if (PyxisImposed2014.staticPyxisNumbering == null) {
			PyxisImposed2014.main(new String[0]);
		}
		// Polls up to 300 times at 100 ms, about 30 s, and carries on without failing if the
		// buttons are never enabled.
		for (int i = 0; i < 300 && !started(); i++) {
			Thread.sleep(100);
		}
		// Lets events already queued run before the window is handed out.
		EventQueue.invokeAndWait(() -> { });
		return PyxisImposed2014.staticPyxisNumbering;
	}

	static boolean started() {
		return PyxisImposed2014.btnRegister != null && PyxisImposed2014.btnRegister.isEnabled()
				&& PyxisImposed2014.licensedButtons.length > 0 && PyxisImposed2014.licensedButtons[0].isEnabled();
	}

	/**
	 * Runs the code on the event thread and waits for it.
	 */
	public static void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}
}
