/*
 * Reads connection settings once from an encrypted text file fetched from a URL, decrypts them,
 * and stores the resulting LoginObject in SharedVariablesClass. The class also runs user lookups
 * against the Users table. Each lookup takes a connection from openDatabaseConnection, swallows
 * every exception, closes the connection in finally, and returns its default value (null or true)
 * when anything fails. The static flags configLoaded and setupDone are shared by all instances,
 * while the values read from the file are held per instance.
 */
package com.tellatro.registrations.remote;

import com.tellatro.registrations.Crypto;
import com.tellatro.registrations.Encrypt;
import com.tellatro.registrations.LocalUser;
import com.tellatro.registrations.SharedVariablesClass;
import com.tellatro.registrations.User;

import ie.rennotec.imposedxd.PyxisPaths;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFrame;

import org.apache.commons.io.IOUtils;

public class London implements PyxisPaths{
	private JFrame parentFrame;
	public London(JFrame parentf){
		parentFrame=parentf;
	}
	
		/**
		 * Because this flag is static, the file is read at most once per JVM. A London created
		 * after that first read skips the read, finds encryptedUrl null, and its setup returns
		 * false unless setupDone is already true.
		 */
		private static boolean configLoaded=false;
		private String encryptedPort;
		private String databaseName;
		private String encryptedKey;
		private String encryptedUrl;
		private String encryptedUsername;
		private String encryptedPassword;
		private boolean keyLoaded=false;
		
		/**
		 * keyLoaded is set even when decryption throws, so each instance tries the key only once.
		 * On failure, Crypto and SharedVariablesClass are left untouched.
		 */
		private void setKandV(String input){
			if (!keyLoaded){
			String input1="";
			try{
			input1= Crypto.decrypt1(input);	
			Crypto.setKV(input1);
			SharedVariablesClass.setPassThrough(input1);
		}
		catch (Exception ex1)
		{
			//ignore
		}
			keyLoaded=true;
			}
		}
		

		/**
		 * Returns "" after showing a warning on parentFrame when the host cannot be resolved or
		 * the URL is malformed.
		 */
		private String resolveHostAddress(String urlString){
			
			String ip = "";
			try {
		       URL url = new URL(urlString);
		       ip = InetAddress.getByName(url.getHost()).getHostAddress();
		  } catch (UnknownHostException e) {
		        showWarningMessage(parentFrame,"Error - London 162","Internet address error: "+e.getMessage());
		  }catch (MalformedURLException e) {
				showWarningMessage(parentFrame,"Error - London 165","Internet address error: "+e.getMessage());
			}
		        
			return ip;
		}
				
		

		
		//returns null when the port cannot be decrypted
		private String getDecryptedPort(){
			String decryptedString=null;
			try{
				 decryptedString= Crypto.decrypt1(encryptedPort);
			}catch (Exception ex7){
				return null;
			}
			return decryptedString;
		}

/**
 * Set to true only when setup finds no url value from the settings file.
 */
public static boolean hostUrlMissing = false;

protected Connection openDatabaseConnection()
{
    return DBConnectionObject.geConnection();
}

/**
 * If several rows share the email, each one overwrites localuser, so the last row wins. The result
 * is null when nothing matches or on any error. User_Name and Password are decoded with
 * Encrypt.decrypt1, while Email is copied as stored.
 */
public LocalUser recoverUserData(String email)
{
	LocalUser localuser = null;
	// If conn is null, the NullPointerException from prepareStatement is swallowed by the generic
	// catch.
	Connection conn = openDatabaseConnection();
	try {
		String query = "Select * FROM Users WHERE Email=?";
		PreparedStatement st2 = conn.prepareStatement(query);
		st2.setString(1, email);
		ResultSet rs2 = st2.executeQuery();
		while (rs2.next()) 
		{
			localuser = new LocalUser();
			localuser.setUser_name(Encrypt.decrypt1(rs2.getString("User_Name")));
			localuser.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
			localuser.setEmail(rs2.getString("Email"));
		}    
	}
	catch(SQLException ex)
	{

	} 
	catch (Exception e) 
	{
		
	}
	finally
	{
		if(conn != null)
		{
			try
			{ 
				conn.close();
			}
			catch (SQLException e) 
			{
			}
		}
	}
	return localuser;
}


/**
 * Reads every User_Name and compares uname with the raw column text. Any exception, including a
 * null uname meeting its first row, leaves the result true.
 */
public boolean checkUniqueUsername(String uname)
{
	boolean unique = true;
	Encrypt esT = new Encrypt();
	Connection conn = openDatabaseConnection();
	try {
		String query = "Select User_Name FROM Users";
		Statement st2 = conn.createStatement();
		ResultSet rs2 = st2.executeQuery(query);
		while (rs2.next()) 
		{
			String userName = rs2.getString("User_Name");
			if(uname.equals(userName))
			{
				unique = false;
			}
		}    
	}
	catch(SQLException ex)
	{

	} 
	catch (Exception e) 
	{
		
	}
	finally
	{
		if(conn != null)
		{
			try
			{ 
				conn.close();
			}
			catch (SQLException e) 
			{
			}
		}
	}
	return unique;
}


public boolean checkUniqueEmailAddress(String emailaddress)
{
	boolean unique = true;
	String email="";
	Encrypt esT = new Encrypt();
	Connection conn = openDatabaseConnection();
	try {
		PreparedStatement st2 = conn.prepareStatement("Select * FROM Users WHERE email=?");
		st2.setString(1, emailaddress);
		ResultSet rs2 = st2.executeQuery();
		while (rs2.next()) 
		{
		  email = rs2.getString("email");
		  
			// equals is case-sensitive, so a row the query returned counts only when its text
			// matches exactly.
			if(emailaddress.equals(email))
			{
				unique = false;
			}
		}
	}
	catch(SQLException ex)
	{

	} 
	catch (Exception e) 
	{
		
	}
	finally
	{
		if(conn != null)
		{
			try
			{ 
				conn.close();
			}
			catch (SQLException e) 
			{
			}
		}
	}
	return unique;
}

/**
 * Binds the user's name and password exactly as given against the stored columns. The last
 * matching row is copied into a Users, decoding User_Name and Password. The result is null when
 * nothing matches or on error.
 */
public Users checkThatUsernammeAndPasswordsMatch(User localuser)
{
	Connection conn = openDatabaseConnection();
	Users remoteuser = null;
	try {
			String query = "Select * FROM Users WHERE User_Name=? AND Password=?";
			PreparedStatement st2 = conn.prepareStatement(query);
			st2.setString(1, localuser.getUser_name());
			st2.setString(2, localuser.getPassword());
			ResultSet rs2 = st2.executeQuery();
			while (rs2.next()) 
			{
				remoteuser = new Users();
				
				remoteuser.setUser_Id(rs2.getInt("User_Id"));
				
				remoteuser.setFirst_Name(rs2.getString("First_Name"));
				remoteuser.setLast_Name(rs2.getString("Last_Name"));
				
				remoteuser.setOrganisation(rs2.getString("Organisation"));
				
				remoteuser.setAddress_1(rs2.getString("Address_1"));
				
				remoteuser.setTown_city(rs2.getString("Town_City"));
				
				remoteuser.setCounty(rs2.getString("County"));
				
				remoteuser.setTelephone(rs2.getString("Telephone"));
				
				remoteuser.setMobile(rs2.getString("Mobile"));
				
				remoteuser.setPost_code(rs2.getString("Post_Code"));
				
				remoteuser.setCountry(rs2.getString("Country"));
				
				remoteuser.setUser_name(Encrypt.decrypt1(rs2.getString("User_Name")));
				
				remoteuser.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
				
				remoteuser.setEmail(rs2.getString("Email"));
			}    
	}
	catch(SQLException ex)
	{

	} 
	catch (Exception e) 
	{
		
	}
	finally
	{
		if(conn != null)
		{
			try
			{ 
				conn.close();
			}
			catch (SQLException e) 
			{
			}
		}
	}
	return remoteuser;
}



/**
 * Set only after a LoginObject has been stored, so later calls on any instance return true at
 * once.
 */
private static boolean setupDone=false;

public boolean setupLoginObjectForLondonConnection(){

	if (setupDone){
		return true;
	}



	if (!configLoaded){
		// Set before the read starts, so a failed download is not retried in this JVM.
		configLoaded=true;

		//read the connection settings from the remote text file
		java.net.URL url =null;
		String content;
		try {
			try {
				// Any decryption or URL error leaves url null, and the method returns false.
				url = new URL(Crypto.decrypt1("OorTx5Swzp41uNt+w2k8Lly6NluS6nKGLHSwUOeFRvw5m87uj6HcJJSxnBvnh1Qb"));
			} catch (Exception e) {
			}
			if (url == null) {
				return false;
			}
			InputStream is = url.openStream();

			try {
				content = IOUtils.toString(is);
			} finally {
				IOUtils.closeQuietly(is);

			}

			// Each value lies between the first and last occurrence of its delimiter: % username,
			// [] password, {} key, () url, $ database name, £ port. A missing delimiter makes
			// substring throw a runtime exception that the catches below do not handle.
			encryptedUsername = content.substring(content.indexOf("%")+1,content.lastIndexOf("%"));

			encryptedPassword = content.substring(content.indexOf("[")+1,content.lastIndexOf("]"));

			encryptedKey = content.substring(content.indexOf("{")+1,content.lastIndexOf("}"));

			encryptedUrl = content.substring(content.indexOf("(")+1,content.lastIndexOf(")"));

			databaseName= content.substring(content.indexOf("$")+1,content.lastIndexOf("$"));

			encryptedPort = content.substring(content.indexOf("£")+1,content.lastIndexOf("£"));

			//decrypt the key and install it
			setKandV(encryptedKey);

			try {
				// If decryption fails, databaseName keeps the text exactly as read from the file.
				databaseName= Crypto.decrypt1(databaseName);
			} catch (Exception e2) {
			}

			
			try {
				// If decryption fails, the password keeps its undecrypted text, and the
				// 3-character cut below is applied to that text.
				encryptedPassword= Crypto.decrypt1(encryptedPassword);
			} catch (Exception e2) {
			}
			is.close();
		}catch (MalformedURLException e1) {
		}
		catch (IOException e2) {
		}
	}

	try{
		if (encryptedUrl==null){
			hostUrlMissing=true;
			return false;
		}
		String decryptedUrl= Crypto.decrypt1(encryptedUrl);

		
		LoginObject loginobject = null;

		// Becomes "" when the host cannot be resolved, and that empty string is then used as the
		// IP.
		String hostAddress = resolveHostAddress(decryptedUrl);


		//a port that cannot be decrypted is null, which makes the setup below fail
		String port = getDecryptedPort();
		
		String user="";
		try{
			user=Crypto.decrypt1(encryptedUsername);
		}
		catch (Exception ex)
		{
			return false;
		}
		
		//drop the first 3 characters of the password
		String realPassword = encryptedPassword.substring(3);

		// The decrypted port is stored reversed; for example, "6033" becomes "3306".
		loginobject  = new LoginObject(
				hostAddress,
				(new StringBuilder(port)).reverse().toString(),
				databaseName,
				user,
				realPassword,
				true);
		
		
			//save this to a shared location
			SharedVariablesClass.setLoginobject(loginobject);
		
		setupDone=true; // only once a login object is stored, so a failed setup is tried again
		return true;
	}catch (Exception e){
		// Any failure, including decryption of the url, returns false with setupDone still false.
		return false;
	}

}


}
