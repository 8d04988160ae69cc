package ie.rennotec.imposedxd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NameListMaker {

	/**
	 * Writes the names of the directory's files that end with type, each followed by delimitor and
	 * without its extension when removeExtension is set, to FileNames.csv in that directory.
	 */
	public void makeFileNameFile(String directory, String type, String delimitor, boolean removeExtension) {
		StringBuilder nameList = new StringBuilder();
		File fileDir = new File(directory);
		if (fileDir.exists()) {
			File dir = new File(directory);
			File filesTemp[] = dir.listFiles();
			for (File fileTemp : filesTemp) {
				String fileName = fileTemp.getName().toString();
				// The match is a case-sensitive suffix of the file name.
				if (fileName.endsWith(type)) {
					if (removeExtension && fileName.lastIndexOf('.') > 0) {
						fileName = fileName.substring(0, fileName.lastIndexOf('.'));
					}
					nameList.append(fileName).append(delimitor);
				}
			}
			saveFileSilently(nameList.toString(), new File(fileDir, "FileNames.csv").getPath());
		}
	}

	/**
	 * Writes content with the platform default charset. Every failure is swallowed, so the caller
	 * gets no signal.
	 */
	public static void saveFileSilently(String content, String PATH) {
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(PATH);
			byte[] payload = content.getBytes();
			outStream.write(payload);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {

		} finally {

			try {
				// A second close after a successful write has no effect.
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
