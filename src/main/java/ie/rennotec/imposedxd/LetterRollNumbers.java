package ie.rennotec.imposedxd;

public class LetterRollNumbers implements PyxisPaths {

	/**
	 * Builds the letter roll number lines from the settings in LetterRoll
	 * 
	 * @param letterRoll
	 * @param numeralWidth
	 * @param startNumber
	 * @return
	 */
	public static StringBuilder createLetterRollNumbers(LetterRoll letterRoll,
			int numeralWidth, int startNumber) {

		System.out.println("numberal width " + numeralWidth + " -> start number " + startNumber);

		int numbersPerLot = LetterRoll.numbersPerSet;
		int lots = LetterRoll.numberOfSets;

		int totalCounter = 0;

		StringBuilder sb = new StringBuilder();

		String original = LetterRoll.leadingText;
		
		int counter = 0;
		char[] charOriginal = original.toCharArray();
		// Same array as charOriginal, not copies. A position stays at its last letter while later
		// positions step. Incrementing from the right steps the letters in reverse order, and each
		// line is reversed back below, so "AB" gives AB, AC, AD.
		char[] copyString = charOriginal;
		char[] charOriginalReversed = charOriginal;

		if (LetterRoll.incrementFromRight) {
			for (int i = charOriginal.length - 1; i >= 0; i--) {
				charOriginalReversed[i] = original.charAt(charOriginal.length - 1 - i);
			}
		}

		String lastLetterValue = new String();

		// Each letter steps to Z, or to z when it is lower case.
		for (char c : charOriginalReversed) {
			for (; c <= (Character.isLowerCase(c) ? 'z' : 'Z'); c++) {
				System.out.println("value of C => " + c);
				System.out.println("Counter value is " + counter);				
				System.out.println("last letter value " + lastLetterValue);	
				
		
				//set the letter value
				copyString [counter] = c;
							
				String cs = new String(copyString);
				System.out.println("value os CS => " + cs);
				
				if(cs.equals(lastLetterValue)){
					System.out.println("string match " + cs);
				}
			

				
				String reversed = cs;
				System.out.println("Reversed => " + reversed);

				if (LetterRoll.incrementFromRight) {
					reversed = new StringBuilder(cs).reverse().toString();
					System.out.println("Reversed => " + reversed.toString());
				}

				/**
				 * if a letter is used and increments to a new letter, then
				 * create a block of lines
				 */
				
				if (!cs.equals(lastLetterValue)) {

					// Numbers restart in every block. For example, start 1, 100 per set and width
					// 4 give AAA0001..AAA0100.
					for (int i = startNumber-1; i < numbersPerLot+startNumber-1; i++) {

						sb.append(reversed + padNumber(i + 1, numeralWidth)
								+ NEWLINE);
						totalCounter++;
					}
				}
				
				
				System.out.println("total counter : " + totalCounter +" - numbersPerLot * lots " + (numbersPerLot * lots));
				
				//This loop stops the increase on incrementing when lettercounter has enough of letters down
				if (totalCounter >= numbersPerLot * lots) {
					System.out.println(64);
					break;
				}			

				
				lastLetterValue = cs;
				
			}
					
			//increment letterRollcount
			counter++;
		
			if (totalCounter >= numbersPerLot * lots) {
				return sb;
			}

	
		}

		return sb;
	}

	/**
	 * Pad numbers with leading Zeros
	 * 
	 * @param num
	 * @param numeralWidth
	 * @return
	 */
	private static String padNumber(int num, int numeralWidth) {

		String pad = "0";
		String ns = String.valueOf(num);

		while (ns.length() < numeralWidth) {
			ns = pad + ns;
		}
		return ns;
	}


}
