/*
 * A shared progress dialog with a message label and a progress bar, created on the first
 * getInstance call and reused afterwards. A static suppressed flag, set by keepHidden and cleared
 * by reset, decides whether getInstance shows the dialog or keeps it hidden. closeDialog hides the
 * dialog without changing that flag, and updateProgressValue writes straight into the static bar
 * and label.
 */
package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class InformationDialogue extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Static and assigned only by the constructor, so updateProgressValue and the label both need
	 * getInstance to have been called at least once.
	 */
	private static JProgressBar progressBar;
	private static InformationDialogue instance;
	private static JLabel infoLbl;
	private static boolean suppressed = false;
	/**
	 * Held per instance and separate from the bar; setting it does not move the progress bar.
	 */
	private int progressValue = 0;

	/**
	 * Create the dialog.
	 */
	
	private InformationDialogue() {
		setBounds(100, 100, 556, 151);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new MigLayout("", "[25px:n:25px][][grow][25px:n:25px]", "[15px:n:15px][30px:n][10px:n:10px][]"));
		
		 infoLbl = new JLabel("Something is happening Information message");
		infoLbl.setForeground(new Color(128, 128, 128));
		infoLbl.setHorizontalAlignment(SwingConstants.CENTER);
		infoLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		contentPanel.add(infoLbl, "cell 1 1 2 1,alignx center");
		
		progressBar = new JProgressBar();
		progressBar.setMaximumSize(new Dimension(32767, 10));
		progressBar.setMinimumSize(new Dimension(10, 10));
		contentPanel.add(progressBar, "cell 1 3 2 1,growx");
     } 
	
	
	public static InformationDialogue getInstance(JFrame parent, String initialInformation){    
		 if (instance == null) {
			 instance = new InformationDialogue();
		 }
		 infoLbl.setText(initialInformation);
		 instance.setLocationRelativeTo(parent);
		 
		 if(suppressed == false){
			 // Always on top, so it stays above the main window while work runs.
			 instance.setVisible(true);
             instance.setAlwaysOnTop(true);
		 }
		 else{
			 instance.setVisible(false);
		 }
		 return instance;
	}
	
	/**
	 * Hides a visible dialog and makes later getInstance calls keep it hidden until reset is
	 * called.
	 */
	public static void keepHidden(){
		if(instance != null  &&  instance.isVisible()){
			instance.setVisible(false);
		}
		suppressed = true;
	}
	
	
	
	public static void reset(){
		suppressed = false;
	}
	
	
	public static void closeDialog(){
		if(instance != null){
			instance.setVisible(false);
		}
	}
	
	
	
	
	/**
	 * Needs the dialog to exist first. No range is set on the bar, so the value is read against
	 * JProgressBar's default range of 0 to 100.
	 */
	public static void updateProgressValue(int value, String info){
		progressBar.setValue(value);
		infoLbl.setText(info);
	}
	
	public JProgressBar getProgressBar(){
		return progressBar;
	}
	
	public JLabel getInfoLbl(){
		return infoLbl;
	}
	
	public int getProgressValue(){
		return this.progressValue;
	}
	
	public void setProgressValue(int progressValue){
		this.progressValue = progressValue;
		
	}
	
}
