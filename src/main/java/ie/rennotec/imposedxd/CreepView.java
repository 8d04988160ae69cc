/*
 * Builds an undecorated, always-on-top window where the user enters a trimmed page width and a
 * paper weight, and turns them into per-page creep offsets. The constructor picks spinner ranges
 * from the units string in SharedData and shows the drawn frame width, converted from points. Save
 * derives a creep thickness from the paper weight and passes the page count, width and thickness
 * to CropArray. It then stores both resulting arrays and the width in SharedData and hides the
 * window. Close only hides it.
 */
package ie.rennotec.imposedxd;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class CreepView implements PyxisPaths 
{
	JFrame frame;
	private JSpinner pageWidthSpin;
	private JSpinner paperSpin;
	private static JFrame parentFrame;
	private JLabel headlingLbl;
	/**
	 * Extra thickness added by setDefaultThicknessValueBasedOnUnits. The constructor zeroes both
	 * offsets for booklets of five or more pages.
	 */
	private float thicknessOffsetMM = 0.25f;
	private float thicknessOffsetInches = 0.011f;
	/**
	 * This is static, so the width passed by the latest getInstance call is shared by all
	 * instances. It is in points, which is why pointsToMM and pointsToInches convert it.
	 */
	private static float croppedWidth = 0.f;
	private static CreepView instance;

	private CreepView(final JFrame callingFrame, float drawnFrameWidth) {  
		parentFrame = callingFrame;
		croppedWidth  = drawnFrameWidth;
		final CreepView view = this;

		frame = new JFrame();
		view.frame.setAlwaysOnTop (true);  
		view.frame.setUndecorated (true);  
		view.frame.setResizable (false);  
		@SuppressWarnings ("unused")  
		ButtonGroup buttonGroup = new ButtonGroup ();  
		view.frame.setTitle("Creep Settings");
		view.frame.setBounds(100, 100, 286, 366);
		view.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		view.frame.getContentPane().setLayout(new MigLayout("", "[grow][][][grow]", "[25px:n][][20px:n][][25px:n][35px:n][][][][grow][][]"));
		{
			headlingLbl = new JLabel("Booklet - Page Creep Settings");
			headlingLbl.setForeground(Color.RED);
			headlingLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
			view.frame.getContentPane().add(headlingLbl, "cell 1 1 2 1,alignx left");
		}
		{
			JLabel widthLbl = new JLabel("Trimmed Single Page Width");
			widthLbl.setForeground(new Color(0, 0, 0));
			view.frame.getContentPane().add(widthLbl, "cell 1 3 2 1,alignx left");
		}
		{
			pageWidthSpin = new JSpinner();



			pageWidthSpin.setToolTipText("<html>\nEnter the page width of a single page, <br>\nexcluding any bleed. This is the finished,<br>\nsize of you magazine, booklet or single<br>\nfolded sheet.\n</html>");
			pageWidthSpin.setMinimumSize(new Dimension(225, 50));
			pageWidthSpin.setModel(new SpinnerNumberModel(new Float(1), new Float(1), new Float(500), new Float(0)));

			view.frame.getContentPane().add(pageWidthSpin, "cell 1 4 2 1");
		}
		{
			JLabel weightLbl = new JLabel("Paper Weight");
			weightLbl.setForeground(new Color(0, 0, 0));
			view.frame.getContentPane().add(weightLbl, "cell 1 6,alignx left");

		}

		{
			paperSpin = new JSpinner();

			paperSpin.setToolTipText("<html>\nEnter the weight of the paper here in your <br>\nchosen unit of measurement (lb or gsm). <br>\n<hr><br>\nNOTE: If you think additional creep is <br>\nrequired, enter a higher paper weight.<br>\nEnter a lower weight, to reduce the<br>\ncreep distance.\n\n</html>");
			paperSpin.setMinimumSize(new Dimension(225, 50));
			paperSpin.setModel(new SpinnerNumberModel(new Float(0), new Float(0), new Float(450), new Float(0)));
			view.frame.getContentPane().add(paperSpin, "cell 1 7 2 1");
		}

		{
			JSeparator separator = new JSeparator();
			view.frame.getContentPane().add(separator, "cell 1 10 2 1,growx");
		}
		{
			JButton saveButton = new JButton("Save");
			saveButton.setToolTipText("Save page creep settings.");

			saveButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0) 
				{
					SharedData.getUnits();
					int numberOfPages = SharedData.getNumberOfPages();
					// A pages array counts only when isPagesOk also holds. Its length then
					// replaces the stored page count.
					if(SharedData.getPagesArray() != null && SharedData.isPagesOk()){
						numberOfPages = SharedData.getPagesArray().length;
					}
					float width = (Float) pageWidthSpin.getValue();
					// Read as Number rather than Float because
					// setDefaultThicknessValueBasedOnUnits stores a Double in this spinner.
					Number n = (Number) paperSpin.getValue();
					float paperWeight  = n.floatValue();
					float pageCreepThickness;
					// For inches, a weight of 24 lb gives 24/1000*4.546 = 0.109104. For mm,
					// weight/1000 is scaled by the units multiplier instead.
					if( SharedData.getUnits().toUpperCase().contains("MM")){
						pageCreepThickness = (float) ((paperWeight / 1000) * SharedData.getUnitsMultiplier());
					} else {
						pageCreepThickness = ((paperWeight / 1000) * 4.546f);
					}
					Double fullPageWidth = width * SharedData.getUnitsMultiplier();

					float pageWidth = fullPageWidth.floatValue();

					CropArray cArray = new CropArray (numberOfPages, pageWidth , "units", pageCreepThickness);
					// getFullCropArray must run before getCropArray because it is what sets the
					// creep step. Without it, every entry returned by getCropArray would be 0.
					SharedData.setFullCropArray(cArray.getFullCropArray());
					SharedData.setCropArray(cArray.getCropArray());
					SharedData.setPageWidth(pageWidth);
					view.frame.setVisible(false);
				}
			});


			JButton closeButton = new JButton("Close");
			closeButton.setToolTipText("Exit leaving settings unchanged.");
			closeButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0) 
				{
					view.frame.setVisible(false);
				}
			});
			closeButton.setFont(new Font("Lucida Grande", Font.PLAIN, 11));

			view.frame.getContentPane().add(closeButton, "cell 1 11");
			view.frame.getContentPane().add(saveButton, "cell 2 11,alignx right");

		}
		view.frame.setLocationRelativeTo(parentFrame);
		// With no pages array the count defaults to 10, so only the stored page count decides.
		// Fewer than five pages in either source switches the heading to single-sheet mode and
		// keeps the thickness offsets.
		int array = 10;
		if(SharedData.getPagesArray() != null){
			array = SharedData.getPagesArray().length;
		}
		int pages = SharedData.getNumberOfPages();
		if(pages >= 5 && array >= 5){
			thicknessOffsetInches = 0.f;
			thicknessOffsetMM = 0.f;
		} else {
			view.headlingLbl.setText("Single Sheet Creep Adjustment");
		}
		CreepView creepView = view;
		String currentUnit = SharedData.getUnits();
		currentUnit = currentUnit.toUpperCase();
        if (currentUnit.contains("MM"))
        {
			// Metric ranges are width 10 to 1500 in 0.01 steps and weight 40 to 2000. The imperial
			// branch uses width 0.5 to 100 in 0.001 steps and weight 10 to 500.
			creepView.pageWidthSpin.setModel(new SpinnerNumberModel(new Float(210), new Float(10), new Float(1500), new Float(0.01)));
			creepView.paperSpin.setModel(new SpinnerNumberModel(new Float(170), new Float(40), new Float(2000), new Float(1)));
			// pointsToMM multiplies by 25.4/72 per point, so a 595-point width shows as about
			// 209.9 mm.
			creepView.pageWidthSpin.setValue(pointsToMM(croppedWidth));
        } else {
			creepView.pageWidthSpin.setModel(new SpinnerNumberModel(new Float(8.5), new Float(0.5), new Float(100), new Float(0.001)));
			creepView.paperSpin.setModel(new SpinnerNumberModel(new Float(24), new Float(10), new Float(500), new Float(1)));
			creepView.pageWidthSpin.setValue(pointsToInches(croppedWidth));
        }
		if(SharedData.getGuessedOriginalImageWidth() != 0.f){
			creepView.pageWidthSpin.setValue(creepView.toUnitsRoundedDown(SharedData.getGuessedOriginalImageWidth()));
		} else {
			creepView.pageWidthSpin.setValue(creepView.toUnitsRoundedDown(SharedData.getImageDimensions()[0]));
		}
		// These calls come after the final setModel calls because setting a model gives the
		// spinner a fresh editor, which would drop a font applied earlier.
		view.setEditorFont(view.pageWidthSpin);
		view.setEditorFont(view.paperSpin);
		currentUnit = SharedData.getUnits();
		currentUnit = currentUnit.toUpperCase();
        if (currentUnit.contains("MM"))
        {
			creepView.pageWidthSpin.setValue(pointsToMM(croppedWidth));
        } else {

			creepView.pageWidthSpin.setValue(pointsToInches(croppedWidth));
        }
	}
	/**
	 * The cached instance is cleared before the null check, so every call builds a new window and
	 * overwrites the static parent frame and cropped width.
	 */
	public static CreepView getInstance(final JFrame callingFrame, float drawnFrameWidth){
		instance = null;
		if (null == instance)
		{
			instance = new CreepView(callingFrame, drawnFrameWidth);
		}				

		return instance;
	}
	/**
	 * Divides by the units multiplier, then truncates toward zero to three decimals, so 209.90283
	 * becomes 209.902. Locale.ROOT and disabled grouping keep the text as plain digits with a dot,
	 * so Float.valueOf can parse it back.
	 */
	protected float toUnitsRoundedDown(float numberToRound) {
		numberToRound = (float) (numberToRound / SharedData.getUnitsMultiplier());
		NumberFormat df = DecimalFormat.getInstance(Locale.ROOT);
		df.setGroupingUsed(false);
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(3);
		df.setRoundingMode(RoundingMode.DOWN);
		return Float.valueOf( df.format(numberToRound) );
	}

	protected void setDefaultThicknessValueBasedOnUnits(){
		String currentUnit = SharedData.getUnits();
		currentUnit = currentUnit.toUpperCase();
		// Tests for M alone, so any unit string containing M counts as metric here, unlike the MM
		// test used elsewhere in this class.
		if(currentUnit.contains("M")){
			// mm
			paperSpin.setValue(0.11 + thicknessOffsetMM);

		} else {
			// inches
			paperSpin.setValue(0.004 + thicknessOffsetInches);

		}
	}

	protected JSpinner getPageWidthSpin() {
		return pageWidthSpin;
	}
	protected JSpinner getPaperSpin() {
		return paperSpin;
	}
	private static float pointsToMM(float pointValue){
		float result;
		result = (float) (pointValue *  0.352777778);

		return result;
	}
	private static float pointsToInches(float pointValue){
		float result;
		result = (float) (pointValue *  0.0138888889);

		return result;
	}
	protected JLabel getHeadlingLbl() {
		return headlingLbl;
	}

	private  void setEditorFont(JSpinner spin){
		JComponent editor = spin.getEditor();
		// The cast holds for the NumberEditor that a spinner with a SpinnerNumberModel gets by
		// default. A custom editor of another type would throw ClassCastException.
		final JFormattedTextField tf = ((JSpinner.DefaultEditor) editor).getTextField();
		Font font = new Font("Helvetica", Font.PLAIN, 30);
		tf.setFont(font);

	}
}
