/*
 * Shows a modal "Sales & Support" dialog for the XPress product with sales contacts, a postal
 * address, a website button and an optional new-version notice. A single shared dialog is created
 * lazily by the two getInstance overloads, both of which set the current-version text, centre the
 * dialog on the parent and show it. Since the dialog is application-modal, each call blocks until
 * CLOSE hides it. The three-argument overload is the only way the hidden new-version widgets
 * become visible, and once shown they remain so for the life of the shared instance.
 */
package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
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

public class AboutXPressOnDemand extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by both getInstance overloads and by the CLOSE handler, which hides this field's
	 * dialog rather than the button's own.
	 */
	static AboutXPressOnDemand instance;

	private final JPanel contentPanel = new JPanel();

	/**
	 * Static yet assigned per construction, so it tracks the most recently constructed dialog;
	 * both overloads depend on the null check having built one before they set its text.
	 */
	private static JLabel versionLabel;

	private JButton newVersionButton;

	private JLabel newVersionLabel;

	private JLabel newVersionNumberLabel;

	/**
	 * Singleton Implementation
	 * 
	 * @return The Instance of the Dialog
	 */

	public static AboutXPressOnDemand getInstance(JFrame parent, String version) {
		// First call builds the dialog; later calls reuse it, keeping any new-version widgets an
		// earlier call revealed.
		if (instance == null)
			instance = new AboutXPressOnDemand();
		versionLabel.setText("Current Version: " + version);

		instance.setLocationRelativeTo(parent);
		// Blocks until the dialog is hidden, because the dialog is application-modal.
		instance.setVisible(true);
		return instance;
	}

	public static AboutXPressOnDemand getInstance(JFrame parent, String version,
			String newVersion) {
		if (instance == null)
			instance = new AboutXPressOnDemand();
		versionLabel.setText("Current Version: " + version);
		instance.setLocationRelativeTo(parent);

		// With a newVersion of "3.0" the caption reads "Click to get Version 3.0 from the Download
		// Page."; visibility is set before the blocking show so the layout includes these widgets.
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
	public AboutXPressOnDemand() {
		// Sets the window icon from a classpath resource, which the other about dialog does not
		// do.
		setIconImage(Toolkit.getDefaultToolkit().getImage(AboutXPressOnDemand.class.getResource("/ie/rennotec/imposedxd/images/xpressIcon.png")));
		setTitle("Sales & Support");
		setResizable(false);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// setModal(true) applies the default modality type, application modality, matching the
		// explicit setting above.
		setModal(true);
		setBounds(100, 100, 500, 362);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Same grid as the Pyxis dialog: image column, 30px separator column, growing text column,
		// with minimum row heights that hold spacing while the notice labels are hidden.
		contentPanel.setLayout(new MigLayout("", "[][30px:n][grow]",
				"[][5px:n][][][][25px:n:25px][][][25px:n][][25px:n][20px:n]"));
		{
			JLabel lblNewLabel = new JLabel("");
			lblNewLabel
					.setIcon(new ImageIcon(
							AboutXPressOnDemand.class
									.getResource("/ie/rennotec/imposedxd/images/XPpress-Prepress200.png")));
			// Logo in column 0, rows 0 to 5.
			contentPanel.add(lblNewLabel, "cell 0 0 1 6");
		}
		{
			JLabel lblNewLabel_1 = new JLabel(
					"<html>\n<b>Sales Department </b><br>\nEmail sales@distributor.example <br>\nPhone 0000 0000 000 <br>\n</html>");
			contentPanel.add(lblNewLabel_1, "cell 2 2 1 3");
		}
		{
			JSeparator separator = new JSeparator();
			separator.setOrientation(SwingConstants.VERTICAL);
			contentPanel.add(separator, "cell 1 2 1 9,alignx center,growy");
		}

		JLabel lblAddress = new JLabel(
				"<html>\n<b>Address</b><br>\nExample Prepress Company<br>\nBuilding 1 Example Street<br>\nSampletown<br>\nSample City AB1 2CD<br>\n</html>");
		// Column 2, rows 6 to 7, beside the new-version notice on the left.
		contentPanel.add(lblAddress, "cell 2 6 1 2");

		newVersionLabel = new JLabel("NEW VERSION AVAILABLE");
		newVersionLabel.setVisible(false);
		newVersionLabel.setOpaque(true);
		newVersionLabel.setBackground(new Color(255, 0, 0));
		newVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		newVersionLabel.setForeground(Color.WHITE);
		newVersionLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		// Shares row 6 with the address but sits in column 0; shown only by the three-argument
		// getInstance.
		contentPanel.add(newVersionLabel, "cell 0 6,growx");

		newVersionNumberLabel = new JLabel("0.0.0.0");
		newVersionNumberLabel.setVisible(false);
		newVersionNumberLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		// "aligny top" keeps the number directly under the notice rather than centred in its row.
		contentPanel.add(newVersionNumberLabel, "cell 0 7,aligny top");

		JButton btnWebsite = new JButton("www.reseller.example");
		btnWebsite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					URI uri = new URI("http://www.reseller.example");
					Desktop desktop = Desktop.getDesktop();
					// An absolute URI resolved against itself is unchanged, so this browses the
					// website; syntax and I/O errors are caught and ignored, leaving no feedback.
					desktop.browse(uri.resolve(uri));

				} catch (URISyntaxException exc) {

				} catch (IOException ioEx) {

				}
			}
		});

		versionLabel = new JLabel("");
		versionLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		versionLabel.setForeground(new Color(105, 105, 105));
		// Spans rows 8 to 10 and is bottom-aligned, so the text sits above the final separator.
		contentPanel.add(versionLabel, "cell 0 8 1 3,aligny bottom");

		contentPanel.add(btnWebsite, "cell 2 9");

		JSeparator separator = new JSeparator();
		contentPanel.add(separator, "cell 0 11 3 1,growx");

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
						// The modal message appears before the download page opens, and the
						// browser launches only once it is dismissed.
						showMessage(
								"After downloading the latest version please remember to "
										+ newLine
										+ "quit this instance before beginning the install process."
										+ newLine
										+ "The download page should now open in your web browser.",
								"Information");
						try {
							URI uri = new URI("https://downloads.example/");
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
						// DISPOSE_ON_CLOSE governs only the window close control; this handler
						// just hides the dialog so the shared instance survives for reuse.
						instance.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
						instance.setVisible(false);
					}
				});
				okButton.setActionCommand("CLOSE");
				buttonPane.add(okButton);
				// Enter activates CLOSE.
				getRootPane().setDefaultButton(okButton);
			}
		}
	}
	
	/**
	 * Platform line separator, initialised before the constructor body runs.
	 */
	String newLine = String.format("%n");
	
	public static void showMessage(String message, String title) {
        // Static, so the message is positioned relative to PyxisImposed2014.frmPyxisnumbersplus
        // rather than this dialog.
        JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus, message, title, JOptionPane.INFORMATION_MESSAGE);
}

	/**
	 * @return the versionLbl
	 */
	public JLabel getVersionLbl() {
		// Returns the static label of the most recently constructed dialog.
		return versionLabel;
	}

}
