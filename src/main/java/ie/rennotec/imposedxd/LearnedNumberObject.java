/*
 * Maps rows of the LEARNEDNUMBEROBJECT table to Java objects and runs create, read, update, delete
 * and search operations on them over JDBC. An instance carries one row's values through its
 * getters and setters. The three string setters cut text to the width of its VARCHAR column. Each
 * database method opens its own connection from DB_URL, checks it for null, and hands it to
 * closeDatabaseConnection before returning. Constructing any instance first makes sure the table
 * exists, so select methods that build one object per row repeat that check for every row.
 * Failures never reach the caller as exceptions; methods return 0, null, or the list built so far
 * instead.
 */
package ie.rennotec.imposedxd;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * NEWLINE and DB_URL are not declared in this class; they are inherited through the implemented
 * PyxisPaths interface.
 */
public class LearnedNumberObject implements PyxisPaths {

    // -------------------------------------------------------------------------------------------
    // ---------------------- START ... ATTRIBUTES -----------------------------------------------
    // -------------------------------------------------------------------------------------------
    private String errorMessages = "Please fix the following errors:" + NEWLINE + NEWLINE;
    private int rowId; // ID in the database.

    /**
     * Each field below maps one-to-one to a column of the same name in
     * createLEARNEDNUMBEROBJECT_TABLE, and the insert, update and select methods copy them in the
     * same order. learnedObjID has no unique constraint, so several rows may share it.
     */
    private int learnedObjID;
    private int startNumber;
    private int quantityRequired;
    private int numeralWidth;
    private String leadingText; // autotrim to 50
    private boolean stacked;
    private boolean multipart;
    private int multipartCount;
    private boolean addSecondLocation;
    private String fontName; // autotrim to 40
    private int fontSize;
    private String fontColour; // autotrim to 25
    private boolean reverseNumbers;
    private boolean addStandardBack;
    private double fromLeft1;
    private double fromLeft2;
    private double fromBottom1;
    private double fromBottom2;
    private int imageRotation1;
    private int imageRotation2;
    // -------------------------------------------------------------------------------------------
    // ---------------------- END ... ATTRIBUTES -----------------------------------------------
    // -------------------------------------------------------------------------------------------

    public LearnedNumberObject() {

        // Every construction, including the one per row inside the select methods, opens a
        // connection and checks the table's metadata.
        try {
            // If no connection can be opened, this call returns without creating anything and
            // without throwing, so the object still constructs.
            createLEARNEDNUMBEROBJECT_TABLE();
        } catch (SQLException ex) {
            // Table creation failures are ignored
        }
    }

    // -------------------------------------------------------------------
    // ---------------- ALL GETTERS AND SETTERS FOLLOW ...----------------
    // -------------------------------------------------------------------
    protected void setID(int id) {
        // Only the select methods set this from the generated ID column;
        // updateLearnedNumberObjectByID uses it as the row key.
        this.rowId = id;
    }

    protected int getID() {
        return rowId;
    }

    protected void setLearnedObjID(int learnedobjid) {
        this.learnedObjID = learnedobjid;
    }

    protected int getLearnedObjID() {
        return learnedObjID;
    }

    protected void setStartNumber(int startnumber) {
        this.startNumber = startnumber;
    }

    protected int getStartNumber() {
        return startNumber;
    }

    protected void setQuantityRequired(int quantityrequired) {
        this.quantityRequired = quantityrequired;
    }

    protected int getQuantityRequired() {
        return quantityRequired;
    }

    protected void setNumeralWidth(int numeralwidth) {
        this.numeralWidth = numeralwidth;
    }

    protected int getNumeralWidth() {
        return numeralWidth;
    }

    protected void setLeadingText(String vartext) {
        // A 55-character text is cut to its first 50 so it fits VARCHAR(50). A null, as read from
        // a NULL column, is stored as null.
        vartext = autoTrimString(vartext, 50);
        this.leadingText = vartext;
    }

    protected String getLeadingText() {
        return leadingText;
    }

    protected void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    protected boolean getStacked() {
        return stacked;
    }

    protected void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    protected boolean getMultipart() {
        return multipart;
    }

    protected void setMultipartCount(int multipartcount) {
        this.multipartCount = multipartcount;
    }

    protected int getMultipartCount() {
        return multipartCount;
    }

    protected void setAddSecondLocation(boolean addsecondlocation) {
        this.addSecondLocation = addsecondlocation;
    }

    protected boolean getAddSecondLocation() {
        return addSecondLocation;
    }

    protected void setFontName(String varfontname) {
        // Cut to 40 to match fontName VARCHAR(40); for example, a 45-character name keeps its
        // first 40 characters.
        varfontname = autoTrimString(varfontname, 40);
        this.fontName = varfontname;
    }

    protected String getFontName() {
        return fontName;
    }

    protected void setFontSize(int fontsize) {
        this.fontSize = fontsize;
    }

    protected int getFontSize() {
        return fontSize;
    }

    protected void setFontColour(String varfontcolour) {
        // Cut to 25 to match fontColour VARCHAR(25).
        varfontcolour = autoTrimString(varfontcolour, 25);
        this.fontColour = varfontcolour;
    }

    protected String getFontColour() {
        return fontColour;
    }

    protected void setReverseNumbers(boolean reversenumbers) {
        this.reverseNumbers = reversenumbers;
    }

    protected boolean getReverseNumbers() {
        return reverseNumbers;
    }

    protected void setAddStandardBack(boolean addstandardback) {
        this.addStandardBack = addstandardback;
    }

    protected boolean getAddStandardBack() {
        return addStandardBack;
    }

    protected void setFromLeft1(double fromleft1) {
        this.fromLeft1 = fromleft1;
    }

    protected double getFromLeft1() {
        return fromLeft1;
    }

    protected void setFromLeft2(double fromleft2) {
        this.fromLeft2 = fromleft2;
    }

    protected double getFromLeft2() {
        return fromLeft2;
    }

    protected void setFromBottom1(double frombottom1) {
        this.fromBottom1 = frombottom1;
    }

    protected double getFromBottom1() {
        return fromBottom1;
    }

    protected void setFromBottom2(double frombottom2) {
        this.fromBottom2 = frombottom2;
    }

    protected double getFromBottom2() {
        return fromBottom2;
    }

    protected void setImageRotation1(int imagerotation1) {
        this.imageRotation1 = imagerotation1;
    }

    protected int getImageRotation1() {
        return imageRotation1;
    }

    protected void setImageRotation2(int imagerotation2) {
        this.imageRotation2 = imagerotation2;
    }

    protected int getImageRotation2() {
        return imageRotation2;
    }

    // -------------------------------------------------------------------
    // ---------------- ALL VALIDATION AND HELPER METHODS FOLLOW ... -----
    // -------------------------------------------------------------------

    // -------------------------------------------------------------------
    // ---------- Validation Routines for Unbounded strings --------------
    // -------------------------------------------------------------------
    protected void isStringTooLong(String vartext, String fieldname, int maxlenth) {
        // The length is measured after trimming, so "abc  " passes a limit of 3. A null vartext
        // throws NullPointerException from trim(). Each failure appends one line to errorMessages,
        // which starts with a header and a blank line and is only ever appended to within this
        // class.
        if (vartext.trim().length() > maxlenth) {
            errorMessages = errorMessages + "The value for " + fieldname + " is too long." + NEWLINE;
        }
    }

    // -------------------------------------------------------------------
    // ---------- Validation Routines for empty fields  -----------------
    // -------------------------------------------------------------------
    protected void isValueEmpty(String vartext, String fieldname) {
        // Whitespace-only text counts as blank, for example "   ". A null vartext throws
        // NullPointerException here.
        if (vartext.trim().length() == 0) {
            errorMessages = errorMessages + "The field " + fieldname + " cannot be blank." + NEWLINE;
        }
    }

    protected void isValueEmpty(int varnumber, String fieldname) {
        // Negative numbers are reported too, although the message says only "cannot be zero"; -3
        // and 0 both add the line.
        if (varnumber <= 0) {
            errorMessages = errorMessages + "The field " + fieldname + " cannot be zero." + NEWLINE;
        }
    }

    protected void isValueEmpty(float varnumber, String fieldname) {
        // Anything below one thousandth is reported, so 0.0005F, 0 and every negative value fail,
        // while 0.001F passes.
        if (varnumber < 0.001F) {
            errorMessages = errorMessages + "The 'float' value for field, " + fieldname + ", is too small." + NEWLINE;
        }
    }

    protected void isValueEmpty(double varnumber, String fieldname) {
        // Same threshold as the float overload, applied to doubles: 0.0009 fails and 0.001 passes.
        if (varnumber < 0.001) {
            errorMessages = errorMessages + "The 'double' value for field, " + fieldname + ", is too small." + NEWLINE;
        }
    }

    /**
     * Trims a value to at most lengthallowed characters so it fits its VARCHAR column, for example
     * a 60-character font name cut to its first 40. A null, such as a NULL column read back, is
     * returned as it is. Leading and trailing blanks are ignored when deciding whether to cut.
     */
    protected String autoTrimString(String originalstring, int lengthallowed) {
        if (originalstring != null && originalstring.trim().length() > lengthallowed) {
            originalstring = originalstring.substring(0, lengthallowed);
        }
        return originalstring;
    }

    // -------------------------------------------------------------------
    // ---------- Validation Routines for minimum values  ---------------
    // -------------------------------------------------------------------
    protected void isValueTooLow(double varnumber, String fieldname, double thresholdlow) {
        // The comparison is strict, so a value equal to thresholdlow passes.
        if (varnumber < thresholdlow) {
            errorMessages = errorMessages + "The value for field, " + fieldname + ", is less than the minimum value allowed." + NEWLINE;
        }
    }

    // -------------------------------------------------------------------
    // ---------- Validation Routines for maximum values  ---------------
    // -------------------------------------------------------------------
    protected void isValueTooHigh(double varnumber, String fieldname, double thresholdhigh) {
        // The comparison is strict, so a value equal to thresholdhigh passes.
        if (varnumber > thresholdhigh) {
            errorMessages = errorMessages + "The value for field, " + fieldname + ", is greater than the maximum value allowed." + NEWLINE;
        }
    }
    // =========================================================
    // ============ END Validation Routines ====================
    // =========================================================    

    protected Connection openDatabaseConnection() {
        Connection conn = null;
        try {
            // DriverManager picks the registered driver that accepts DB_URL. A SQLException leaves
            // conn null, and every caller checks for that before doing any work.
            conn = DriverManager.getConnection(DB_URL);
        } catch (SQLException ex) {
            // Returns null if the connection cannot be opened
        }
        return conn;
    }

    public void createLEARNEDNUMBEROBJECT_TABLE() throws SQLException {

        // The same table name is repeated in each method below; a rename must change every copy
        // and the SQL strings.
        String tableName = "LEARNEDNUMBEROBJECT";
        Connection conn = openDatabaseConnection();
        // Without a connection the method returns quietly, so a missing database does not surface
        // as a thrown exception from the constructor.
        if (conn == null) {
            return;
        }
        DatabaseMetaData md = conn.getMetaData();

        // Looks the table up only in the APP schema, using the exact upper-case name; a match in
        // any other schema is not seen.
        ResultSet rs = md.getTables(null, "APP", tableName, null);
        // Any returned row means the table exists, so an existing table is left untouched and
        // never altered to match the column list.
        if (rs.next()) {
            // Don't do anything. Table exists!
        } else { // Create the table as it does not exist!
            Statement st = conn.createStatement();
            // ID is an identity starting at 1, so 0 is never a real row ID. Other methods use 0 to
            // mean "nothing inserted" and rely on a rowId of 0 matching no row.
            String createTableString = "create table "
                    + tableName
                    + "("
                    + "ID INTEGER "
                    + "NOT NULL GENERATED ALWAYS AS IDENTITY "
                    + "(START WITH 1),"
                    + "\t\tlearnedObjID INT,"
                    + "\t\tstartNumber INT,"
                    + "\t\tquantityRequired INT,"
                    + "\t\tnumeralWidth INT,"
                    + "\t\tleadingText VARCHAR(50),"
                    + "\t\tstacked BOOLEAN,"
                    + "\t\tmultipart BOOLEAN,"
                    + "\t\tmultipartCount INT,"
                    + "\t\taddSecondLocation BOOLEAN,"
                    + "\t\tfontName VARCHAR(40),"
                    + "\t\tfontSize INT,"
                    + "\t\tfontColour VARCHAR(25),"
                    + "\t\treverseNumbers BOOLEAN,"
                    + "\t\taddStandardBack BOOLEAN,"
                    + "\t\tfromLeft1 DOUBLE,"
                    + "\t\tfromLeft2 DOUBLE,"
                    + "\t\tfromBottom1 DOUBLE,"
                    + "\t\tfromBottom2 DOUBLE,"
                    + "\t\tImageRotation1 INT,"
                    + "\t\tImageRotation2 INT,"
                    + "\t\tPRIMARY KEY (ID)"
                    + "\t\t"
                    + ")";

            // execute runs the DDL; a SQLException here propagates to the caller, which in the
            // constructor is swallowed.
            st.execute(createTableString);
            st.close();
        }
        rs.close();
        // Reached only when no exception occurred; the connection is released after both the
        // metadata lookup and any CREATE.
        closeDatabaseConnection(conn);
    } // END CREATE TABLE ... METHOD

    /**
     * Reads every value from the argument, not from this instance, so any instance can be used to
     * save another. Returns the new generated ID, or 0 when the connection fails, the insert
     * fails, or no key comes back.
     */
    public int insertNewLearnedNumberObject(LearnedNumberObject learnedNumberObject) {
        // 0 is safe as a failure marker because identities start at 1.
        int idInserted = 0;
        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return idInserted;
        }
        String tableName = "LEARNEDNUMBEROBJECT";
        // ID is left out of the column list because the database generates it; the 20 placeholders
        // follow this column order exactly.
        String query = "insert into " + tableName + "(learnedObjID,startNumber,quantityRequired,numeralWidth,leadingText,stacked,multipart,multipartCount,addSecondLocation,fontName,fontSize,fontColour,reverseNumbers,addStandardBack,fromLeft1,fromLeft2,fromBottom1,fromBottom2,ImageRotation1,ImageRotation2) VALUES "
                + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            // RETURN_GENERATED_KEYS asks the driver to expose the identity value produced by the
            // insert.
            PreparedStatement stmt = conn.prepareStatement(query, PreparedStatement.RETURN_GENERATED_KEYS);
            stmt.setInt(1, learnedNumberObject.getLearnedObjID());
            stmt.setInt(2, learnedNumberObject.getStartNumber());
            stmt.setInt(3, learnedNumberObject.getQuantityRequired());
            stmt.setInt(4, learnedNumberObject.getNumeralWidth());
            stmt.setString(5, learnedNumberObject.getLeadingText());
            stmt.setBoolean(6, learnedNumberObject.getStacked());
            stmt.setBoolean(7, learnedNumberObject.getMultipart());
            stmt.setInt(8, learnedNumberObject.getMultipartCount());
            stmt.setBoolean(9, learnedNumberObject.getAddSecondLocation());
            stmt.setString(10, learnedNumberObject.getFontName());
            stmt.setInt(11, learnedNumberObject.getFontSize());
            stmt.setString(12, learnedNumberObject.getFontColour());
            stmt.setBoolean(13, learnedNumberObject.getReverseNumbers());
            stmt.setBoolean(14, learnedNumberObject.getAddStandardBack());
            stmt.setDouble(15, learnedNumberObject.getFromLeft1());
            stmt.setDouble(16, learnedNumberObject.getFromLeft2());
            stmt.setDouble(17, learnedNumberObject.getFromBottom1());
            stmt.setDouble(18, learnedNumberObject.getFromBottom2());
            stmt.setInt(19, learnedNumberObject.getImageRotation1());
            stmt.setInt(20, learnedNumberObject.getImageRotation2());

            // A single-row INSERT reports 1 on success; any other count skips reading keys and
            // returns 0.
            int affectedRows = stmt.executeUpdate();

            if (affectedRows == 1) {
                ResultSet rs = stmt.getGeneratedKeys();
                // Loops over the key rows but keeps the last; one inserted row yields one key, for
                // example 17 for the seventeenth row.
                while (rs.next()) {
                    idInserted = rs.getInt(1);
                }
                rs.close();
            }

            stmt.close();
        } catch (SQLException ex) {
            // Returns 0 on failure
        } finally {
            // Runs on success and on SQLException alike, so the connection is released either way.
            closeDatabaseConnection(conn);
        }
        return idInserted;
    }

    /**
     * Returns every row as a new object, or an empty list when no connection opens. On a
     * SQLException mid-read, the rows built before the error are returned.
     */
    public ArrayList<LearnedNumberObject> selectAllLearnedNumberObjectObjectsFromDatabase() {

        // Created before the connection check so callers always get a list, never null.
        ArrayList<LearnedNumberObject> allObjectsAL = new ArrayList<LearnedNumberObject>();
        String tableName = "LEARNEDNUMBEROBJECT";
        String sql = "SELECT * FROM  " + tableName;

        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return allObjectsAL;
        }
        try {
            // Step 2:Get the Statement
            PreparedStatement preparedStmt = conn.prepareStatement(sql);

            // Step 3:Execute the Query: Create query for db to execute and return any results
            ResultSet res = preparedStmt.executeQuery();
            // Step 4:Process the ResultSet by scrolling down the cursor
            // and iterate through the result set.
            while (res.next()) {
                // A new LearnedNumberObject
                LearnedNumberObject learnedNumberObject = new LearnedNumberObject();

                // JDBC getInt and getDouble return 0 and getBoolean returns false for SQL NULL, so
                // NULL numeric and boolean columns come back as zero and false.
                learnedNumberObject.setID(res.getInt("ID"));
                learnedNumberObject.setLearnedObjID(res.getInt("learnedObjID"));
                learnedNumberObject.setStartNumber(res.getInt("startNumber"));
                learnedNumberObject.setQuantityRequired(res.getInt("quantityRequired"));
                learnedNumberObject.setNumeralWidth(res.getInt("numeralWidth"));
                // Going through the setters means stored text is passed through autoTrimString
                // again on read.
                learnedNumberObject.setLeadingText(res.getString("leadingText"));
                learnedNumberObject.setStacked(res.getBoolean("stacked"));
                learnedNumberObject.setMultipart(res.getBoolean("multipart"));
                learnedNumberObject.setMultipartCount(res.getInt("multipartCount"));
                learnedNumberObject.setAddSecondLocation(res.getBoolean("addSecondLocation"));
                learnedNumberObject.setFontName(res.getString("fontName"));
                learnedNumberObject.setFontSize(res.getInt("fontSize"));
                learnedNumberObject.setFontColour(res.getString("fontColour"));
                learnedNumberObject.setReverseNumbers(res.getBoolean("reverseNumbers"));
                learnedNumberObject.setAddStandardBack(res.getBoolean("addStandardBack"));
                learnedNumberObject.setFromLeft1(res.getDouble("fromLeft1"));
                learnedNumberObject.setFromLeft2(res.getDouble("fromLeft2"));
                learnedNumberObject.setFromBottom1(res.getDouble("fromBottom1"));
                learnedNumberObject.setFromBottom2(res.getDouble("fromBottom2"));
                learnedNumberObject.setImageRotation1(res.getInt("ImageRotation1"));
                learnedNumberObject.setImageRotation2(res.getInt("ImageRotation2"));

                // Rows are added in whatever order the database returns them; the query has no
                // ORDER BY.
                allObjectsAL.add(learnedNumberObject);
            }
            res.close();
            preparedStmt.close();
        } catch (SQLException ex) {
            // Returns whatever was read so far
        } finally {
            closeDatabaseConnection(conn);
        }
        return allObjectsAL;
    }

    /**
     * Returns the row whose ID matches, or null when no row matches, no connection opens, or the
     * read fails before the first row.
     */
    public LearnedNumberObject selectLearnedNumberObjectByID(int ID) {

        LearnedNumberObject learnedNumberObject = null;
        String tableName = "LEARNEDNUMBEROBJECT";
        // ID is an int, so the concatenated text can only be a number such as "WHERE ID =42".
        String sql = "SELECT * FROM " + tableName + " WHERE ID =" + ID;

        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return learnedNumberObject;
        }
        try {
            // Step 2:Get the Statement
            PreparedStatement preparedStmt = conn.prepareStatement(sql);

            // Step 3:Execute the Query: Create query for db to execute and return any results
            ResultSet res = preparedStmt.executeQuery();
            // Step 4:Process the ResultSet by scrolling down the cursor
            // and iterate through the result set.
            while (res.next()) {
                // A new LearnedNumberObject
                learnedNumberObject = new LearnedNumberObject();

                // ID is the primary key, so at most one row arrives and the loop runs zero or one
                // time.
                learnedNumberObject.setID(res.getInt("ID"));
                learnedNumberObject.setLearnedObjID(res.getInt("learnedObjID"));
                learnedNumberObject.setStartNumber(res.getInt("startNumber"));
                learnedNumberObject.setQuantityRequired(res.getInt("quantityRequired"));
                learnedNumberObject.setNumeralWidth(res.getInt("numeralWidth"));
                learnedNumberObject.setLeadingText(res.getString("leadingText"));
                learnedNumberObject.setStacked(res.getBoolean("stacked"));
                learnedNumberObject.setMultipart(res.getBoolean("multipart"));
                learnedNumberObject.setMultipartCount(res.getInt("multipartCount"));
                learnedNumberObject.setAddSecondLocation(res.getBoolean("addSecondLocation"));
                learnedNumberObject.setFontName(res.getString("fontName"));
                learnedNumberObject.setFontSize(res.getInt("fontSize"));
                learnedNumberObject.setFontColour(res.getString("fontColour"));
                learnedNumberObject.setReverseNumbers(res.getBoolean("reverseNumbers"));
                learnedNumberObject.setAddStandardBack(res.getBoolean("addStandardBack"));
                learnedNumberObject.setFromLeft1(res.getDouble("fromLeft1"));
                learnedNumberObject.setFromLeft2(res.getDouble("fromLeft2"));
                learnedNumberObject.setFromBottom1(res.getDouble("fromBottom1"));
                learnedNumberObject.setFromBottom2(res.getDouble("fromBottom2"));
                learnedNumberObject.setImageRotation1(res.getInt("ImageRotation1"));
                learnedNumberObject.setImageRotation2(res.getInt("ImageRotation2"));
            }
            res.close();
            preparedStmt.close();
        } catch (SQLException ex) {
            // Returns whatever was read so far
        } finally {
            closeDatabaseConnection(conn);
        }
        // A read failure after the object was created returns it with whatever fields were set
        // before the error.
        return learnedNumberObject; // Will return null if nothing found
    }

    /**
     * Returns the number of rows removed: 1 when the ID existed, and 0 when it did not, when no
     * connection opens, or when the delete fails.
     */
    public int deleteLearnedNumberObjectByID(int ID) {
        int delete = 0;
        String tableName = "LEARNEDNUMBEROBJECT";
        // As in the select by ID, the int parameter makes the concatenated statement a plain
        // number comparison.
        String sql = "DELETE FROM " + tableName + " WHERE ID =" + ID;
        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return delete;
        }
        try {
            // Step 2:Get the Statement
            Statement stmt = conn.createStatement();
            // Step 3:delete the specific row:
            delete = stmt.executeUpdate(sql);
            // Not reached if executeUpdate throws; the finally block still closes the connection.
            stmt.close();
        } catch (SQLException ex) {
            // Returns 0 on failure
        } finally {
            closeDatabaseConnection(conn);
        }
        return delete;
    }

    /**
     * Writes every column of the row identified by the argument's rowId, so the argument normally
     * comes from a select method. A fresh object has rowId 0, which matches no row, and the call
     * then returns 0.
     */
    public int updateLearnedNumberObjectByID(LearnedNumberObject learnedNumberObject) {
        int update = 0;
        String tableName = "LEARNEDNUMBEROBJECT";
        // Unquoted identifiers are case-insensitive in SQL, so "LearnedObjID" here names the
        // learnedObjID column. The placeholder order must stay in step with the setter indexes
        // below.
        String sql = "UPDATE " + tableName + " SET "
                + "LearnedObjID=?, "
                + "StartNumber=?, "
                + "QuantityRequired=?, "
                + "NumeralWidth=?, "
                + "LeadingText=?, "
                + "Stacked=?, "
                + "Multipart=?, "
                + "MultipartCount=?, "
                + "AddSecondLocation=?, "
                + "FontName=?, "
                + "FontSize=?, "
                + "FontColour=?, "
                + "ReverseNumbers=?, "
                + "AddStandardBack=?, "
                + "FromLeft1=?, "
                + "FromLeft2=?, "
                + "FromBottom1=?, "
                + "FromBottom2=?, "
                + "ImageRotation1=?, "
                + "ImageRotation2=? "
                + "WHERE ID=?";

        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return update;
        }
        try {
            // Parameters 1 to 20 mirror the insert order; parameter 21 is the WHERE key.
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setInt(1, learnedNumberObject.getLearnedObjID());
            stmt.setInt(2, learnedNumberObject.getStartNumber());
            stmt.setInt(3, learnedNumberObject.getQuantityRequired());
            stmt.setInt(4, learnedNumberObject.getNumeralWidth());
            stmt.setString(5, learnedNumberObject.getLeadingText());
            stmt.setBoolean(6, learnedNumberObject.getStacked());

            stmt.setBoolean(7, learnedNumberObject.getMultipart());
            stmt.setInt(8, learnedNumberObject.getMultipartCount());
            stmt.setBoolean(9, learnedNumberObject.getAddSecondLocation());
            stmt.setString(10, learnedNumberObject.getFontName());
            stmt.setInt(11, learnedNumberObject.getFontSize());
            stmt.setString(12, learnedNumberObject.getFontColour());
            stmt.setBoolean(13, learnedNumberObject.getReverseNumbers());
            stmt.setBoolean(14, learnedNumberObject.getAddStandardBack());
            stmt.setDouble(15, learnedNumberObject.getFromLeft1());
            stmt.setDouble(16, learnedNumberObject.getFromLeft2());
            stmt.setDouble(17, learnedNumberObject.getFromBottom1());

            stmt.setDouble(18, learnedNumberObject.getFromBottom2());
            stmt.setInt(19, learnedNumberObject.getImageRotation1());
            stmt.setInt(20, learnedNumberObject.getImageRotation2());
            // The key comes from getID(), which only the select methods fill in.
            stmt.setInt(21, learnedNumberObject.getID());

            // Returns the number of rows changed: 1 for an existing ID, otherwise 0.
            update = stmt.executeUpdate();

            stmt.close();
        } catch (SQLException ex) {
            // Returns 0 on failure
        } finally {
            closeDatabaseConnection(conn);
        }
        // 0 also covers a missing connection and a SQLException, so callers cannot tell those
        // apart from an unknown ID.
        return update;
    } // END UPDATE_LearnedNumberObject_byID() METHOD

    /**
     * Case-insensitive substring search over leadingText, fontName and fontColour; a row matching
     * any of the three is returned once. Returns an empty list without a connection, or the rows
     * read so far on error.
     */
    public ArrayList<LearnedNumberObject> seearchLearnedNumberObjectObjectsInDatabase(String searchString) {
        ArrayList<LearnedNumberObject> allObjectsAL = new ArrayList<LearnedNumberObject>();
        String tableName = "LEARNEDNUMBEROBJECT";
        // UPPER on each column pairs with the upper-cased pattern so case does not affect
        // matching.
        String sql = "SELECT * FROM " + tableName
                + " WHERE UPPER(LeadingText) LIKE ?"
                + "OR UPPER(FontName) LIKE ?"
                + "OR UPPER(FontColour) LIKE ?";
        // The search text is bound as a parameter, upper-cased here instead of in SQL
        String pattern = ("%" + searchString + "%").toUpperCase();
        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return allObjectsAL;
        }
        try {
            PreparedStatement preparedStmt = conn.prepareStatement(sql);
            // The same pattern fills all three placeholders. Searching "arial" binds "%ARIAL%",
            // which matches a font name "Arial Black". A null searchString becomes the text
            // "%NULL%". Any % or _ typed by the user acts as a LIKE wildcard.
            preparedStmt.setString(1, pattern);
            preparedStmt.setString(2, pattern);
            preparedStmt.setString(3, pattern);
            // Rows come back in database order, as the statement has no ORDER BY.
            ResultSet res = preparedStmt.executeQuery();
            while (res.next()) {
                // A new LearnedNumberObject
                LearnedNumberObject learnedNumberObject = new LearnedNumberObject();
                learnedNumberObject.setID(res.getInt("ID"));
                learnedNumberObject.setLearnedObjID(res.getInt("learnedObjID"));
                learnedNumberObject.setStartNumber(res.getInt("startNumber"));
                learnedNumberObject.setQuantityRequired(res.getInt("quantityRequired"));
                learnedNumberObject.setNumeralWidth(res.getInt("numeralWidth"));
                // Mapping is identical to the other select methods, including trimming through the
                // setters and zero or false for NULL columns.
                learnedNumberObject.setLeadingText(res.getString("leadingText"));
                learnedNumberObject.setStacked(res.getBoolean("stacked"));
                learnedNumberObject.setMultipart(res.getBoolean("multipart"));
                learnedNumberObject.setMultipartCount(res.getInt("multipartCount"));
                learnedNumberObject.setAddSecondLocation(res.getBoolean("addSecondLocation"));
                learnedNumberObject.setFontName(res.getString("fontName"));
                learnedNumberObject.setFontSize(res.getInt("fontSize"));
                learnedNumberObject.setFontColour(res.getString("fontColour"));
                learnedNumberObject.setReverseNumbers(res.getBoolean("reverseNumbers"));
                learnedNumberObject.setAddStandardBack(res.getBoolean("addStandardBack"));
                learnedNumberObject.setFromLeft1(res.getDouble("fromLeft1"));
                learnedNumberObject.setFromLeft2(res.getDouble("fromLeft2"));
                learnedNumberObject.setFromBottom1(res.getDouble("fromBottom1"));
                learnedNumberObject.setFromBottom2(res.getDouble("fromBottom2"));
                learnedNumberObject.setImageRotation1(res.getInt("ImageRotation1"));
                learnedNumberObject.setImageRotation2(res.getInt("ImageRotation2"));

                allObjectsAL.add(learnedNumberObject);
            }
            res.close();
            preparedStmt.close();
        } catch (SQLException ex) {
            // Returns whatever was read so far
        } finally {
            closeDatabaseConnection(conn);
        }
        // Never null; an empty list means no match, no connection, or a failure before the first
        // row.
        return allObjectsAL;
    }

    /**
     * Several rows can share a learnedObjID, so this returns only the last row the query delivers,
     * or null if none match.
     */
    public LearnedNumberObject selectLearnedNumberObjectByLearnedObjID(int value) {
        LearnedNumberObject learnedNumberObject = null;
        String tableName = "LEARNEDNUMBEROBJECT";
        // value is an int, so the concatenated condition is always a plain number comparison.
        String sql = "SELECT * FROM " + tableName
                + " WHERE LearnedObjID =" + value;

        Connection conn = openDatabaseConnection();
        if (conn == null) {
            return learnedNumberObject;
        }
        try {

            PreparedStatement preparedStmt = conn.prepareStatement(sql);
            ResultSet res = preparedStmt.executeQuery();
            while (res.next()) {
                // Each row replaces the previous object, so earlier matches are discarded and the
                // last one read wins.
                learnedNumberObject = new LearnedNumberObject();
                learnedNumberObject.setID(res.getInt("ID"));
                learnedNumberObject.setLearnedObjID(res.getInt("learnedObjID"));
                learnedNumberObject.setStartNumber(res.getInt("startNumber"));
                learnedNumberObject.setQuantityRequired(res.getInt("quantityRequired"));
                learnedNumberObject.setNumeralWidth(res.getInt("numeralWidth"));
                learnedNumberObject.setLeadingText(res.getString("leadingText"));
                learnedNumberObject.setStacked(res.getBoolean("stacked"));
                learnedNumberObject.setMultipart(res.getBoolean("multipart"));
                learnedNumberObject.setMultipartCount(res.getInt("multipartCount"));
                learnedNumberObject.setAddSecondLocation(res.getBoolean("addSecondLocation"));
                learnedNumberObject.setFontName(res.getString("fontName"));
                learnedNumberObject.setFontSize(res.getInt("fontSize"));
                learnedNumberObject.setFontColour(res.getString("fontColour"));
                learnedNumberObject.setReverseNumbers(res.getBoolean("reverseNumbers"));
                learnedNumberObject.setAddStandardBack(res.getBoolean("addStandardBack"));
                learnedNumberObject.setFromLeft1(res.getDouble("fromLeft1"));
                learnedNumberObject.setFromLeft2(res.getDouble("fromLeft2"));
                learnedNumberObject.setFromBottom1(res.getDouble("fromBottom1"));
                learnedNumberObject.setFromBottom2(res.getDouble("fromBottom2"));
                learnedNumberObject.setImageRotation1(res.getInt("ImageRotation1"));
                learnedNumberObject.setImageRotation2(res.getInt("ImageRotation2"));
            }
            res.close();
            preparedStmt.close();
        } catch (SQLException ex) {
            // Returns whatever was read so far
        } finally {
            closeDatabaseConnection(conn);
        }
        // null means no matching row, no connection, or a failure before the first row was read.
        return learnedNumberObject;
    }

}
