/*
 * Shows error dialogs with no owner window, so JOptionPane centres them on the screen.
 */
package ie.Pyxis.DisplayMessages;

import javax.swing.JOptionPane;

/**
 * Message dialogs for classes that have no window of their own.
 */
public class Message {

	public void showErrorMessage(String message, String title) {
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
