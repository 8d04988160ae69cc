/*
 * Holds the settings for one database connection: host address, port, database name, username,
 * password and an auto flag. The setters for address, port and database name run check helpers
 * before storing their values. A failed check does not throw. It clears dataOk and appends a line
 * to dataErrors, so after setting fields a caller reads both fields to learn whether every value
 * passed. toString writes the settings as one "label value" line each.
 */
package com.tellatro.registrations.remote;

import ie.rennotec.imposedxd.PyxisPaths;

public class LoginObject implements PyxisPaths {

	/**
	 * Starts true and is only ever set to false by the check methods. Nothing here resets it, so
	 * one failed check stays recorded for the life of the object.
	 */
	public boolean dataOk=true;
	/**
	 * Each failed check appends one line after this header, so the whole string can be shown when
	 * dataOk is false.
	 */
	public String dataErrors="Please fix the following errors:" +NEWLINE+NEWLINE;
	private int id;
	private String databaseIP;
	private String port;
	private String databaseName;
	private String username;
	private String password;
	private boolean auto;

	/**
	 * Stores the values directly without running any checks, so dataOk stays true whatever is
	 * passed.
	 */
	public LoginObject(
			String ipincoming,
			String portincoming,
			String dbnameincoming,
			String usernameincoming,
			String passwordincoming,
			boolean autoincoming
			) {

		databaseIP= ipincoming;
		port = portincoming ;
		databaseName= dbnameincoming ;
		username= usernameincoming;
		password = passwordincoming;
		auto = autoincoming;


	}


	public LoginObject() {
		//Default constructor
	}

	
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}


	public void setDatabaseIP(String databaseip) {
		String fieldname="DatabaseIP";
		int thesize=20;
		// A null value passes the length check, which returns early, and is then reported as blank
		// by isValueEmpty.
		isStringTooLong(databaseip,fieldname,thesize);
		isValueEmpty(databaseip,fieldname);
		databaseIP = databaseip;
	}

	public String getDatabaseIP() {
		return databaseIP;
	}


	public void setPort(String port) {
		String fieldname="Port";
		int thesize=8;
		isStringTooLong(port,fieldname,thesize);
		isValueEmpty(port,fieldname);
		this.port =port;
	}

	public String getPort() {
		return port;
	}



	public void setDatabaseName(String databasename) {
		String fieldname="DatabaseName";
		int thesize=50;
		isStringTooLong(databasename,fieldname,thesize);
		isValueEmpty(databasename,fieldname);
		databaseName=databasename;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}



	public void isStringTooLong(String string,String fieldName,int maxLen) {

		if(string==null){
			return;
		}
		string = string.trim();
		int length = string.length();
		if(length> maxLen){
			dataOk=false;
			dataErrors =dataErrors +"The value for "+fieldName+" is too long."+NEWLINE;
		}

	}//end method

	public void isValueEmpty(String value,String fieldName) {

		if(value==null){
			dataOk=false;
			dataErrors =dataErrors +"The field "+fieldName+" cannot be blank."+NEWLINE;
			return;
		}

		value = value.trim();

		int iVal = value.length();
		if(iVal ==0){
			dataOk=false;
			dataErrors =dataErrors +"The field "+fieldName+" cannot be blank."+NEWLINE;
		}
	}



	/**
	 * Zero and negative numbers both count as empty.
	 */
	public void isValueEmpty(int value,String fieldName) {

		if (value<=0){

			dataOk=false;
			dataErrors =dataErrors +"The field "+fieldName+" cannot be zero."+NEWLINE;
		}
	}

	public void isValueEmpty(float value,String fieldName) {

		// With this limit, 0.0005F is reported as too small and 0.001F passes.
		if (value <0.001F){
			dataOk=false;
			dataErrors =dataErrors +"The 'float' value for field, "+fieldName+", is too small."+NEWLINE;
		}
	}

	public void isValueEmpty(double value,String fieldName) {

		if (value <0.001){
			dataOk=false;
			dataErrors =dataErrors +"The 'double' value for field, "+fieldName+", is too small."+NEWLINE;
		}
	}


	/**
	 * Compares the trimmed length but cuts the untrimmed value. For example, "abcdefgh" with
	 * maxLen 5 becomes "abcde", while "  abcdef" with maxLen 6 has a trimmed length of 6 and comes
	 * back unchanged with 8 characters. Null gives "".
	 */
	public String autoTrimString(String value,int maxLen) {

		if(value==null){
			return "";
		}
		int length = value.trim().length();

		if(length>maxLen){  	
			//take maxLen characters starting from index 0
			value = value.substring(0,maxLen);
		}
		return value;
	}

	public void isValueTooLow(double value,String fieldName,double minValue) {


		if (value <minValue){
			dataOk=false;
			dataErrors =dataErrors +"The value for field, "+fieldName+", is less than the minimum value allowed."+NEWLINE;
		}
	}

	public void isValueTooHigh(double value,String fieldName,double maxValue) {


		if (value >maxValue){
			dataOk=false;
			dataErrors =dataErrors +"The value for field, "+fieldName+", is greater than the maximum value allowed."+NEWLINE;
		}
	}
	
	public void setAuto(boolean auto) {
		this.auto = auto;
	}
	
	public boolean isAuto()
	{
		return auto;
	}


	/**
	 * Writes the lines in the order IP, databaseName, username, password, port; id and auto are
	 * left out.
	 */
	@Override
	public String toString() {

		StringBuilder toTxtfile = new StringBuilder();
		toTxtfile.append("IP" +" "+ databaseIP + NEWLINE);
		toTxtfile.append("databaseName" +" "+ databaseName + NEWLINE);
		toTxtfile.append("username" +" "+ username + NEWLINE);	
		toTxtfile.append("password" +" "+ password + NEWLINE);
		toTxtfile.append("port" +" "+ port + NEWLINE);
		
		return toTxtfile.toString();
	}







}
