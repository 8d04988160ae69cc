package com.tellatro.versions;

import ie.rennotec.imposedxd.PyxisImposed2014;
import ie.rennotec.imposedxd.PyxisPaths;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionCheck implements PyxisPaths {
	public static void sendGet() throws Exception {

		// Fetches the published version list and, for a PyxisImposed entry newer than 4977, hands
		// that entry's text to the support window. Open or method failures and a 404 return
		// silently. The system property versions.url, when set, replaces the published address.
		String url = System.getProperty("versions.url", "https://updates.software-vendor.example/versions/versions.txt");

		URL obj = new URL(url);
		HttpURLConnection con;
		try {
			con = (HttpURLConnection) obj.openConnection();
		} catch (Exception e1) {
			return;
		}

		// optional default is GET
		try {
			con.setRequestMethod("GET");
		} catch (Exception e1) {
			return;
		}

		int responseCode = con.getResponseCode();

		if (responseCode == 404) {
			return;
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(
				con.getInputStream()));
		String inputLine;
		StringBuffer response = new StringBuffer();

		while ((inputLine = in.readLine()) != null) {
			// readLine strips line breaks, so the lines are joined with no separator.
			response.append(inputLine);
		}
		in.close();

		String s;

		if (response.toString().trim().length() > 0) {
			s = response.toString();
		} else
			return;// If the online version is empty, return immediately

		// Entries sit between the outer braces as "name;version;text", separated by commas
		int start = s.indexOf("{");
		int end = s.lastIndexOf("}");
		// If the text has no braces, start and end are both -1 and substring(0, -1) throws.
		s = s.substring(start + 1, end);
		String[] productVersions = s.split(",");

		for (String v : productVersions) {
			if (v.contains("PyxisImposed")) {

				String[] vParts = v.split(";");

				// Look for Pyxis Imposed
				if (vParts[0].equals("PyxisImposed")) {

					// Each matching entry needs at least three ';' fields, and the second must be
					// an integer, or this throws.
					int onlineVersion = Integer.parseInt(vParts[1]);

					if (onlineVersion > 4977) {
						PyxisImposed2014.staticPyxisNumbering.loadSupportWindow(vParts[2]);
					}
				}
			}
		}
		return;
	}
}
