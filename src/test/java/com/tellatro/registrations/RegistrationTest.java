/*
 * Drives the main window's trial and registration flows through Swing while the registration
 * database refuses every call. Each test clicks buttons and fills fields on the event thread, then
 * polls the open windows by title for the form or message dialog that follows. The tests with an
 * @Order run first and in sequence: the first one expects the trial state that the fixture left.
 * The tests share the stored trial, the app properties and the local user table, and each test
 * puts back in a finally block whatever it changed.
 */
package com.tellatro.registrations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.tellatro.registrations.remote.DBConnectionObject;
import com.tellatro.registrations.remote.London;

import ie.rennotec.imposedxd.MainWindowFixture;
import ie.rennotec.imposedxd.PyxisImposed2014;
import ie.rennotec.legacyregistrations.Person;
import ie.rennotec.legacyregistrations.PyxisTime;

/**
 * The trial and the registration jobs as started from the main window, with the registration
 * database refusing every call.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RegistrationTest {

	/**
	 * The main window starts once for all tests, and every test here reads it through the static
	 * fields of PyxisImposed2014.
	 */
	@BeforeAll
	static void start() throws Exception {
		MainWindowFixture.start();
	}

	@AfterEach
	void hideForms() throws Exception {
		// After each test, every window except the main frame is hidden, so that a later lookup by
		// title cannot find a form left over from an earlier test. The licence message window is
		// left alone so that it can close itself.
		MainWindowFixture.onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w != PyxisImposed2014.frmPyxisnumbersplus && !(w instanceof TemporaryWindow)) {
					w.setVisible(false);
				}
			}
		});
	}

	@Test
	@Order(1)
	void firstStartRunsTheTrialAndShowsTheDaysLeft() throws Exception {
		// The first test expects a licensed start, with the Register button enabled.
		assertTrue(licensed() && PyxisImposed2014.btnRegister.isEnabled());
		// The days left are read before the check runs, so that the message is compared with the
		// same count.
		int days = new AppProperties().getDLVIAExpiryDate();
		startCheck();
		assertTrue(licenceMessage().contains("valid for a further " + days + " days"));
		// Polls for up to 100 × 100 ms, which is 10 s, for the message window to close itself.
		for (int i = 0; i < 100 && licenceMessage() != null; i++) {
			Thread.sleep(100);
		}
		assertNull(licenceMessage()); // closed by itself
	}

	@Test
	@Order(2)
	void expiredTrialStartsWithTheLicensedActionsOff() throws Exception {
		AppProperties props = new AppProperties();
		// A negative count puts the trial past its end. The message then reads 0 days rather than
		// a negative number.
		props.restartTrial(-3);
		try {
			PyxisImposed2014.appE(false); // as a new main window starts
			startCheck();
			// "0 day" matches the start of the message, whatever words follow it.
			assertTrue(licenceMessage().contains("valid for a further 0 day"));
			assertFalse(licensed());
			openRegistration();
			Thread.sleep(500); // the Register check has finished
			assertFalse(licensed());
		} finally {
			props.restartTrial(30); // the trial as the fixture started it today
			startCheck();
		}
		// Once the trial is restored to 30 days, a new start check turns the licensed actions back
		// on.
		assertTrue(licensed());
	}

	@Test
	@Order(3)
	void existingAccountIsNotMatchedByTheRefusingDatabase() throws Exception {
		Window form = openRegistration();
		type(form, 0, "print"); // five characters, as a new account may have
		type(form, 1, "secret12");
		click(form, "Register Application");
		// answer closes the "Registering" dialog, so that the next poll finds the "No Such User"
		// dialog that follows it.
		assertTrue(answer("Registering").startsWith("Authenticating your details."));
		assertEquals("The creditentials entered do not match any existing user.", answer("No Such User"));
		assertUsable(form);
	}

	@Test
	@Order(4)
	void newAccountDetailsCannotBeRegistered() throws Exception {
		Window form = openRegistration();
		type(form, 2, "new.user@example.ie");
		type(form, 3, "newuser1");
		type(form, 4, "secret12");
		type(form, 5, "secret12");
		click(form, "Continue");
		// Continue opens the details form and hides the registration form, so the details form is
		// looked up by its own title.
		Window details = window("New User Details");
		assertFalse(form.isShowing());
		type(details, 0, "Aoife");
		type(details, 1, "Byrne");
		click(details, "Register");
		assertTrue(answer("Registration Failed").startsWith("The registration could not be completed"));
		// The first entry of the stored user and app id pair stays 0, because the refused
		// registration stored nothing.
		assertEquals(0, Integer.parseInt(new AppProperties().getUserAndAppID()[0]));
		// Every row in the local user table still has user id 0.
		assertTrue(new LocalUser().selectAllLocalUserObjectsFromDatabase().stream().allMatch(u -> u.getUser_id() == 0));
	}

	@Test
	@Order(5)
	void lostLoginDetailsAreNotFound() throws Exception {
		click(openRegistration(), "Lost Login Details");
		Window recovery = window("Lost Login Data Recovery");
		// An address without "@" is refused before any lookup. The corrected address then reaches
		// the lookup, which finds nothing. The expected message includes its trailing spaces,
		// because the comparison is exact.
		type(recovery, 0, "printer.example.ie");
		click(recovery, "Submit");
		assertEquals("Please ensure your email address is valid.", answer("Valid Email Address?"));
		type(recovery, 0, "printer@example.ie");
		click(recovery, "Submit");
		assertEquals("This email address was not found.   ", answer("Email Not Found"));
	}

	@Test
	@Order(6)
	void registeredUserSeesTheStoredDetails() throws Exception {
		// A local user row with user id 7 and app id 9 is stored, and the properties point at the
		// same pair. With both in place, Register opens User Details, which shows the stored
		// fields read-only, instead of the registration form.
		LocalUser stored = new LocalUser(true);
		stored.setUser_id(7);
		stored.setAppId(9);
		stored.setFirst_Name("Aoife");
		stored.setEmail("aoife@example.ie");
		stored.insertNewLocalUser(stored);
		AppProperties props = new AppProperties();
		props.addrdforce(7, 9);
		try {
			// The click is posted rather than run and waited for, so the test thread stays free to
			// poll for the window that the click opens.
			EventQueue.invokeLater(PyxisImposed2014.btnRegister::doClick);
			Window details = window("User Details");
			assertEquals("Aoife", fields(details).get(0).getText());
			assertFalse(fields(details).get(0).isEditable());
			startCheck(); // with the machine check
			assertTrue(licensed());
		} finally {
			// Resetting the pair to 0, 0 and deleting the row returns the state to unregistered
			// for the tests that run later.
			props.addrdforce(0, 0);
			stored.deleteLocalUserByUserID(7);
		}
	}

	@Test
	void trialCountsDaysLeftAndEndsOnItsExpiryDate() {
		AppProperties props = new AppProperties();
		try {
			// Restarting with 10 days gives 9 days left. Restarting with 0 gives 0 days left and
			// ends the trial.
			props.restartTrial(10);
			assertEquals(9, props.getDLVIAExpiryDate());
			assertTrue(props.getTrialStatus());
			props.restartTrial(0);
			assertEquals(0, props.getDLVIAExpiryDate());
			assertFalse(props.getTrialStatus());
			props.startTrial(30); // a later start keeps the stored expiry
			assertFalse(props.getTrialStatus());
		} finally {
			props.restartTrial(30);
		}
	}

	@Test
	void lengthAndMatchChecksAnswerAndLeaveTheFormUsable() throws Exception {
		Window form = openRegistration();
		type(form, 0, "abc");
		type(form, 1, "secret12");
		click(form, "Register Application");
		// This message dialog has an empty title, so it is matched by the empty string.
		assertEquals("Please enter a valid username and or password.", answer(""));
		assertUsable(form);
		type(form, 2, "new.user@example.ie");
		type(form, 3, "newuser1");
		// The checks run in this order: the password length, then the username length, then
		// whether the two passwords match. Each step fixes the field that the earlier step
		// complained about.
		type(form, 4, "abc");
		click(form, "Continue");
		assertEquals("Password must be between 6 and 12 characters.", answer("Password"));
		assertUsable(form);
		type(form, 3, "abc");
		type(form, 4, "secret12");
		click(form, "Continue");
		assertEquals("Your username must be between 6 and 16 characters.", answer("Username"));
		assertUsable(form);
		type(form, 3, "newuser1");
		type(form, 5, "secret13");
		click(form, "Continue");
		assertEquals("The passwords entered do not match", answer("Password Entry Error"));
		assertUsable(form);
	}

	@Test
	void registrationDatabaseRefusesEveryCall() {
		// Two calls in a row both return null, so a failed connection is not remembered as a
		// success.
		assertNull(DBConnectionObject.geConnection());
		assertNull(DBConnectionObject.geConnection());
		London london = new London(null);
		assertFalse(london.setupLoginObjectForLondonConnection()); // failed before, still no login
		assertNull(london.recoverUserData("printer@example.ie"));
		// With no database, both uniqueness checks answer true.
		assertTrue(london.checkUniqueUsername("newuser1"));
		assertTrue(london.checkUniqueEmailAddress("printer@example.ie"));
	}

	@Test
	void addedColumnIsReportedAsAdded() {
		new LocalUser(true);
		// The first add reports true. Adding the same column again reports false.
		assertTrue(new LocalUser().addColumnToTable("LOCALUSER", "notes VARCHAR(20)"));
		assertFalse(new LocalUser().addColumnToTable("LOCALUSER", "notes VARCHAR(20)")); // already there
	}

	@Test
	void propertiesKeepLogicTooltipsAndUnitsApart() {
		// The unit is passed as "inch" at construction. Logic, tooltips and units are each set and
		// read back on their own, and logic and tooltips are restored to "1" afterwards.
		AppProperties props = new AppProperties("inch", 30);
		try {
			props.updateLogic("2");
			props.setToolTipVisibility("0");
			assertEquals("2", props.getLogic());
			assertFalse(props.getToolTipVisibility());
			props.changetUnits("cm");
			assertEquals("cm", props.getUnits());
		} finally {
			props.updateLogic("1");
			props.setToolTipVisibility("1");
		}
	}

	@Test
	void legacyDatesCountMonthsFromOneAndAddressesTakeCapitals() {
		// Months count from 1, so January gives 1 and December gives 12, for both the Calendar
		// form and the Date form.
		assertEquals(1, PyxisTime.getMonth(new GregorianCalendar(2026, Calendar.JANUARY, 15)));
		assertEquals(12, PyxisTime.getMonth(new GregorianCalendar(2026, Calendar.DECEMBER, 15).getTime()));
		// The form without arguments gives the current month on the same 1-based scale.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, PyxisTime.getMonth());
		Person person = new ie.rennotec.legacyregistrations.User();
		person.setEmailAddress("Aoife.Byrne@Example.ie");
		// The address is stored with its capitals as typed.
		assertEquals("Aoife.Byrne@Example.ie", person.getEmailAddress());
		assertTrue(person.isDataOk());
	}

	// ---- driving the windows ----------------------------------------------------------------

	/** The check main runs at start, on a new HouseKeeping as in a new run of the program. */
	static void startCheck() {
		// Each check uses a new HouseKeeping bound to the main frame, which is how a fresh run of
		// the program performs it.
		HouseKeeping housekeeping = new HouseKeeping();
		housekeeping.getInstance(PyxisImposed2014.frmPyxisnumbersplus);
		housekeeping.checkIfRegistered();
	}

	static boolean licensed() throws Exception {
		// Running an empty task on the event thread first lets the button states reflect any work
		// posted earlier.
		MainWindowFixture.onEdt(() -> { });
		// The window counts as licensed unless an Impose or Number button is disabled, which also
		// means it counts as licensed when neither button exists.
		for (AbstractButton b : all(PyxisImposed2014.frmPyxisnumbersplus, AbstractButton.class)) {
			if ((b.getText().equals("Impose") || b.getText().equals("Number")) && !b.isEnabled()) {
				return false;
			}
		}
		return true;
	}

	/** The text of the showing licence message, waiting up to 3 s for one; null when none shows. */
	static String licenceMessage() throws Exception {
		// Polls 30 times, 100 ms apart, and returns the label text of the first licence message
		// window that is showing.
		for (int i = 0; i < 30; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof TemporaryWindow && w.isShowing()) {
					return ((TemporaryWindow) w).getMessageLbl().getText();
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	static Window openRegistration() throws Exception {
		EventQueue.invokeLater(PyxisImposed2014.btnRegister::doClick);
		return window("Application Registration");
	}

	static Window window(String title) throws Exception {
		// Polls 200 times, 50 ms apart, which is 10 s in all. Only Frames are matched, so message
		// dialogs with the same title are never returned by this method.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Frame && w.isShowing() && title.equals(((Frame) w).getTitle())) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	/** Waits for the message dialog with this title, closes it and returns its message. */
	static String answer(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// Only showing JDialogs are matched. The message is taken from the first
				// JOptionPane inside the dialog, and the dispose call is posted to the event
				// thread.
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					String message = String.valueOf(all(w, JOptionPane.class).get(0).getMessage());
					EventQueue.invokeLater(w::dispose);
					return message;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	static void assertUsable(Window form) throws Exception {
		// Flushes pending events, then checks that the three form buttons are enabled. Each
		// assertion names the button that failed.
		MainWindowFixture.onEdt(() -> { });
		for (String b : new String[] { "Register Application", "Continue", "Check" }) {
			assertTrue(button(form, b).isEnabled(), b);
		}
	}

	static void type(Window w, int field, String text) throws Exception {
		// The field index counts JTextFields in the depth-first order that all returns them, and
		// the test thread waits until the text is set.
		MainWindowFixture.onEdt(() -> fields(w).get(field).setText(text));
	}

	static void click(Window w, String text) {
		// The click is posted and not waited for, because it may open a modal dialog whose show
		// call would not return until the dialog closes.
		EventQueue.invokeLater(() -> button(w, text).doClick());
	}

	static List<JTextField> fields(Container c) {
		return all(c, JTextField.class);
	}

	static JButton button(Container c, String text) {
		// The first button with exactly this text is returned. When there is none, get throws
		// NoSuchElementException.
		return all(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/**
	 * Collects the matching components depth first. Each component is added before its own
	 * children, and the search continues into every child that is a Container.
	 */
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				found.add(type.cast(k));
			}
			if (k instanceof Container) {
				found.addAll(all((Container) k, type));
			}
		}
		return found;
	}
}
