/*
 * A modal, undecorated options dialog, kept as one shared instance, that lets the user turn
 * stacking on or off, pick one of three sided modes and set a right-to-left flag. getInstance
 * builds the dialog on first use, matches the checkbox and the radio buttons' enabled state to the
 * caller's flag, then shows it. Because the dialog is modal, that call returns only after the
 * dialog is hidden again. SAVE copies the choices into static state on PyxisImposed2014 and hides
 * the dialog, while Cancel hides it and keeps nothing.
 */
package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class Stacking extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel optionsPanel = new JPanel();
	
	/**
	 * The one dialog. The static component fields below are assigned only in the constructor,
	 * which runs once, so they always refer to this dialog's controls.
	 */
	private static Stacking instance;
	private static JRadioButton rdbtnSingleSided,
								rdbtnTwoSided;
	private final ButtonGroup sideButtonGroup = new ButtonGroup();
	private static JCheckBox chckEnableStacking;
	private static boolean stackingEnabled = false;
	private static JRadioButton rdbtnTwoSidesTop;
	private JCheckBox chckbxRL;

	private Stacking() {
		setUndecorated(true);
		setModal(true);
		
		// Kept because inside the anonymous listeners below, this would mean the listener, not the
		// dialog.
		final Stacking stacking = this;
		setBounds(100, 100, 290, 227);
		getContentPane().setLayout(new BorderLayout());
		optionsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(optionsPanel, BorderLayout.CENTER);
		optionsPanel.setLayout(new MigLayout("", "[25px:n][][]", "[15px:n][][15px:n][][][]"));
		
		chckEnableStacking = new JCheckBox("Enable Stacking");
		chckEnableStacking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableDisable();
			}
		});
		// Column 1, row 1, spanning two columns, so the checkbox sits to the left of the radio
		// buttons, which are indented into column 2.
		optionsPanel.add(chckEnableStacking, "cell 1 1 2 1");
		
		rdbtnSingleSided = new JRadioButton("Single Sided");
		rdbtnSingleSided.setEnabled(false);
		// Single Sided starts selected, and the ButtonGroup allows at most one of the three to be
		// selected.
		rdbtnSingleSided.setSelected(true);
		sideButtonGroup.add(rdbtnSingleSided);
		optionsPanel.add(rdbtnSingleSided, "flowx,cell 2 3");
		
		rdbtnTwoSided = new JRadioButton("Two Sided");
		rdbtnTwoSided.setEnabled(false);
		sideButtonGroup.add(rdbtnTwoSided);
		optionsPanel.add(rdbtnTwoSided, "cell 2 4");
		
		rdbtnTwoSidesTop = new JRadioButton("Two Sides Top Bottom");
		rdbtnTwoSidesTop.setEnabled(false);
		sideButtonGroup.add(rdbtnTwoSidesTop);
		optionsPanel.add(rdbtnTwoSidesTop, "cell 2 5");
		
		chckbxRL = new JCheckBox("R - L");
		chckbxRL.setToolTipText("<html>\nTick to number from right to left. <br>\nDefault is right to left.\n</html>");
		chckbxRL.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		// Shares cell 2 3 with Single Sided, which is flowx, so the two sit side by side on one
		// row. Unlike the radio buttons, enableDisable never disables this box.
		optionsPanel.add(chckbxRL, "cell 2 3");
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog without calling setStackingOptions, so nothing reaches
				// PyxisImposed2014. The radio selection stays as it was left for the next opening.
				instance.setVisible(false);
			}
		});

		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		JButton saveButton = new JButton("SAVE");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stacking.setStackingOptions();
			}
		});
		saveButton.setActionCommand("OK");
		buttonPane.add(saveButton);
		// Pressing Enter in the dialog triggers SAVE.
		getRootPane().setDefaultButton(saveButton);
	}

	/**
	 * The stacking flag resets the checkbox on every call, but the radio selection and the R - L
	 * box keep whatever they held last time.
	 */
	public static Stacking getInstance(JFrame callingFrame, boolean stacking) {
		if(instance == null) {
			instance = new Stacking();
		}
		instance.setLocationRelativeTo(callingFrame);
		stackingEnabled = stacking;
		chckEnableStacking.setSelected(stacking);
		if(! stackingEnabled) {
			rdbtnSingleSided.setEnabled(false);
			rdbtnTwoSided.setEnabled(false);
			rdbtnTwoSidesTop.setEnabled(false);
		}
		else {
			rdbtnSingleSided.setEnabled(true);
			rdbtnTwoSided.setEnabled(true);
			rdbtnTwoSidesTop.setEnabled(true);
		}
		// Blocks here until SAVE or Cancel hides the modal dialog, so the instance returned is
		// already closed.
		instance.setVisible(true);
		return instance;
	}
	/**
	 * Passes the checkbox state and the three radio states in that order. Saving with stacking on
	 * also unticks the main window's auto-number box. The R - L flag is stored whether or not
	 * stacking is enabled.
	 */
	protected void setStackingOptions() {
		PyxisImposed2014.setStackingOptions(chckEnableStacking.isSelected(),
											rdbtnSingleSided.isSelected(),
											rdbtnTwoSided.isSelected(),
											rdbtnTwoSidesTop.isSelected());
		if(chckEnableStacking.isSelected()) {
			PyxisImposed2014.autoNumberBox.setSelected(false);
		}
		
		PyxisImposed2014.stackSingleSideRightToLeft = chckbxRL.isSelected();
		
		instance.setVisible(false);
	}
	/**
	 * Runs on every click of Enable Stacking, so the three sided modes can be used only while
	 * stacking is ticked. Their selection is kept while they are disabled.
	 */
	protected void enableDisable() {
		if(chckEnableStacking.isSelected()) {
			rdbtnSingleSided.setEnabled(true);
			rdbtnTwoSided.setEnabled(true);
			rdbtnTwoSidesTop.setEnabled(true);
		}
		else {
			rdbtnSingleSided.setEnabled(false);
			rdbtnTwoSided.setEnabled(false);
			rdbtnTwoSidesTop.setEnabled(false);
		}
	}
	public JRadioButton getRdbtnSingleSided() {
		return rdbtnSingleSided;
	}
	public JRadioButton getRdbtnTwoSided() {
		return rdbtnTwoSided;
	}

	public JCheckBox getChckEnableStacking() {
		return chckEnableStacking;
	}

	public JRadioButton getRdbtnTwoSidesTop() {
		return rdbtnTwoSidesTop;
	}
	public JCheckBox getChckbxRL() {
		return chckbxRL;
	}
}
