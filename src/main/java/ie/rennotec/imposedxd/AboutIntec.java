/*
 * Shows one reused, application-modal Sales & Support dialog with a logo, sales and address
 * details, a version label and a button that opens a website in the desktop browser. getInstance
 * builds the dialog on first use, sets the version text and shows it, then blocks until OK hides
 * it.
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
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class AboutIntec extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getInstance. OK only hides it, so later calls reuse the same window.
	 */
	static AboutIntec instance;

	private final JPanel panel = new JPanel();
	/**
	 * Static but assigned by the constructor, so it belongs to the most recently built dialog.
	 */
	private static JLabel versionLbl;
	

	public static AboutIntec getInstance(JFrame ancestor, String version) {
		if (instance == null) {
			instance = new AboutIntec();
		}
		// The text goes in exactly as given, with no prefix added.
		versionLbl.setText(version);
		instance.setLocationRelativeTo(ancestor);
		instance.setVisible(true);
		return instance;
	}

	/**
	 * Create the dialog.
	 */
	public AboutIntec() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(AboutIntec.class.getResource("/ie/rennotec/imposedxd/images/intecicon.png")));
		setTitle("Sales & Support");
		setResizable(false);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setModal(true);

		setBounds(100, 100, 500, 372);
		getContentPane().setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, BorderLayout.CENTER);
		// The row specs give rows 0 to 11. The cell strings below read as column, row, column
		// span, row span.
		panel.setLayout(new MigLayout("", "[][30px:n][grow]", "[][5px:n][][][][25px:n:25px][][][25px:n][][25px:n][20px:n]"));

		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setIcon(new ImageIcon(AboutIntec.class.getResource("/ie/rennotec/imposedxd/images/intecDesignLink200.png")));
		// The logo fills rows 0 to 5 of the first column.
		panel.add(lblNewLabel, "cell 0 0 1 6");

		JLabel lblNewLabel_1 = new JLabel(
				"<html>\n" + "<b>Sales Department </b><br>\n" + "Email sales@hardware-partner.example <br>\n" + "Tel. +44 (0) 0000 000000 <br>\n" + "</html>");
		panel.add(lblNewLabel_1, "cell 2 2 1 3");

		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		// The vertical divider runs down column 1 over rows 2 to 10.
		panel.add(separator, "cell 1 2 1 9,alignx center,growy");
		
		JLabel lblAddress = new JLabel(
				"<html>\n" + "<b>Address</b><br>\n" + "Unit 1, <br>\n" + "Sample Road Industrial Estate,<br>\n" + "Sampletown, Exampleshire, <br>\n" + "Countyshire, AB1 2CD UK\n" + "\n" + "<br>\n" + "</html>");
		panel.add(lblAddress, "cell 2 6 1 2");

		JButton btnWebsite = new JButton("www.hardware-partner.example");
		btnWebsite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					URI uri = new URI("http://www.hardware-partner.example");
					Desktop dt = Desktop.getDesktop();
					// Resolving an absolute URI against itself returns the same URI. Address or
					// browser failures are silently ignored.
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
		versionLbl.setForeground(new Color(105, 105, 105));
		// Spans rows 8 to 10 and is pinned to their bottom.
		panel.add(versionLbl, "cell 0 8 1 3,aligny bottom");

		panel.add(btnWebsite, "cell 2 9");

		JSeparator separator_1 = new JSeparator();
		panel.add(separator_1, "cell 0 11 3 1,growx");

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding the dialog releases the modal wait in getInstance and keeps the dialog
				// alive for reuse.
				instance.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

				instance.setVisible(false);

			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(okButton);

	}

	public JLabel getVersionLbl() {
		return versionLbl;
	}
}
