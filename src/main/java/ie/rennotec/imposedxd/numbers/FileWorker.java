package ie.rennotec.imposedxd.numbers;

import ie.rennotec.imposedxd.PyxisPaths;

import java.io.File;

public class FileWorker implements PyxisPaths
{
	/*
	 * Takes a directory and creates it if it does not exist
	 */
	protected static File createDirectory(String dirAndPath)
	{
		System.out.println("creating directory " + dirAndPath);       // create a file object
		File f = new File(dirAndPath); 
		if( f.exists())
			return f;
		else if(f.mkdirs())  
			return f;
		// Reached only when mkdirs fails, so the returned File may not exist.
		return f;
	}
	

}
