/*
 * Runs wmic and takes the first output line that is not blank and not the SerialNumber header.
 * Reading every line before waitFor lets the process finish. Any exception gives null, and so does
 * output that holds only the header.
 */
package com.tellatro.registrations;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the Windows BIOS serial number with wmic; null when it cannot be read.
 */
public class WINSN {

	public static String getSerialNumber() {
		String serial = null;
		try {
			Process p = new ProcessBuilder("wmic", "bios", "get", "serialnumber").redirectErrorStream(true).start();
			p.getOutputStream().close(); // wmic waits on its input until it is closed
			try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String line;
				while ((line = br.readLine()) != null) {
					line = line.trim();
					// For output lines "SerialNumber", "", "XYZ1" and "", the serial is XYZ1.
					if ((serial == null) && !line.isEmpty() && !line.equalsIgnoreCase("SerialNumber")) {
						serial = line;
					}
				}
			}
			p.waitFor();
		} catch (Exception e) {
			return null;
		}
		return serial;
	}
}
