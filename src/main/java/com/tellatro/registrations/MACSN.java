/*
 * Finds a serial for this machine by asking the operating system. On macOS it runs ioreg and keeps
 * the value from the first IOPlatformSerialNumber line. Elsewhere it reads the DMI product_serial
 * file. Any exception, no match or an empty value gives null.
 */
package com.tellatro.registrations;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the macOS platform serial number with ioreg; on other systems (Linux) the DMI product
 * serial. Null when it cannot be read.
 */
public class MACSN {

	public static String getSerialNumber() {
		String serial = null;
		try {
			if (System.getProperty("os.name").toLowerCase().contains("mac")) {
				Process p = new ProcessBuilder("ioreg", "-rd1", "-c", "IOPlatformExpertDevice").redirectErrorStream(true).start();
				// Closing the process's standard input means it never waits for input.
				p.getOutputStream().close();
				try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
					String line;
					// The loop reads to the end even after a match, so the output pipe is drained
					// and waitFor below can return.
					while ((line = br.readLine()) != null) {
						if ((serial == null) && line.contains("\"IOPlatformSerialNumber\"")) {
							// Takes the text after '=', drops every double quote and trims. For
							// example, the line "IOPlatformSerialNumber" = "ABC123" gives ABC123.
							serial = line.substring(line.indexOf('=') + 1).replace("\"", "").trim();
						}
					}
				}
				p.waitFor();
			} else {
				serial = new String(Files.readAllBytes(Paths.get("/sys/class/dmi/id/product_serial"))).trim();
			}
		} catch (Exception e) {
			return null;
		}
		// An empty result, such as a blank product_serial file, is treated the same as no serial.
		return ((serial == null) || serial.isEmpty()) ? null : serial;
	}
}
