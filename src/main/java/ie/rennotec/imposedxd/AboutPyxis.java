/*
 * Shows a modal "Sales & Support" dialog with contact details, links that open the system browser,
 * and an optional new-version notice. One shared dialog is built lazily by the getInstance
 * overloads. Each overload sets the version text, centres the dialog on the parent frame and shows
 * it. Because the dialog is application-modal, setVisible(true) blocks until CLOSE hides it. The
 * new-version widgets start hidden and only the three-argument overload reveals them; nothing
 * hides them again, so they stay visible on later calls.
 */
package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class AboutPyxis extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Package-visible and shared by every getInstance call and by the CLOSE handler, which hides
	 * this instance rather than whichever dialog owns the button.
	 */
	static AboutPyxis instance;

	private final JPanel contentPanel = new JPanel();

	/**
	 * Static but assigned in the constructor, so it always refers to the label of the most
	 * recently constructed dialog; the getInstance overloads rely on the null check having created
	 * one first.
	 */
	private static JLabel versionLabel;

	/**
	 * Hidden at construction and revealed, with its caption, only by the three-argument
	 * getInstance.
	 */
	private JButton newVersionButton;

	private JLabel newVersionLabel;

	private JLabel newVersionNumberLabel;

	/**
	 * Singleton Implementation
	 * 
	 * @return The Instance of the Dialog
	 */
	public static AboutPyxis getInstance(JFrame parent) {
		// The first call builds the dialog; later calls reuse it with whatever text and visibility
		// earlier calls left behind.
		if (instance == null)
			instance = new AboutPyxis();
		instance.setLocationRelativeTo(parent);
		// Modal, so this returns only after the dialog has been hidden again; the caller gets back
		// an already hidden instance.
		instance.setVisible(true);
		return instance;
	}

	public static AboutPyxis getInstance(JFrame parent, String version) {
		if (instance == null)
			instance = new AboutPyxis();
		// Unlike the one-argument overload, this replaces the version text; the one-argument form
		// keeps the previous text, which is empty on a fresh dialog.
		versionLabel.setText("Current Version: " + version);

		instance.setLocationRelativeTo(parent);
		instance.setVisible(true);
		return instance;
	}

	public static AboutPyxis getInstance(JFrame parent, String version,
			String newVersion) {
		if (instance == null)
			instance = new AboutPyxis();
		versionLabel.setText("Current Version: " + version);
		instance.setLocationRelativeTo(parent);

		// For a newVersion of "2.1" the caption becomes "Click to get Version 2.1 from the
		// Download Page."; the widgets are made visible before setVisible(true) so they are laid
		// out when the blocking show begins.
		instance.newVersionButton.setText("Click to get Version " + newVersion
				+ " from the Download Page.");
		instance.newVersionButton.setVisible(true);
		instance.newVersionLabel.setVisible(true);
		instance.newVersionNumberLabel.setText(newVersion);
		instance.newVersionNumberLabel.setVisible(true);
		instance.setVisible(true);

		return instance;
	}

	/**
	 * Create the dialog.
	 */
	public AboutPyxis() {
		setTitle("Sales & Support");
		setResizable(false);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// setModal(true) selects the default modality type, which is application modality, so it
		// agrees with the line above.
		setModal(true);
		setBounds(100, 100, 539, 344);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Three columns: image and version column, a minimum 30px gap that holds the vertical
		// separator, and a growing text column; several rows have fixed minimum heights to keep
		// spacing when hidden labels take no room.
		contentPanel.setLayout(new MigLayout("", "[][30px:n][grow]",
				"[][5px:n][][][][25px:n:25px][][][25px:n][][25px:n][20px:n]"));
		{
			JLabel lblNewLabel = new JLabel("");
			lblNewLabel.setIcon(new ImageIcon(AboutPyxis.class
					.getResource("/ie/rennotec/imposedxd/images/pyxisImposed250.png")));
			// "cell 0 0 1 6" puts the logo in column 0, row 0, spanning one column and six rows.
			contentPanel.add(lblNewLabel, "cell 0 0 1 6");
		}
		{
			JLabel lblNewLabel_1 = new JLabel(
					"<html>\n<b>Sales Department </b><br>\nSample Town, Sample County.<br>\nEmail info@vendor.example<br>\nPhone 00 000 (0)00 0000000 <br>\n</html>");
			contentPanel.add(lblNewLabel_1, "cell 2 2 1 3");
		}
		{
			JSeparator separator = new JSeparator();
			separator.setOrientation(SwingConstants.VERTICAL);
			// Spans rows 2 to 10 of the middle column, dividing the left column from the contact
			// text.
			contentPanel.add(separator, "cell 1 2 1 9,alignx center,growy");
		}

		newVersionLabel = new JLabel("NEW VERSION AVAILABLE");
		newVersionLabel.setVisible(false);
		newVersionLabel.setOpaque(true);
		newVersionLabel.setBackground(Color.DARK_GRAY);
		newVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		newVersionLabel.setForeground(Color.RED);
		newVersionLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		// Sits in column 0 directly under the logo's six rows; invisible until a newer version is
		// reported.
		contentPanel.add(newVersionLabel, "cell 0 6,growx");

		{
			JLabel lblOnlineShop = new JLabel(
					"<html>\n<b>Online Shop</b><br>\nhttps://vendor.example/shop/ <br>\n</html>");
			lblOnlineShop
					.setToolTipText("Visit the On-Line Shop.");
			lblOnlineShop
					.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseReleased(MouseEvent e) {
							// Labels fire no action events, so a mouse listener stands in for a
							// click handler here.
							try {
								URI uri = new URI(
										"https://vendor.example/shop/");
								Desktop desktop = Desktop.getDesktop();
								// Resolving an absolute URI against itself returns the same URI,
								// so this simply browses the shop address; syntax and I/O failures
								// are swallowed and the click does nothing visible.
								desktop.browse(uri.resolve(uri));

							} catch (URISyntaxException exc) {

							} catch (IOException ioEx) {

							}
						}

					});
			contentPanel.add(lblOnlineShop,
					"cell 2 6 1 2");
		}

		newVersionNumberLabel = new JLabel("0.0.0.0");
		newVersionNumberLabel.setVisible(false);
		newVersionNumberLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		contentPanel.add(newVersionNumberLabel, "cell 0 7");

		final JButton btnVideoTutorials = new JButton("Video Tutorials");
		btnVideoTutorials
				.setToolTipText("<html>\nCheck out tihis page for some<br>\nvideos on how to perform popular<br>\ntasks.\n</html>");
		btnVideoTutorials.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					URI uri = new URI(
							"https://vendor.example/software/imposer/");
					Desktop desktop = Desktop.getDesktop();
					// Same browse pattern as the shop label: any URISyntaxException or IOException
					// leaves the user with no feedback.
					desktop.browse(uri.resolve(uri));

				} catch (URISyntaxException exc) {

				} catch (IOException ioEx) {

				}
			}
		});

		versionLabel = new JLabel("");
		versionLabel.setForeground(new Color(105, 105, 105));
		versionLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		// Column 0, rows 9 to 10, so the current version appears below the new-version number.
		contentPanel.add(versionLabel, "cell 0 9 1 2,growx");

		contentPanel.add(btnVideoTutorials, "cell 2 9");

		JButton btnHowToRegister = new JButton("How To Register");
		btnHowToRegister
				.setToolTipText("<html>\nIf you need help registering your Pyxis Application<br>\nthis YouTube video may help. \n</html>");
		btnHowToRegister.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					URI uri = new URI(
							"https://www.youtube.com/watch?time_continue=3&v=m4D9GFRvNms");
					Desktop desktop = Desktop.getDesktop();
					desktop.browse(uri.resolve(uri));

				} catch (URISyntaxException exc) {

				} catch (IOException ioEx) {

				}
			}
		});
		// A smaller font than the other buttons, so the long caption fits the text column.
		btnHowToRegister.setFont(new Font("Lucida Grande", Font.PLAIN, 9));

		contentPanel.add(btnHowToRegister, "cell 2 10");

		JSeparator separator = new JSeparator();
		contentPanel.add(separator, "cell 0 11 3 1,growx,aligny bottom");

		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{

				newVersionButton = new JButton("New Version");
				newVersionButton.setFont(new Font("Lucida Grande", Font.PLAIN,
						11));
				newVersionButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The information box is modal and shown first, so the browser opens only
						// after the user dismisses it.
						showMessage("After downloading the latest version please remember to " + newLine
								+ "quit this instance before beginning the install process."
								+ newLine + "The download page should now open in your web browser.", "Information");
				        try {
							URI uri = new URI("https://vendor.example/software/imposer/download/");
									Desktop desktop = Desktop.getDesktop();
									desktop.browse(uri.resolve(uri));

								} catch (URISyntaxException exc) {

								} catch (IOException ioEx) {

								}						
					
					}
				});
				newVersionButton.setVisible(false);
				buttonPane.add(newVersionButton);
			}
			{
				JButton okButton = new JButton("CLOSE");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// DISPOSE_ON_CLOSE only affects the window close control; this handler
						// merely hides the dialog, keeping it and its state for the next
						// getInstance.
						instance.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
						instance.setVisible(false);
					}
				});
				okButton.setActionCommand("CLOSE");
				buttonPane.add(okButton);
				// Makes Enter trigger CLOSE while the dialog has focus.
				getRootPane().setDefaultButton(okButton);
			}
		}
	}

	/**
	 * Platform line separator; it is an instance field initialised before the constructor body, so
	 * the listener above can use it.
	 */
	String newLine = String.format("%n");
	
	public static void showMessage(String message, String title) {
		// Static, so it cannot use this dialog as parent; the message is positioned relative to
		// PyxisImposed2014.frmPyxisnumbersplus instead.
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus,
				message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * @return the contentPanel
	 */
	public JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * @return the versionLbl
	 */
	public JLabel getVersionLbl() {
		// Returns the static label, that is, the one belonging to the most recently constructed
		// dialog.
		return versionLabel;
	}

}
