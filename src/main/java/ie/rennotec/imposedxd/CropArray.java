package ie.rennotec.imposedxd;

public class CropArray implements PyxisPaths {
	private int pageCount = 0;
	private float creepStep;

	private float pageThickness= 0.f;


	public CropArray() {

	}

	public CropArray(String units){
	}

	public CropArray(int pageCount, float pageWidth, String units){
		this.pageCount = pageCount;

	}

	public CropArray(int pageCount, float pageWidth, String units, float pageThickness){
		this.pageCount = pageCount;
		pageWidth = (float) (pageWidth * SharedData.getUnitsMultiplier());
		this.pageThickness = pageThickness;

	}

	public CropArray(float pageWidth, String units, float pageThickness){
		pageWidth = (float) (pageWidth * SharedData.getUnitsMultiplier());
		this.pageThickness = pageThickness;

	}


	/**
	 * Gives one entry per sheet after the first, with length pageCount/4 - 1. Entries are
	 * descending multiples of creepStep: 16 pages give 3, 2 and 1 steps. creepStep is set only by
	 * getFullCropArray, so before that call every entry is 0. Fewer than 8 pages give no entries.
	 */
	public float[] getCropArray(){

		float[] cropSettingArray = new float[Math.max(0, (pageCount/4)-1)];
		for(int i=0; i<cropSettingArray.length; i++){
			cropSettingArray[i] = (cropSettingArray.length -i) * creepStep;
		}

		return cropSettingArray;
	}
	/**
	 * Above 5 pages, each group of four shares one crop, outermost largest and innermost 0. For
	 * example, 12 pages at step 0.1 give 0.2 four times, then 0.1 four times, then 0 four times.
	 * At 5 or fewer, each group's first two pages get the step and the last two get 0. Pages
	 * beyond the last full group of four stay 0.
	 */
	public float[] getFullCropArray(){

		int i = 0;
		int innerCount = pageCount;
		/* the creep step is the thickness of the paper */
		creepStep = pageThickness;

		float[] cropSettingArray = new float[innerCount];
		if( pageCount > 5) {
			for(int k=0; k<innerCount/4; k++){
				float amountToCrop = creepStep * ((innerCount/4 - k - 1)); 
				cropSettingArray[i] = amountToCrop;
				i++;
				cropSettingArray[i] = amountToCrop;
				i++;
				cropSettingArray[i] = amountToCrop;
				i++;
				cropSettingArray[i] = amountToCrop;
				i++;

			}
		} else {
			for(int k=0; k<innerCount/4; k++){
				float amountToCrop = creepStep;

				cropSettingArray[i] = amountToCrop;
				i++;
				cropSettingArray[i] = amountToCrop;
				i++;
				cropSettingArray[i] = 0.f;
				i++;
				cropSettingArray[i] = 0.f;
				i++;

			}
		}

		return cropSettingArray;
	}
}
