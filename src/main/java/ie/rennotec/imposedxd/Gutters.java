/*
 * A modal, undecorated dialog, kept as one shared instance, where the user turns fixed gutters on
 * and sets horizontal and vertical gutter sizes. getInstance loads the given values into the
 * spinners and shows the dialog; because the dialog is modal, that call returns only after Cancel
 * or Save hides it. Save copies the checkbox and both spinner values into static fields of
 * PyxisImposed2014 and asks it to redo the fixed-gutter work. Cancel hides the dialog without
 * writing anything.
 */
package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class Gutters extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();

	private JCheckBox chckbxUseFixedGutters;
	/**
	 * These are static but assigned in the constructor, so they are set only after the first
	 * getInstance call has built the dialog.
	 */
	private static JSpinner vGutterSpin;
	private static JSpinner hGutterSpin;
	static Gutters instance;




	/**
	 * Create the dialog.
	 */
	
	private Gutters() {
		setUndecorated(true);
		setTitle("Fixed Gutter Options");
		setResizable(false);
		setModal(true);
		setBounds(100, 100, 329, 244);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new MigLayout("", "[50px:n][][]", "[20px:n][][30px:n][][]"));
		
		chckbxUseFixedGutters = new JCheckBox("Use Fixed Gutters");
		chckbxUseFixedGutters.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				enableDisableGutterSpinners();
				
				
			}
		});
		contentPanel.add(chckbxUseFixedGutters, "cell 1 1");
		
		JLabel lblHorizontalFixedGutter = new JLabel("Fixed Horizontal Gutter");
		contentPanel.add(lblHorizontalFixedGutter, "cell 1 3,alignx right");
		
		hGutterSpin = new JSpinner();
		hGutterSpin.setEnabled(false);
		// A Float model from 0 to 200 in steps of 1; saveGutterValues casts the value back to
		// Float, which holds because every value placed here is a Float.
		hGutterSpin.setModel(new SpinnerNumberModel(new Float(0), new Float(0), new Float(200), new Float(1)));
		contentPanel.add(hGutterSpin, "cell 2 3");
		
		JLabel lblVerticalFixedGutter = new JLabel("Fixed Vertical Gutter");
		contentPanel.add(lblVerticalFixedGutter, "cell 1 4,alignx right");
		
		vGutterSpin = new JSpinner();
		vGutterSpin.setEnabled(false);
		vGutterSpin.setModel(new SpinnerNumberModel(new Float(0), new Float(0), new Float(200), new Float(1)));
		contentPanel.add(vGutterSpin, "cell 2 4");
		
	
		
		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						
						// The checkbox and spinner contents stay on the shared instance until the
						// next getInstance overwrites the spinner values.
						instance.setVisible(false);							
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
			{
				JButton okButton = new JButton("Save");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						
						saveGutterValues();	
					}
				});
				okButton.setActionCommand("SAVE");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
		}
	}
	
	
	/**
	 * The passed floats are boxed to Float for the spinners. setVisible(true) on a modal dialog
	 * blocks here, so the instance returned is already hidden again.
	 */
	public static Gutters getInstance(JFrame callingWin, final float hGutter, final float  vGutter){
		if (instance == null) {
          	 instance = new Gutters();  
           }
		  vGutterSpin.setValue(vGutter);
		  hGutterSpin.setValue(hGutter);
		  instance.setLocationRelativeTo(callingWin);
		  instance.setVisible(true);
		    return instance;
	}
	
	protected void saveGutterValues(){
		
		// These fields are written before doFixedGutterWork runs, so that work sees the new
		// settings.
		PyxisImposed2014.fixedGutters = chckbxUseFixedGutters.isSelected();
		PyxisImposed2014.gutterHorizontal =  (Float) hGutterSpin.getValue();
		PyxisImposed2014.gutterVertical =  (Float) vGutterSpin.getValue();
		
	
		
		PyxisImposed2014.doFixedGutterWork();
		
		instance.setVisible(false);
		
	}
	
	
	protected void enableDisableGutterSpinners(){

		if(chckbxUseFixedGutters.isSelected() == true)	{
			vGutterSpin.setEnabled(true);
			hGutterSpin.setEnabled(true);
		}
		else{
			// Unticking the box zeroes both gutters before disabling the spinners, so a later Save
			// stores 0 rather than the last numbers entered.
			vGutterSpin.setValue(0.0F);
			hGutterSpin.setValue(0.0F); // default to zero
			vGutterSpin.setEnabled(false);
			hGutterSpin.setEnabled(false);
			
		}
		
		
		
	}
	

	public JCheckBox getChckbxUseFixedGutters() {
		return chckbxUseFixedGutters;
	}



	public JSpinner getVGutterSpin() {
		return vGutterSpin;
	}

	public JSpinner getHGutterSpin() {
		return hGutterSpin;
	}
}
