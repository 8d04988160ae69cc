/*
 * Reorders the columns of tab-separated text so that on each line the tokens at even indexes come
 * first and the tokens at odd indexes follow, each token trailed by a tab.
 */
package ie.rennotec.imposedxd;

import java.util.Scanner;

public class SuperStack implements PyxisPaths {
	public static StringBuilder getSuperStackFile(StringBuilder csvFileSB) {
		final String lineSep = NEWLINE;
		final String tab = "\t";
		
		String csvFile = csvFileSB.toString();
		String[] lines = csvFile.split(lineSep);
		// The column count comes from the first line only, and an odd count returns null before
		// anything is built.
		String[] tokens = lines[0].split(tab);
		int columns = tokens.length;
		
		if(columns %2 != 0) {
			System.out.println("Columns " + columns);
			return null;
		}
		System.out.println("Line 25 - Columns " + columns);
		StringBuilder evenColumns = new StringBuilder();
		StringBuilder oddColumns = new StringBuilder();
		String s = new String();
		StringBuilder fileBuilder = new StringBuilder();
		Scanner scanner = new Scanner(csvFile);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			String[] lineTokens = line.split(tab);
			System.out.println("Line => " + line);
			// each output line holds only the current line's tokens
			evenColumns.setLength(0);
			oddColumns.setLength(0);
			for(int i = 0; i < lineTokens.length; i++) {
				if(i%2 == 0) {
					evenColumns.append( lineTokens[i] + tab);
				}
				else {
					oddColumns.append( lineTokens[i] + tab);
				}
			}
			// For the line a, b, c, d this gives a, c, b, d, each followed by a tab, then the line
			// separator.
			fileBuilder.append(evenColumns.toString() + oddColumns.toString() + lineSep);
		}
		scanner.close();
		return fileBuilder;
	}
}
