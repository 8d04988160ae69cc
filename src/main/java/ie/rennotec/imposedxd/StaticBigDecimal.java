/*
 * Static helpers that round a double with HALF_EVEN to a fixed number of places and return the
 * result as a BigDecimal or a string.
 */
package ie.rennotec.imposedxd;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class StaticBigDecimal {
	
	public static BigDecimal getBigDecimalTwoPlaces(double dbl)
	{
		// new BigDecimal(double) keeps the exact binary value, so 2.675 is really slightly less
		// than that and rounds to 2.67.
		BigDecimal unscaled = new BigDecimal(dbl);
		
		BigDecimal scaled = unscaled.setScale(2, RoundingMode.HALF_EVEN); 
		return scaled;	
	}
	
	public static String getGroupedStringTwoPlaces(double dbl)
	{
		BigDecimal unscaled = new BigDecimal(dbl);
		
		BigDecimal bd = unscaled.setScale(2, RoundingMode.HALF_EVEN);
		// The pattern has no zero before the point, so 0.5 prints as .50. A value of 1234567.891
		// prints as 1,234,567.89, using the default locale's separators.
		return customFormat("###,###.00", bd);
		
	}
	
	public static String getStringOnePlace(double dbl)
	{
		BigDecimal unscaled = new BigDecimal(dbl);
		
		BigDecimal bd = unscaled.setScale(1, RoundingMode.HALF_EVEN); 
		return bd.toString();	
	}
	public static String customFormat(String pattern, BigDecimal value) {
		 DecimalFormat myFormatter = new DecimalFormat(pattern);
		 return myFormatter.format(value);
	}
	
	public static BigDecimal getBigDecimalNoDecimalPlace(double dbl)
	{
		BigDecimal unscaled = new BigDecimal(dbl);
		
		BigDecimal scaled = unscaled.setScale(0, RoundingMode.HALF_EVEN); 
		return scaled;	
	}
}
