/*
 * Shows a dialog where the user enters a bleed area width, a crop-marks offset and an enlarge
 * value, and chooses whether to add crop marks. Ticking or clearing the crop-marks box enables or
 * disables the offset and enlarge spinners along with their labels. OK copies the three spinner
 * values, narrowed to float, and the crop-marks flag into SharedData, and the dialog stays open.
 * Cancel hides the dialog held in the static instance field and writes nothing.
 */
package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class BleedSettings extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JSpinner bleedAreaSpin;
	private JSpinner marksSpin;
	private JSpinner growSpin;
	private JLabel lblMarksOffset;
	private JLabel lblGrowValue;
	private JCheckBox chckbxAddMarks; 
	/**
	 * Each constructor call sets this to the newly built dialog. The Cancel listener hides
	 * whichever dialog it refers to when the button is pressed.
	 */
	private static BleedSettings instance;
	private JCheckBox chckbxGrowForBleed;

	/**
	 * Create the dialog.
	 */
	public BleedSettings() {
		instance = this;
		setBounds(100, 100, 333, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Two columns (labels, controls) and six rows. Components are placed by explicit column
		// and row cells, so row 1 stays empty as a gap under the heading.
		contentPanel.setLayout(new MigLayout("", "[][]", "[][][][][][]"));
		{
			JLabel lblBleedCrop = new JLabel("Bleed & Crop Settings");
			contentPanel.add(lblBleedCrop, "cell 0 0");
		}
		{
			JLabel lblBleedAreaWidth = new JLabel("Bleed Area Width");
			lblBleedAreaWidth.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			contentPanel.add(lblBleedAreaWidth, "cell 0 2,alignx right");
		}
		{
			// The double initial value and step, with null bounds, make the value a Double and
			// allow any number, negative ones included. The OK handler's (double) cast depends on
			// the value staying a Double.
			bleedAreaSpin = new JSpinner(new SpinnerNumberModel(0.0, null, null, 1.0));
			bleedAreaSpin.setMinimumSize(new Dimension(100, 28));
			contentPanel.add(bleedAreaSpin, "cell 1 2");
		}
		{
			chckbxAddMarks = new JCheckBox("Add Crop Marks");
			chckbxAddMarks.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Both branches use marksSpin, growSpin and the two labels, which are created
					// later in the constructor. This works because the listener runs only after
					// construction has finished.
					if(chckbxAddMarks.isSelected()){
						marksSpin.setEnabled(true);
						growSpin.setEnabled(true);
						lblGrowValue.setEnabled(true);
						lblMarksOffset.setEnabled(true);
					} else {
						marksSpin.setEnabled(false);
						growSpin.setEnabled(false);
						lblGrowValue.setEnabled(false);
						lblMarksOffset.setEnabled(false);
					};
				
				}	
			});
			chckbxAddMarks.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			contentPanel.add(chckbxAddMarks, "cell 1 3");
		}
		{
			lblMarksOffset = new JLabel("Marks Offset");
			lblMarksOffset.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			contentPanel.add(lblMarksOffset, "cell 0 4,alignx right");
		}
		{
			marksSpin = new JSpinner(new SpinnerNumberModel(0.0, null, null, 1.0));
			marksSpin.setMinimumSize(new Dimension(100, 28));
			// flowy puts cell 1 4 in vertical flow, so the Grow for Bleed checkbox added to the
			// same cell later stacks under this spinner rather than beside it.
			contentPanel.add(marksSpin, "flowy,cell 1 4");
		}
		{
			lblGrowValue = new JLabel("Enlarge Value");
			lblGrowValue.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			contentPanel.add(lblGrowValue, "cell 0 5,alignx right");
		}
		{
			growSpin = new JSpinner(new SpinnerNumberModel(0.0, null, null, 1.0));
			growSpin.setMinimumSize(new Dimension(100, 28));
			contentPanel.add(growSpin, "cell 1 5");
		}
		{
			chckbxGrowForBleed = new JCheckBox("Grow for Bleed");
			chckbxGrowForBleed.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
			contentPanel.add(chckbxGrowForBleed, "cell 1 4");
		}

			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						// Each cast unboxes the Double produced by the double-based models above,
						// then narrows it to float for SharedData. If one of these models were
						// built with another Number type, this cast would throw
						// ClassCastException.
						double presentValue = (double)bleedAreaSpin.getValue();
						SharedData.setBleedArea((float)presentValue);
						presentValue = (double)marksSpin.getValue();
						SharedData.setMarksOffset((float)presentValue);
						presentValue = (double)growSpin.getValue();
						SharedData.setGrowValue((float)presentValue);	
						if(chckbxAddMarks.isSelected()){
							SharedData.setMarks(true);
						} else {
							SharedData.setMarks(false);
						}
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						instance.setVisible(false);
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}

	protected JSpinner getBleedAreaSpin() {
		return bleedAreaSpin;
	}
	protected JSpinner getMarksSpin() {
		return marksSpin;
	}
	protected JSpinner getGrowSpin() {
		return growSpin;
	}
	protected JLabel getLblMarksOffset() {
		return lblMarksOffset;
	}
	protected JLabel getLblGrowValue() {
		return lblGrowValue;
	}
	protected JCheckBox getChckbxAddMarks() {
		return chckbxAddMarks;
	}
	protected JCheckBox getChckbxGrowForBleed() {
		return chckbxGrowForBleed;
	}
}
