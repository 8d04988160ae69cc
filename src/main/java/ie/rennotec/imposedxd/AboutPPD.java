/*
 * Shows one reused, application-modal Sales & Support dialog with a logo, sales and support
 * contacts, a version label, a website button and an optional new-version notice. Callers go
 * through getInstance, which builds the dialog once, sets the version text and shows it. The call
 * blocks until CLOSE hides the dialog. The three-argument form also reveals the notice, the
 * version number and a button that opens the download page. Public getters expose the version
 * label and the three new-version components.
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

public class AboutPPD extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getInstance. CLOSE only hides it, so every later call reuses it.
	 */
	static AboutPPD instance;

	private final JPanel panel = new JPanel();
	/**
	 * Static but assigned in the constructor, so it refers to the label of the newest instance.
	 */
	private static JLabel versionLbl;
	
	private JButton newVersionButton;
	private JLabel newVersionAvailableLbl;
	private JLabel newVersionNumberLbl;


	/**
	 * Shows "Current Version: " plus the given text. New-version items that an earlier
	 * three-argument call made visible stay visible.
	 */
	public static AboutPPD getInstance(JFrame ancestor, String version) {
		if (instance == null) {
			instance = new AboutPPD();
		}
		versionLbl.setText("Current Version: " + version);
	    instance.setLocationRelativeTo(ancestor);
		instance.setVisible(true);
		return instance;
	}
	
	/**
	 * Uses newVersion twice: in the download button text and in the number label. For example,
	 * "3.0" gives "Click to get Version 3.0 from the Download Page."
	 */
	public static AboutPPD getInstance(JFrame ancestor, String version, String newVersion) {
		if (instance == null) {
			instance = new AboutPPD();
		}
		versionLbl.setText("Current Version: " + version);
		instance.setLocationRelativeTo(ancestor);
		instance.newVersionButton.setText("Click to get Version " + newVersion + " from the Download Page.");
		instance.newVersionButton.setVisible(true);
		instance.newVersionAvailableLbl.setVisible(true);
		instance.newVersionNumberLbl.setText(newVersion);
		instance.newVersionNumberLbl.setVisible(true);
		instance.setVisible(true);
		return instance;
	}

	/**
	 * Create the dialog.
	 */
	public AboutPPD() {
		setTitle("Sales & Support");
		setResizable(false);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// setModal(true) keeps application modality, so the application's other windows are
		// blocked while this dialog is shown.
		setModal(true);

		setBounds(100, 100, 500, 346);
		getContentPane().setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, BorderLayout.CENTER);
		// The row specs give rows 0 to 11. Cell strings read as column, row, column span, row
		// span.
		panel.setLayout(new MigLayout("", "[][30px:n][grow]", "[][5px:n][][][][25px:n:25px][][][25px:n][][25px:n][20px:n]"));

		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setIcon(new ImageIcon(AboutPPD.class.getResource("/ie/rennotec/imposedxd/images/ppd_prepress200.png")));
		panel.add(lblNewLabel, "cell 0 0 1 6");

		JLabel lblNewLabel_1 = new JLabel(
				"<html>\n" + "<b>Sales Department </b><br>\n" + "Email sales@reseller.example <br>\n" + "Phone 0800 000 0000 <br>\n" + "</html>");
		panel.add(lblNewLabel_1, "cell 2 2 1 3");

		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		panel.add(separator, "cell 1 2 1 9,alignx center,growy");

		newVersionAvailableLbl = new JLabel("NEW VERSION AVAILABLE");
		newVersionAvailableLbl.setVisible(false);
		newVersionAvailableLbl.setOpaque(true);
		newVersionAvailableLbl.setBackground(new Color(153, 204, 0));
		newVersionAvailableLbl.setHorizontalAlignment(SwingConstants.CENTER);
		newVersionAvailableLbl.setFont(new Font("Lucida Grande", Font.BOLD, 14));
		// The notice fills the width of column 0 in row 6, under the logo.
		panel.add(newVersionAvailableLbl, "cell 0 6,growx");

		JLabel lblsupportEmailSoftwareppdirectcouk = new JLabel(
				"<html>\n" + "<b>Support</b><br>\n" + "Email software@reseller.example <br>\n" + "Phone 0800 000 0000 <br>\n" + "</html>");
		panel.add(lblsupportEmailSoftwareppdirectcouk, "cell 2 6 1 2");

		JButton btnWwwppdirectcouk = new JButton("www.reseller.example\n");
		btnWwwppdirectcouk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					URI uri = new URI("http://www.reseller.example/");
					Desktop dt = Desktop.getDesktop();
					// Resolving an absolute URI against itself gives the same URI. A malformed
					// address or a failed launch is dropped silently.
					dt.browse(uri.resolve(uri));
				} catch (URISyntaxException e1) {
					return;
				} catch (IOException e1) {
					return;
				}
			}
		});
		
		newVersionNumberLbl = new JLabel("0.0.0.0");
		newVersionNumberLbl.setVisible(false);
		newVersionNumberLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		
		panel.add(newVersionNumberLbl, "cell 0 7");

		versionLbl = new JLabel("");
		versionLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		versionLbl.setForeground(new Color(105, 105, 105));
		// Spans rows 8 to 10, aligned to their bottom.
		panel.add(versionLbl, "cell 0 8 1 3,aligny bottom");

		panel.add(btnWwwppdirectcouk, "cell 2 9");

		JSeparator separator_1 = new JSeparator();
		panel.add(separator_1, "cell 0 11 3 1,growx");

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton okButton = new JButton("CLOSE");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Uses the shared instance. Hiding the dialog ends getInstance's blocking call.
				instance.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

				instance.setVisible(false);

			}
		});
		
		newVersionButton = new JButton("New Version");
		newVersionButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		newVersionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The message is modal, so the download page opens only after the user closes it.
				showMessage("After downloading the latest version please remember to " + newline
						+ "quit this instance before beginning the install process." + newline
						+ "The download page should now open in your web browser.", "Information");
				try {
					URI uri = new URI("http://downloads.reseller.example/");
					Desktop dt = Desktop.getDesktop();
					dt.browse(uri.resolve(uri));
				} catch (URISyntaxException e1) {
					return;
				} catch (IOException e1) {
					return;
				}
			}
		});
		// Stays hidden until the three-argument getInstance shows it.
		newVersionButton.setVisible(false);

		// Added before CLOSE in a right-aligned flow, so it appears to CLOSE's left.
		buttonPane.add(newVersionButton);
		okButton.setActionCommand("CLOSE");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);

	}

	/**
	 * Platform line separator used in the download notice. It is set on construction.
	 */
	String newline = String.format("%n");

	/**
	 * Show a modal dialog giving text provided by the caller
	 * 
	 * @param text the message to show
	 * @param title the dialog title
	 */
	public static void showMessage(String text, String title) {
		// Blocks until dismissed and is positioned against the main frame field of
		// PyxisImposed2014.
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus, text, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public JLabel getVersionLbl() {
		return versionLbl;
	}
	/**
	 * Exposes the download button, so outside code can change its text or visibility directly.
	 */
	public JButton getBtnNewVersion() {
		return newVersionButton;
	}
	public JLabel getLblNewVersionAvailable() {
		return newVersionAvailableLbl;
	}
	public JLabel getNewVersionNumberLbl() {
		return newVersionNumberLbl;
	}
}
