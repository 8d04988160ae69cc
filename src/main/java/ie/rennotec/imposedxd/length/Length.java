/*
 * Returns true exactly when a new AppProperties reports isLengthOK as true.
 */
package ie.rennotec.imposedxd.length;

import ie.rennotec.imposedxd.AppProperties;

public class Length 
{
	public static boolean isLenghtNotOK()
	{
		AppProperties appPro = new AppProperties();
		boolean isLengthOK  = appPro.isLengthOK();
		if(isLengthOK )
			return true;
		
		
		
		return false;
	}
	
}
