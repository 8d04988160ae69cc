/*
 * A modal progress window: a label, an indeterminate progress bar and a read-only, word-wrapped
 * text area stacked in one column, with a Cancel button below. The window shows progress but does
 * not compute it. Code in the same package or a subclass gets the bar and the text area through
 * the two getters and updates them. Cancel does not close the window. It only sets the shared
 * action-progress flag in SharedData to false, so stopping the task depends on code that reads
 * that flag.
 */
package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Providing a visual alternative to the status bar present during an action progress
 */
public class ProgressDialog extends JDialog {
	
	
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JProgressBar progressBar;
	private JTextArea loadText;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			ProgressDialog dialog = new ProgressDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
		}
	}

	/**
	 * Create the dialog.
	 */
	public ProgressDialog() {
		setTitle("Progress View");
		// Calling setVisible(true) on a modal dialog blocks the calling thread until the dialog
		// closes, so the task it reports on has to run on another thread.
		setModal(true);
		setBounds(100, 100, 241, 476);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// One growing column and four rows, of which only the last grows vertically.
		contentPanel.setLayout(new MigLayout("", "[grow]", "[][][][grow]"));
		
		JLabel lblTaskProgress = new JLabel("Task Progress");
		lblTaskProgress.setForeground(new Color(75, 0, 130));
		lblTaskProgress.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		contentPanel.add(lblTaskProgress, "cell 0 0");
		
		progressBar = new JProgressBar();
		// In indeterminate mode the bar animates without showing a value, so callers need not
		// track a percentage.
		progressBar.setIndeterminate(true);
		progressBar.setMinimumSize(new Dimension(150, 20));
		contentPanel.add(progressBar, "cell 0 1,growx");
		
		JScrollPane scrollPane = new JScrollPane();
		// Spans rows 2 and 3, so the text area takes up the growing fourth row.
		contentPanel.add(scrollPane, "cell 0 2 1 2,grow");
		
		loadText = new JTextArea();
		loadText.setMargin(new Insets(5, 5, 5, 5));
		loadText.setWrapStyleWord(true);
		loadText.setLineWrap(true);
		// Disabled and non-editable, so the user cannot type into it; text is added only through
		// getLoadText().
		loadText.setEnabled(false);
		loadText.setEditable(false);
		scrollPane.setViewportView(loadText);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// This only sets the shared flag; the dialog stays open until it is
						// disposed elsewhere.
						SharedData.setActionProgress(false);

					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	protected JProgressBar getProgressBar() {
		return progressBar;
	}

	protected JTextArea getLoadText() {
		return loadText;
	}
	
}
