/*
 * Shows a borderless, fixed-size notice dialog with a header and a message line while the
 * application starts. getInstance builds one shared dialog on first use and rewrites both labels
 * on every call. It does not show the dialog, so callers must make it visible and dispose of it
 * themselves.
 */
package com.tellatro.registrations;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * This is a temporary window with a label which is displayed until the application loads....
 */
public class TemporaryWindow extends JDialog {

    private static final long serialVersionUID = 1L;
    private JPanel contentPanel;
    /**
     * Static, so each constructor call repoints both labels to the newest dialog, and getInstance
     * writes to whichever dialog was built last.
     */
    private static JLabel headerLbl;
    private static JLabel messageLbl;

    /**
     * The single shared instance, created on the first call to getInstance.
     */
    private static TemporaryWindow instance = null;

    public static TemporaryWindow getInstance(String header, String message) {
        if (instance == null) {
            instance = new TemporaryWindow();
        }
        headerLbl.setText(header);
        messageLbl.setText(message);
        return instance;
    }

    /**
     * Create the dialog.
     */
    public TemporaryWindow() {

        // Must run before the dialog becomes displayable, which is why it comes first.
        setUndecorated(true);

        setResizable(false);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        setBounds(100, 100, 450, 200);

        contentPanel = new JPanel();

        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        setContentPane(contentPanel);

        // Three columns, a fixed 30px margin on each side of a growing middle, and four rows
        // starting with a 30px spacer; cell 1 1 and cell 1 3 place the labels in the middle column
        // with an empty row between them.
        contentPanel.setLayout(new MigLayout("", "[30px:30px:30px][grow][30px:30px:30px]", "[30px:30px:30px][][][]"));
        {
            headerLbl = new JLabel("INFORMATION");
            headerLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 15));

            headerLbl.setHorizontalAlignment(SwingConstants.CENTER);
            contentPanel.add(headerLbl, "cell 1 1,growx");
        }
        {
            messageLbl = new JLabel("Please wait while the application loads.");

            messageLbl.setHorizontalAlignment(SwingConstants.CENTER);
            messageLbl.setForeground(Color.DARK_GRAY);
            contentPanel.add(messageLbl, "cell 1 3,growx");

        }
    }

    public JLabel getHeaderLbl() {
        return headerLbl;
    }

    public JLabel getMessageLbl() {
        return messageLbl;
    }

}
