/*
 * Converts lengths between millimetres, inches and points, choosing the target unit from the units
 * combo box in PyxisImposed2014. Most methods come in float and double overloads. The float ones
 * divide by a literal 72, while the double ones use the INCHES_TO_POINTS constant.
 * Millimetre-to-inch conversion goes through points.
 */
package ie.rennotec.imposedxd;

public class ConvertUnits implements PyxisPaths {

	protected static double getUnitsForMM(double mmValue){
		if(isMM()){
			return mmValue;
		} else {
			return getInchesFromMM(mmValue);
		}
	}
	protected static float getUnitsForMM(float mmValue){
		if(isMM()){
			return mmValue;
		} else {
			return getInchesFromMM(mmValue);
		}
	}
	protected static float getUnitsForMMorPoints(float value){
		if(isMM()){
			return getMMFromPoints(value);
		} else {
			return getInchesFromPoints(value);
		}
	}
	protected static double getUnitsForMMorPoints(double value){
		if(isMM()){
			return getMMFromPoints(value);
		} else {
			return getInchesFromPoints(value);
		}
	}
	protected static float getUnitsFromPoints(float ptsValue){
		if(isMM()){
			return getMMFromPoints(ptsValue);
		} else {
			return getInchesFromPoints(ptsValue);
		}
	}
	protected static double getUnitsFromPoints(double ptsValue){
		if(isMM()){
			return getMMFromPoints(ptsValue);
		} else {
			return getInchesFromPoints(ptsValue);
		}
	}
	protected static double getPointsFromMMorInch(double units){
		if(isMM()){
			return getPts(units);
		} else {
			return getPointsFromInches(units);
		}
	}
	
	protected float getPointsFromMMorInch(float units){	// non static version
		if(isMM()){
			return getPts(units);
		} else {
			return getPointsFromInches(units);
		}
	}
	/**
	 * Index 1 of unitsCombo means inches, and every other index, including -1 when nothing is
	 * selected, means millimetres. The combo is read on each call, so it must exist before any
	 * unit-dependent helper runs.
	 */
	protected static boolean isMM(){
		int unit = PyxisImposed2014.unitsCombo.getSelectedIndex();
		boolean unitCheck = true;
		if(unit == 1){
			unitCheck = false;
		}
		 return unitCheck;
	}

	public static float getMMFromPoints(float points) {
		return points * MM_PER_INCH/72f;
	}
	public static double getMMFromPoints(double points) {
		return points * MM_PER_INCH/INCHES_TO_POINTS;
	}
	public static float getPts(float mm) {
		return mm * 72f/MM_PER_INCH;
	}
	public static double getPts(double mm) {
		return mm * INCHES_TO_POINTS/25.4;
	}
	public static float getInchesFromPoints(float pts) {
		// Example: 144 points give 144/72 = 2 inches.
		return pts/72f;
	}
	public static double getInchesFromPoints(double pts) {
		return pts/INCHES_TO_POINTS;
	}
	public static double getPointsFromInches(double inches) {
		return inches * INCHES_TO_POINTS;
	}
	public static float getInchesFromMM(float mm) {
		float pts = getPts(mm);
		return getInchesFromPoints(pts);
	}
	public static double getInchesFromMM(double mm) {
		double pts = getPts(mm);
		return getInchesFromPoints(pts);
	}

}
