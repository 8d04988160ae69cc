/*
 * Shows one reused, application-modal Sales & Support dialog with a logo, contact details, the
 * current version, buttons that open web pages in the desktop browser, and an optional new-version
 * notice. Callers use one of the two getInstance methods, which build the dialog on first use,
 * fill in the version text and show it. Because the dialog is modal, that call returns only after
 * CLOSE hides it. The notice label, the number label and the download button start hidden, and
 * only the three-argument getInstance turns them on.
 */
package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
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

public class AboutDigitalPrint extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * The one shared dialog. getInstance creates it lazily, and CLOSE hides it rather than
	 * discarding it, so every later call reuses the same window.
	 */
	static AboutDigitalPrint instance;

	private final JPanel panel = new JPanel();
	/**
	 * Static but assigned in the constructor, so it always refers to the label of the most
	 * recently built dialog. getInstance writes to it only after that constructor has run.
	 */
	private static JLabel versionLbl;

	private JButton newVersionButton;
	private JLabel newVersionAvailableLbl;
	private JLabel newVersionNumberLbl;


	/**
	 * Prefixes the version, so "2.1" is shown as "Current Version: 2.1". Nothing here hides the
	 * new-version items, so they keep whatever visibility an earlier three-argument call gave
	 * them.
	 */
	public static AboutDigitalPrint getInstance(JFrame ancestor, String version) {
		if (instance == null) {
			instance = new AboutDigitalPrint();
		}
		versionLbl.setText("Current Version: " + version);
	    instance.setLocationRelativeTo(ancestor);
		instance.setVisible(true);
		return instance;
	}
	
	/**
	 * Does the same as the two-argument form, then puts newVersion into both the download button
	 * text and the large number label and makes the notice visible.
	 */
	public static AboutDigitalPrint getInstance(JFrame ancestor, String version, String newVersion) {
		if (instance == null) {
			instance = new AboutDigitalPrint();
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
	public AboutDigitalPrint() {
		setTitle("Sales & Support");
		setResizable(false);
		// setModal(true) below keeps the application-modal type, so the application's other
		// windows take no input while this dialog is shown.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setModal(true);

		setBounds(100, 100, 539, 378);
		getContentPane().setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, BorderLayout.CENTER);
		// There are three columns: logo and version text, a separator at least 30px wide, and a
		// growing column for contact text and links. The row specs give rows 0 to 12. Cell
		// constraints read as column, row, column span, row span.
		panel.setLayout(
				new MigLayout("", "[][30px:n][grow]", "[][5px:n][][][][25px:n:25px][][][][25px:n][][25px:n][20px:n]"));

		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setIcon(new ImageIcon(
				AboutDigitalPrint.class.getResource("/ie/rennotec/imposedxd/images/digitalprepressLogo250.png")));
		panel.add(lblNewLabel, "cell 0 0 1 5");

		JLabel lblNewLabel_1 = new JLabel(
				"<html>\n" + "<b>Acme Graphics Ltd </b><br>\n" + "1 Sample Street, Example Business Park, <br>\n"
						+ "Sampletown, District 1.<br>\n" + "Email: prepress@acme-graphics.example<br>\n" + "Phone: 000 000 0000   <br>\n" + "Phone NI: 000 0000 0000<br>\n" + "</html>\n");
		panel.add(lblNewLabel_1, "cell 2 2 1 3");

		JSeparator separator1 = new JSeparator();
		separator1.setOrientation(SwingConstants.VERTICAL);
		panel.add(separator1, "cell 1 2 1 10,alignx center,growy");

		newVersionAvailableLbl = new JLabel("NEW VERSION AVAILABLE");
		newVersionAvailableLbl.setVisible(false);
		newVersionAvailableLbl.setOpaque(true);
		newVersionAvailableLbl.setBackground(new Color(255, 0, 0));
		newVersionAvailableLbl.setHorizontalAlignment(SwingConstants.CENTER);
		newVersionAvailableLbl.setForeground(Color.WHITE);
		newVersionAvailableLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		panel.add(newVersionAvailableLbl, "cell 0 6,growx");

		newVersionNumberLbl = new JLabel("0.0.0.0");
		newVersionNumberLbl.setVisible(false);
		newVersionNumberLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 16));

		panel.add(newVersionNumberLbl, "cell 0 7");

		JButton btnWebsite = new JButton("Website");
		btnWebsite.setMinimumSize(new Dimension(100, 28));
		btnWebsite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					URI uri = new URI("http://www.acme-graphics.example/");
					Desktop dt = Desktop.getDesktop();
					// Resolving an absolute URI against itself gives back the same URI. A bad
					// address or a failed browser launch is ignored without any message.
					dt.browse(uri.resolve(uri));
				} catch (URISyntaxException e1) {
					return;
				} catch (IOException e1) {
					return;
				}
			}
		});

		panel.add(btnWebsite, "cell 2 9");
		
		JButton btnVideos =  new JButton("Tutorials");
		btnVideos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					URI uri = new URI("http://software.acme-graphics.example/how-to-videos/");
					Desktop dt = Desktop.getDesktop();
					dt.browse(uri.resolve(uri));
				} catch (URISyntaxException e1) {
					return;
				} catch (IOException e1) {
					return;
				}
			}
	});
		
		versionLbl = new JLabel("");
		versionLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		// Spans rows 9 to 11 and is aligned to the bottom, so it lines up with the Tutorials
		// button in row 11.
		panel.add(versionLbl, "cell 0 9 1 3,aligny bottom");


		btnVideos.setMinimumSize(new Dimension(100, 28));
		panel.add(btnVideos, "cell 2 11");

		JSeparator separator_1 = new JSeparator();
		panel.add(separator_1, "cell 0 12 3 1,growx");

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		newVersionButton = new JButton("New Version");
		newVersionButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		newVersionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// showMessage is modal, so the browser opens only after the user dismisses this
				// notice.
				showMessage("After downloading the latest version please remember to " + newline
						+ "quit this instance before beginning the install process." + newline
						+ "The download page should now open in your web browser.", "Information");
				try {
					URI uri = new URI("http://software.acme-graphics.example/");
					Desktop dt = Desktop.getDesktop();
					dt.browse(uri.resolve(uri));
				} catch (URISyntaxException e1) {
					return;
				} catch (IOException e1) {
					return;
				}
			}
		});
		// Added before CLOSE in a right-aligned flow, so when it is shown it sits to the left of
		// CLOSE.
		newVersionButton.setVisible(false);

		buttonPane.add(newVersionButton);

		JButton okButton = new JButton("CLOSE");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding the dialog ends the blocking setVisible call in getInstance and keeps the
				// dialog for reuse. The close-operation setting only governs the window's own
				// close control.
				instance.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

				instance.setVisible(false);

			}
		});
		okButton.setActionCommand("CLOSE");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);

	}

	/**
	 * Platform line separator. It is set when the object is created, before any listener can read
	 * it.
	 */
	String newline = String.format("%n");

	/**
	 * Show a modal dialog giving text provided by the caller
	 * 
	 * @param text the message to show
	 * @param title the dialog title
	 */
	public static void showMessage(String text, String title) {
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus, text, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public JLabel getVersionLbl() {
		return versionLbl;
	}
}
