package ie.rennotec.legacyregistrations;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**A generic abstract Person class holding contact details
* and validating them as they are set.<br>
*
*/
public abstract class Person {

	private int userId;
	private String firstName, lastName;
	private String address1, townCity, county, postCode, country;
	private String emailAddress;
	private String mobile, telephone;
	String lineSeparator = String.format("%n");
	private boolean dataOk;
	String errorMessage;
	private JFrame dialogFrame = new JFrame();
	
	  /**A constructor for Person that assumes data will be ok, unless the setters override this */
	public Person(){
		dataOk = true;
		errorMessage = "PLEASE FIX THE FOLLOWING ERROR(S) AND RE-SAVE." + lineSeparator;
	}
	
	/**A method to enable data errors to be corrected*/
	public void reSetErrorMessage(){
		errorMessage = "PLEASE FIX THE FOLLOWING ERROR(S) AND RE-SAVE." + lineSeparator;
		setDataOk(true);
	}
	/**Get the user ID of a Person
	* @return an integer representing the object's unique ID   
	*/
	
	public int getUserId(){
		
		return userId;
	}
	
	/**Set the user ID of a Person
	* @param userId - the database assigned ID of the person    
	*/
	public void setUserId(int userId){
		this.userId = userId;
	}
	
	/**Get the first name of a Person
	* @return a string representing the object's first name    */
	public String getFirstName(){
		
		return firstName;
	}
	
	/**Set the first name of a Person
	* @param firstName - the name to be used as a first name for the object    */
	public void setFirstName(String firstName){
		
		//check to avoid an excessively long name being entered
		String tFirstName = getSubString(firstName, 29);
				
		// A blank name is flagged but still stored, because getSubString returns "" for blank
		// input.
		if(firstName.trim().length() == 0) {
			setDataOk(false);
			errorMessage = errorMessage + "Please enter a First name." + lineSeparator;
		}
		
		//filter out spaces to avoid any problems
		String dashedFirstName = tFirstName.replace(" ", "-");
		
		// Spaces become dashes after truncation, e.g. "Mary Ann" is stored as "Mary-Ann"; the
		// 29-character limit counts the original spaces.
		this.firstName = dashedFirstName;
	}
	
	/**Get the last name of a Person
	* @return a string representing the object's last name    */
	public String getLastName(){
		
		return lastName;
	}
	
	/**Set the last name of a Person
	* @param lastName - the name to be used as a last name for the object    */
	public void setLastName(String lastName){
		
		//check to avoid an excessively long name being entered
		String tLastName = getSubString(lastName, 39);
				
		// Same rules as the first name, with a 39-character limit.
		if(lastName.trim().length() == 0) {
			setDataOk(false);
			errorMessage = errorMessage + "Please enter a Last name." + lineSeparator;
		}
		
		//filter out spaces to avoid any problems
		String dashedLastName = tLastName.replace(" ", "-");
		
		this.lastName = dashedLastName;
	}
	
	/**Get the first line of the address of a Person
	* @return a string representing the object's first  address    */
	public String getAddress1(){
		
		return address1;
	}
	
	/**Set the first line of the address of a Person
	* @param address1 - the first line of the address to be used    */
	public void setAddress1(String address1){
		
		
		// Null or blank input leaves the previously stored value unchanged rather than clearing
		// it; town and county follow the same rule.
		if(address1 == null) {
			address1 = "";
		}
		
		if(address1.trim().length() != 0) {
			
			//check to avoid an excessively long address being entered
			String tAddress1 = getSubString(address1, 59);
					
			this.address1 = tAddress1;
		}
	}
	
	/**Get the town / city of the address of a Person
	* @return a string representing the object's town or city    */
	public String getTownCity(){
		
		return townCity;
	}
	
	/**Set the town / city of the address of a Person
	* @param town - the name of the town or city to be used    */
	public void setTownCity(String town){
		
		if(town == null) {
			town = "";
		}
		
		if(town.trim().length() != 0) {
			//check to avoid an excessively long town or city name being entered
			String tTown = getSubString(town, 59);
					
			this.townCity = tTown;
		}
	}
		
	/**Get the county of the address of a Person
	* @return a string representing the object's county    */
	public String getCounty(){
		
		return county;
	}
	
	/**Set the county of the address of a Person
	* @param county - the county to be used  	  */
	public void setCounty(String county){
		
		if(county == null) {
			county = "";
		}
		
		if(county.trim().length() != 0) {
			//check to avoid an excessively long county name being entered
			String tCounty = getSubString(county, 49);
					
			this.county = tCounty;
		}
		
	}

	/**Get the email address of a Person
	* @return a string representing the object's email address    */
	public String getEmailAddress(){
		
		return emailAddress;
	}
	
	/**Set the email address of a Person
	* @param emailAddress - the email address to be used  	  */
	public void setEmailAddress(String emailAddress){
		
		// An invalid address is not stored, so any earlier value is kept; isValidEmailAddress has
		// already cleared dataOk.
		if (isValidEmailAddress(emailAddress))
		{
			this.emailAddress = emailAddress;
		} else {
			
			errorMessage = errorMessage + "Please enter a valid email address !" + lineSeparator;
			dataOk = false;
		}
	}
	
	/**Get the mobile phone number of a Person
	* @return a string representing the object's mobile phone number    */
	public String getMobile(){
		
		return mobile;
	}
	
	/**Set the mobile phone number of a Person
	* @param mobile - the phone number to be used  	  */
	public void setMobile(String mobile){
		
		if(mobile == null) {
			mobile = "";
		}
		// Bounds apply to the trimmed length, 8 to 24 inclusive, but the untrimmed value is stored
		// even when it fails.
		if (( mobile.trim().length() < 8) || ( mobile.trim().length() > 24 ))
		{
			
			setDataOk(false);
			errorMessage = errorMessage + "Please enter a valid Mobile number." + lineSeparator;
			
		} 
		this.mobile = mobile;
	}
	
	/**Test if the data entered for a Person is valid
	* @return a boolean, to indicate whether or not data is ok     */
	public boolean isDataOk(){
		
		return dataOk;
	}
	
	/**Set the data ok status for a Person
	* @param dataOk- a boolean to indicate whether or not data is ok  	  */
	public void setDataOk(boolean dataOk){
		
		this.dataOk = dataOk;
	}
	
	/**Test if an email address entered for a Person is valid
	* @param email - an email address string
	* @return a boolean, indicating if the supplied email address is valid.    */
	public boolean isValidEmailAddress(String email) {
		   
	   // Letters match in either case, as addresses are written with capitals too.
	   String emailRegExPattern = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";
	   Pattern pattern = Pattern.compile(emailRegExPattern, Pattern.CASE_INSENSITIVE); 
	   Matcher matcher = pattern.matcher(email);      
	   boolean matchFound =  matcher.matches();
	   // Clears dataOk as a side effect, so calling this just to test a string also marks the
	   // Person invalid.
	   if (matchFound == false) {
		   dataOk = false;
	   }
	   return matchFound;
	}
		
	/**Set the post code for a Person
	 * @param postCode - the post code for the object  	  */
	public void setPostCode(String postCode){
		
		String tpostCode = null;
		// Unlike the address setters, blank or null input stores null, clearing any earlier post
		// code.
		if((postCode == null) || (postCode.trim().length() == 0)) {
			;
		} else {
			//check to avoid an excessively long post code being entered
			tpostCode = getSubString(postCode, 19);
					
		}
		
		this.postCode = tpostCode;
	}
		
	/**Get the post code of a Person
	* @return a string representing the object's post code    */
	public String getPostCode(){
		
		return postCode;
	}

	/**Set the name of the country for a Person
	 * @param country - the country for the object  	  */
	public void setCountry(String country){
		
		// Null or blank input is ignored without an error, keeping any earlier country.
		if(country == null) {
			return;
		}
		if (country.trim().length() == 0) {
			return;
		}
		// Values under three characters or containing "Choose" are flagged, yet still stored
		// below.
		if ((country.trim().length() < 3) || (country.contains("Choose"))) {
			
			setDataOk(false);
			errorMessage = errorMessage + "Please choose a Country." + lineSeparator;
		}
		
	
		//check to avoid an excessively long name being entered
		String tCountry = getSubString(country, 49);
		this.country = tCountry;
	}
	
	/**Get the country of a Person
	* @return a string representing the object's country name    */
	public String getCountry(){
		
		return country;
	}
	
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	
	public String getTelephone() {
		return telephone;
	}
	
	public void discardText(String txt) {
		//Just a stub; does nothing here, subclasses may override it.
	
		
	}
	
//show accumulated errors, when data fails validation
public void showErrorMessage() {
   // The dialog lists every error appended since the last reset.
   JOptionPane.showMessageDialog(dialogFrame, errorMessage, "Data Input Error",
       JOptionPane.WARNING_MESSAGE);
}

//cut string length down to avoid database problems
public String getSubString(String original, int len) {
	String shortVersion = "";
	// original must not be null. Whitespace-only input yields "", and other input is returned
	// untrimmed, e.g. a 35-character string with len 29 keeps its first 29 characters.
	if(original.trim().length() == 0){ //do nothing
	} else {
	shortVersion = original;
			if(original.length() > len) { 
				shortVersion = original.substring(0, len);
			}
	}
return shortVersion;
}	

}
