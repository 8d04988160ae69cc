/*
 * Sets the sun.java2d.d3d system property to false in the running JVM, launches processes whose
 * output is echoed to standard out, and provides a directory helper.
 */
package ie.rennotec.imposedxd;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;

public class TerminalOperations implements PyxisPaths {

	/**
	 * The path argument is not stored. Both constructors build an object with no state, and every
	 * method here is static.
	 */
	public TerminalOperations(String pathToRunnableJar) {
		
	}
	public TerminalOperations() {
		
	}
	
	protected static void setGraphicsValue() {
		ProcessBuilder processBuilder = new ProcessBuilder();

		// Merges the child's error stream into its output, so the one reader below sees both.
		processBuilder.redirectErrorStream(true);
		
		// A JVM option, so it goes into this JVM's system properties, not a child's environment.
		System.setProperty("sun.java2d.d3d", "false");
		
		Process process = null;
		try {
			process = processBuilder.start();
		} catch (IOException | IndexOutOfBoundsException e) {
			// no command is set, so nothing is started and there is no output to read
			return;
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = null;
		try {
			// Reads until the process closes its output, echoing each line.
			while ((line = reader.readLine()) != null) {
			    System.out.println(line);
			}
		} catch (IOException e1) {
			return;
		}
	}
	protected static void setGraphicsState() {
		final String[] cmdA = new String[2];
		cmdA[0] = "-Dsun.java2d.d3d=";
		cmdA[1] = "false";
		final ProcessBuilder pb = new ProcessBuilder("myCommand", "myArg1", "myArg2");
		System.setProperty("sun.java2d.d3d", "false");
		pb.directory(new File("myDir"));
		File log = new File("log");
		pb.redirectErrorStream(true);
		pb.redirectOutput(Redirect.appendTo(log));
		Process p = null;
		try {
			p = pb.start();
		} catch (IOException e) {
			
		}
		// These assert statements run only when the JVM is started with assertions enabled.
		// Otherwise they are skipped entirely.
		assert pb.redirectInput() == Redirect.PIPE;
		assert pb.redirectOutput().file() == log;
		try {
			assert p.getInputStream().read() == -1;
		} catch (IOException e) {
			
		}
		try {
			Process pro = Runtime.getRuntime().exec(cmdA, null, null);
			// waitFor blocks until the command exits, and only then are its streams read. Standard
			// output is drained and dropped, and only error lines are printed.
			pro.waitFor();
		    String line = null;
			BufferedReader in = new BufferedReader(new InputStreamReader(pro.getInputStream()));	    
		    while((line = in.readLine()) != null) {}
		    BufferedReader es = new BufferedReader(new InputStreamReader(pro.getErrorStream()));	    
		    while((line = es.readLine()) != null) {
		    	System.out.println("Process Builder -> " + line);
		    }	    
		} catch (IOException e) {
			return;
		} catch (InterruptedException e) {
			return;
		}
	}
	
	
	
	/**
	 * Returns the same File whether the directory already existed, was just created with any
	 * missing parents, or could not be created. Callers that need the directory must check
	 * exists() themselves.
	 */
	protected static File createDirectory(String directory) {
		File dir = new File(directory);
		if (dir.exists()) {
			return dir;
		}
		if (dir.mkdirs()) {
			return dir;
		} 
		
		return dir;
	}
}
