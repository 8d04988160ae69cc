package ie.rennotec.imposedxd;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Turns a typed selection such as "1-3,5" into page numbers {1, 2, 3, 5}.
 */
public class Pages implements Pagesable {
	
	/**
	 * This flag is static, so it is shared by every instance. Each parse sets it back to true
	 * before it starts.
	 */
	private static boolean numbersOk = true;
	
	/* (non-Javadoc)
	 * @see ie.rennotec.imposedxd.Pagesable#getPagesArray(java.lang.String)
	 */
	@Override
	public int [] getPagesArray(String selectedPages) {
			
			
		ArrayList<String> selectedPagesArray = new ArrayList<String>();
		numbersOk = true;
		
				
		// This is null when a range end is not a number.
		selectedPagesArray = expandPageRange(selectedPages);
				
		int [] pagesArray = new int [selectedPagesArray.size()];

		int counter = 0;
		
		// convert each page string to a number, stopping at a page number of zero
		for (String data: selectedPagesArray){
			
			// A zero stops the loop, and the rest of the array stays 0 while keeping its full
			// length. Letters that survive the filter throw NumberFormatException here.
			pagesArray [counter] = Integer.valueOf(data).intValue() ;
			
			if (pagesArray [counter]  == 0){
				
			numbersOk = false;
			break;
			}

			counter ++;
			
		}
			
		return pagesArray;
	}
	
	
	/**
	 * Accepts a string representing the selected page range and returns an 
	 * ArrayList of strings, one for each page, or null if the range cannot be parsed
	 *
	 */

	
	private static ArrayList<String> expandPageRange(String pageRange) {
        // Spaces are dropped first, so "1 - 3" parses as "1-3".
        pageRange = pageRange.replace(" ", "");
        
        // remove everything except digits, letters, dashes and commas
        pageRange = pageRange.replaceAll("[^-,\\da-zA-Z\\s]|(?<!,)\\s", "");

        ArrayList<String> pageNumbers = new ArrayList<String>();
        String [] pageArray = pageRange.split(",");
        try {
            for (String r : pageArray) {
                // Example: "2-4" adds "2", "3" and "4". A reversed range such as "4-2" adds only
                // "4".
                if (r.contains("-")) { // dash denotes range
                    String [] pageArrayDash = r.split("-");
                    String rangeStartNo = pageArrayDash[0].replace(" ", "");
                    String rangeEndNo = pageArrayDash[1].replace(" ", "");
                    int rangeStart = Integer.valueOf(rangeStartNo);
                    int rangeEnd  = Integer.valueOf(rangeEndNo);
                    ArrayList<Integer> range = new ArrayList<Integer>();
            
                    pageNumbers.add(rangeStartNo);
            
                    int difference = rangeEnd - rangeStart;
                    for (int index = 0; index < difference; index++) {
                        range.add(rangeStart + 1);
                        pageNumbers.add(String.valueOf(rangeStart + index + 1));
                    }
                } else {
                    pageNumbers.add(r);
                }
            }
            return pageNumbers;
        }catch (NumberFormatException e) {
        	
        	// The user is told about the problem, and the shared flag is cleared for
        	// areNumbersOk().
        	showWarningMessage("Error parsing selected range. Please check that you have entered valid data.", "Page Range Error");
        	numbersOk = false;
            return null;
        }
	}
	
	public void showMessage(String message, String title){
		 
		JOptionPane.showMessageDialog(null,message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void showMessage(String message){
		
		String title = "";
		 
		JOptionPane.showMessageDialog(null,message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	public static void showWarningMessage(String message, String title){
		 
		JOptionPane.showMessageDialog(null,message, title, JOptionPane.WARNING_MESSAGE);
	}
	
	public void showErrorMessage(String message, String title){
		 
		JOptionPane.showMessageDialog(null,message, title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * 
	 * sometimes we just want to print something to the console for debugging
	 *
	 */
	protected void p(String message ){
		
		System.out.println("Output from Pages Class: " +  message);
			
		}

	/* (non-Javadoc)
	 * @see ie.rennotec.imposedxd.Pagesable#areNumbersOk()
	 */
	@Override
	public boolean areNumbersOk() {
		
		return numbersOk;
	
	}
		
	
}
