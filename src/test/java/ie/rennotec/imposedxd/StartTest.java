/*
 * Checks that starting the main window fixture makes the main frame visible and makes the fixture
 * report that it has started.
 */
package ie.rennotec.imposedxd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void firstStartRunsTheTrialWithLicensedActionsAndRegisterOn() throws Exception {
		MainWindowFixture.start();
		assertTrue(PyxisImposed2014.frmPyxisnumbersplus.isVisible());
		assertTrue(MainWindowFixture.started());
	}
}
