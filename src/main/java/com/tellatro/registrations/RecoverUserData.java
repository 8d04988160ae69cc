/*
 * Shows a small window that asks for an email address and, on Submit, asks London's
 * recoverUserData for the matching local user, then displays that user's username and password or
 * a not-found message. It can be opened from a Swing frame or a JavaFX Stage. The constructor
 * records whichever owner it received, and loadUi builds a separate recoveryFrame and centres it
 * on that owner. The lookup runs on the event thread, so the window does not respond until it
 * returns.
 */
package com.tellatro.registrations;

import com.tellatro.registrations.remote.London;
import com.tellatro.registrations.remote.Users;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javafx.stage.Stage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The window the user sees is recoveryFrame, a separate JFrame built in loadUi, not this instance.
 */
public class RecoverUserData extends JFrame implements RegInterface {

    private static final long serialVersionUID = 1L;
    private JPanel contentPanel;
    private JTextField emailField;
    private JFrame recoveryFrame;
    JFrame callingFrame;
    /**
     * Null when opened from a Swing frame. loadUi uses this to choose how to centre the window.
     */
    private Stage callingStage;

    /**
   * Create the dialog.
   */
    public RecoverUserData(JFrame callingFrame) {
        this.callingFrame = callingFrame;
        // loadUi must run after the owner field is set, because it reads callingStage to decide
        // where to place the window.
        loadUi();
    }

	/**
	 * Create the dialog, centred on a JavaFX stage.
	 *
	 * @param callingStage
	 */
    public RecoverUserData(Stage callingStage) {
        this.callingStage = callingStage;
        loadUi();
    }

    public void loadUi() {
        recoveryFrame = new JFrame();
        // Closing disposes only this recovery window and leaves the caller's window open.
        recoveryFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        recoveryFrame.setResizable(false);
        recoveryFrame.setTitle("Lost Login Data Recovery");
        recoveryFrame.setBounds(100, 100, 411, 248);
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        recoveryFrame.setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", "[][][grow]", "[][][50px][][30px,grow][]"));

        JLabel lblRecoverUsername = new JLabel("Recover Username & Password");
        lblRecoverUsername.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
        contentPanel.add(lblRecoverUsername, "cell 1 1 2 1");

        JLabel lblEmailAddress = new JLabel("Email address");
        contentPanel.add(lblEmailAddress, "cell 1 3,alignx trailing");

        emailField = new JTextField();
        emailField.setToolTipText("<html>\n"
                + "Enter your email address here. Your login data will<br>\n"
                + "be emailed to this address, if it exists in the database.\n"
                + "</html>");
        contentPanel.add(emailField, "cell 2 3,growx");
        emailField.setColumns(10);

        JButton btnNewButton = new JButton("Submit");
        btnNewButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {

                String email = emailField.getText();

                // Only a light check is made: a trimmed length of at least 4 and an "@" somewhere.
                // "a@b" is rejected and "a@bc" passes.
                if (email.trim().length() < 4 || !email.contains("@")) {
                    showWarningMessage("Please ensure your email address is valid.", "Valid Email Address?");
                    return;
                }
                
                
                try {
                        // callingFrame is null when the window was opened from a Stage, so London
                        // receives null then.
                        London ath = new London(callingFrame);
                        Users users = new Users();
                        users.setEmail(email);
                        
                        // A null result means the email was not found. Any exception is shown as a
                        // warning carrying its message.
                        LocalUser u = ath.recoverUserData(email);
                    
                        if (u != null) {
                                showMessage("Your details have been recovered." + NEWLINE
                                        + "Username: " + u.getUser_name() + NEWLINE
                                        + "Password: " + u.getPassword(), "Login Creditentials");
                                return;
                        }
                        
                        showMessage("This email address was not found.   ", "Email Not Found");
                }catch(Exception e) {
                    showWarningMessage("Failed to complete email recovery: " + NEWLINE + e.getMessage(), "ERROR 109");
                 
                }
            }
        });
        contentPanel.add(btnNewButton, "cell 2 5,growx");
        
                if (callingStage == null) {
					recoveryFrame.setLocationRelativeTo(callingFrame);
				} else {

				int x = (int) callingStage.getX();
				int y = (int) callingStage.getY();
				int w = (int) callingStage.getWidth();
				int h = (int) callingStage.getHeight();

				// Centres using integer division. For a stage at x 100 with width 800 and a frame
				// width of 411: 100 + (400 - 205) = 295.
				int newX = x + ((w / 2) - (recoveryFrame.getWidth() / 2));
				int newY = y + ((h / 2) - (recoveryFrame.getHeight() / 2));

				recoveryFrame.setLocation(newX, newY);
			}
                // The window is made visible only after its position is set.
                recoveryFrame.setVisible(true);
    }

    /**
     * Show Runtime messages.
     * Varaibles:
     * message - the message to show
     * title	- the title to show on the
     * Message box window.
     */
    public void showMessage(String message, String title) {
        // When callingFrame is null, JOptionPane uses its default frame, so the dialog is centred
        // on the screen.
        JOptionPane.showMessageDialog(callingFrame, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Show Runtime messages.
     * Varaibles:
     * message - the message to show
     * title	- the title to show on the
     * Message box window.
     */
    public void showWarningMessage(String message, String title) {
        JOptionPane.showMessageDialog(callingFrame, message, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Show Runtime messages.
     * Varaibles:
     * message - the message to show
     * title	- the title to show on the
     * Message box window.
     */
    public void showErrorMessage(String message, String title) {
        JOptionPane.showMessageDialog(callingFrame, message, title, JOptionPane.ERROR_MESSAGE);
    }

}
