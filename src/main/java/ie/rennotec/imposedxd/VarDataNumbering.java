/*
 * Writes number lists to Doc_NumbersFile.csv under PYXIS_TEMP_PATH, one entry per line, for
 * stacked or buster-ticket numbering.
 */
package ie.rennotec.imposedxd;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class VarDataNumbering implements PyxisPaths {
	protected static void createStackedNumberFile(int start, int count, int numLength, String docNumber) {
		String sn = String.valueOf(start);
		String s = "0";
		StringBuilder sb = new StringBuilder();
		for(int j = 0; j < count; j++) {
			// Pads with leading zeros up to numLength. With start 7, count 3, numLength 4 and
			// docNumber "A", the lines are A0007, A0008 and A0009. Numbers already longer than
			// numLength are left as they are.
			while(sn.length() < numLength) {
				sn = s + sn;
			}
			sb.append(docNumber + sn + NEWLINE);
			start = start + 1;
			sn = String.valueOf(start);
		}
		try {
			// A failed write is caught here and not reported, so the caller cannot tell whether
			// the file was written.
			VarDataNumbering.saveCSVFile(PYXIS_TEMP_PATH, "Doc_NumbersFile.csv", sb.toString());
		} catch (IOException e) {
						
		}
	}
	protected static void createStackedNumberFileForBusterTicket(ArrayList<int[]> busterNumbersAL) {
		StringBuilder sb2 = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		for(int[] array : busterNumbersAL) {
			sb2 = new StringBuilder();
			for(int number : array) {
				sb2.append(number + ";");
			}
			sb.append(sb2.toString() + NEWLINE);
			
		}
		try {
			VarDataNumbering.saveCSVFile(PYXIS_TEMP_PATH, "Doc_NumbersFile.csv", sb.toString());
		} catch (IOException e) {
						
		}
	}
	
	protected static void saveCSVFile(String dir, String fileNameTxt, String textToSave) throws IOException {
		File varDataFileDIR = new File(dir);
		if (!varDataFileDIR.exists()) {
			varDataFileDIR.mkdirs();
		}
		File fileName = new File(dir + PyxisPaths.FILE_SEPARATOR + fileNameTxt);
		// FileWriter without append replaces any earlier file, so each call overwrites the numbers
		// written by the previous one.
		FileWriter fw = new FileWriter(fileName);
		fw.write(textToSave);
		fw.close();
	}
	
}
