/*
 * Prints the contents of an .xls workbook to standard output in two ways. readXls loads the whole
 * workbook into the POI cell model and walks the first sheet row by row. It prints boolean,
 * numeric and string cells separated by tabs. readXlsByEvents instead opens the POIFS container
 * and streams its raw records to an HSSFEventFactory listener. processRecord prints sheet, row,
 * number and string records, and keeps the shared string table in a field so that later string
 * cells can be resolved.
 */
package ie.rennotec.imposedxd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.usermodel.examples.EventExample;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Prints workbook contents to stdout, either through the cell model (readXls) or through POI's
 * low-level record events (readXlsByEvents, processRecord).
 */
public class XlsReader
{

	/**
	 * Set when processRecord handles an SSTRecord and read when it resolves LabelSSTRecord
	 * indices, so it is null until that record has been seen.
	 */
	private SSTRecord stringTable;

	public  void readXls(String pathToXls, int[] sheetNumbers, boolean all){

		try {
			FileInputStream file = new FileInputStream(new File(pathToXls));

			//Create Workbook instance holding reference to .xls file
			HSSFWorkbook workbook = new HSSFWorkbook(file);

			//Get first sheet from the workbook
			HSSFSheet sheet = workbook.getSheetAt(0);

			//Iterate through each rows one by one
			Iterator<Row> rowIterator = sheet.iterator();
			while (rowIterator.hasNext()) 
			{
				Row row = rowIterator.next();
				//For each row, iterate through all the columns
				Iterator<Cell> cellIterator = row.cellIterator();

				while (cellIterator.hasNext()) 
				{
					Cell cell = cellIterator.next();
					// Cells of any other type, such as formulas or blanks, match no case and print
					// nothing.
					switch (cell.getCellType()) 
					{
					case BOOLEAN:
						System.out.print(cell.getBooleanCellValue() + "\t\t");
						break;
					case NUMERIC:
						System.out.print(cell.getNumericCellValue() + "\t\t");
						break;
					case STRING:
						System.out.print(cell.getStringCellValue() + "\t\t");
						break;

					}
				}
				// Ends each row's line, so a row whose cells all print nothing still gives an
				// empty line.
				System.out.println("");
			}
			file.close();
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}

	}

	public void readXlsByEvents(String pathToXls)
	{
		try {
			FileInputStream fin = new FileInputStream(pathToXls);

			POIFSFileSystem poifs = new POIFSFileSystem(fin); 
			// The records of an .xls file are stored in the document named Workbook inside the
			// POIFS container, and the event API reads that stream directly.
			InputStream din = poifs.createDocumentInputStream("Workbook"); 
			HSSFRequest req = new HSSFRequest(); 

			// Every record goes to the POI EventExample listener, which does its own printing.
			req.addListenerForAllRecords(new EventExample()); 

			HSSFEventFactory factory = new HSSFEventFactory(); 

			factory.processEvents(req, din); 

			fin.close(); 
			din.close(); 

		} catch (IOException io){}
		// This is printed whether processing finished or stopped on an IOException.
		System.out.println("done.");

	}


	public void processRecord(Record record)
	{
		switch (record.getSid())
		{
		case BoundSheetRecord.sid:
			//new sheet has started
			BoundSheetRecord bsr = (BoundSheetRecord) record;
			System.out.println("New sheet named: " + bsr.getSheetname());
			break;
		case BOFRecord.sid:
			//beginning of a sheet or the workbook
			BOFRecord bof = (BOFRecord) record;
			// BOF records open both the workbook globals and each sheet, and the type tells which
			// one this is.
			if (bof.getType() == bof.TYPE_WORKBOOK) {
				System.out.println("Encountered workbook");

			} else if (bof.getType() == bof.TYPE_WORKSHEET) {
				System.out.println("Encountered sheet reference");

			}
			break;
		case RowRecord.sid:
			RowRecord rowrec = (RowRecord) record;
			System.out.println("Row found, first column at " + 
					rowrec.getFirstCol() + " last column at " + rowrec.getLastCol());
			break;
		case NumberRecord.sid:
			NumberRecord numrec = (NumberRecord) record;
			System.out.println("Cell found with value " 
					+ numrec.getValue() + " at row " + numrec.getRow() 
					+ " and column " + numrec.getColumn());
			break;
			// SSTRecords store a array of unique strings used in Excel.
		case SSTRecord.sid:
			// Stored in the field because LabelSSTRecords that come later hold only an index into
			// this table.
			stringTable = (SSTRecord) record;
			for (int k = 0; k < stringTable.getNumUniqueStrings(); k++) {
				System.out.println("String table value " + k + " = "
						+ stringTable.getString(k));
			}
			break;
		case LabelSSTRecord.sid:
			LabelSSTRecord lrec = (LabelSSTRecord) record;
			// An SSTRecord must have been handled earlier in the same stream, because the cell
			// stores only its index.
			System.out.println("String cell found with value "
					+ stringTable.getString(lrec.getSSTIndex()));
			break;
		}
	}
	
	
	/**
	 * The stream is closed in finally whether parsing succeeds or throws, and an IOException
	 * reaches the caller.
	 */
	public static HSSFWorkbook readWorkbook(String filename) throws IOException {
		FileInputStream fis = new FileInputStream(filename);
		try {
			HSSFWorkbook wb = new HSSFWorkbook(fis);
			return wb;
		} finally {
			fis.close();
		}
	}

	
}
