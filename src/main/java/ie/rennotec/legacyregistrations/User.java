/*
 * Registration user record built on Person that adds account, licence and product fields, mostly
 * with plain getters and setters. The username and password setters check the trimmed length, pass
 * accepted text through Encrypt.encrypt1 and store that result. Rejected or failing input stores a
 * fixed fallback instead, appends to the inherited errorMessage and calls setDataOk(false), so
 * callers read validity from Person after setting these fields. toString gives a short multi-line
 * summary.
 */
package ie.rennotec.legacyregistrations;

import com.tellatro.registrations.Encrypt;

public class User extends Person {

    private String org;
    private String registrationData;
    private boolean emailRecipient;
    private String secret;
    private String approvedDate;
    private String productCode;
    private String password;
    private String passwordRepeat;
    private boolean trial;
    private boolean approved;
    private String registeredDate;
    private String expiryDate;
    private boolean paidUser;
    private int daysLeft;
    private int copies;
    private String userName;
    private boolean registered;
    private String regData;
    private int appId;

    /**
     * A non-blank organisation passes through getSubString with 79 before it is stored. A blank
     * one is stored as given, whitespace included.
     */
    public void  setOrg(String org){
        if (org.trim().length()>0) {
            String trimmed = getSubString(org, 79);
            org = trimmed;
        }
        this.org =org;
    }
    public String getOrg(){
        return org;
    }

    public void setRegistrationData(String data){
        this.registrationData =data;
    }
    public String getRegistrationData(){
        return registrationData;
    }

    public void setEmailRecipient(boolean emailRecipient){
        this.emailRecipient = emailRecipient;
    }
    public boolean isEmailRecipient(){
        return emailRecipient;
    }

    public void setSecret(String secret){
        this.secret = secret;
    }
    public String getSecret(){
        return secret;
    }
    public String getApprovedDate() {
        return approvedDate;
    }
    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }
    public String getProductCode() {
        return productCode;
    }
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
    public String getPassword() {
        return password;
    }

    /**
     * The length rule is checked on the trimmed text, 8 to 10 characters inclusive, but the
     * untrimmed value is what gets encrypted. For example, "abc12" has 5 characters, so the
     * message is appended, setDataOk(false) runs and the fallback constant is stored. getPassword
     * returns the Encrypt.encrypt1 result, not the input.
     */
    public void setPassword(String password) {
        String pwrd = "testing1";
        if (password.trim().length()<=10 && password.trim().length()>=8){
            try{
                pwrd = Encrypt.encrypt1(password);
            }catch (Exception ex) {
                discardText("Password encryption error "+ex.getMessage());
                setDataOk(false);
            }
        }else{
            // The message is appended rather than replaced, so messages from several failed
            // setters build up, each ending with lineSeparator.
            this.errorMessage = errorMessage+"Password must be at least 8 chars and no more than 10 !"+lineSeparator;
            setDataOk(false);
        }


        this.password = pwrd;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setRegisteredDate(String registeredDate) {
        this.registeredDate = registeredDate;
    }

    public String getRegisteredDate() {
        return registeredDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setPaidUser(boolean paidUser) {
        this.paidUser = paidUser;
    }

    public boolean isPaidUser() {
        return paidUser;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getCopies() {
        return copies;
    }

    /**
     * Same flow as setPassword but with a range of 6 to 10 trimmed characters and its own fallback
     * value.
     */
    public void setUserName(String userName){
        String uN="testing2";
        if(userName.trim().length()<=10 && userName.trim().length()>=6){
            try{
                uN = Encrypt.encrypt1(userName);}
            catch(Exception ex){
                discardText("Username encryption error "+ex.getMessage());
                setDataOk(false);
            }
        }else{
            this.errorMessage = errorMessage + "Username must be at least 6 chars and no more than 10 !"+lineSeparator;
            setDataOk(false);
        }
        this.userName = uN;
    }

    public String getUserName(){
        return userName;
    }

    /**
     * Mirrors setPassword, but the fallback differs from setPassword's, so a rejected password and
     * a rejected repeat never hold the same stored value.
     */
    public void setPasswordRepeat(String repeat) {
        String pwrd = "novalue";
        if (repeat.trim().length() <= 10 && repeat.trim().length() >= 8) {
            try {
                pwrd = Encrypt.encrypt1(repeat);
            } catch (Exception ex){
                discardText("Password encryption error "+ex.getMessage());
                setDataOk(false);
            }

        } else {
            this.errorMessage = errorMessage+"Password must be at least 8 chars and no more than 10 !"+lineSeparator;
            setDataOk(false);
        }
        this.passwordRepeat = pwrd;

    }

    public String getPasswordRepeat() {
        return passwordRepeat;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegData(String regData) {
        this.regData = regData;
    }

    public String getRegData() {
        return regData;
    }
    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    @Override
    public String toString(){
        // Each line ends with the inherited lineSeparator; the first and last names and the user
        // id come from Person.
        final StringBuilder sb = new StringBuilder();
        sb.append("User details" + lineSeparator);
        sb.append("Name " + this.getFirstName() + " " + this.getLastName() + lineSeparator);
        sb.append("App reg no " + this.getAppId() + lineSeparator);
        sb.append("user id " + this.getUserId() + lineSeparator);
        sb.append("Expiry: " + this.getExpiryDate() + lineSeparator);
        return sb.toString();
    }
}
