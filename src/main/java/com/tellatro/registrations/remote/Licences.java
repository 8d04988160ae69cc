package com.tellatro.registrations.remote;

import ie.rennotec.imposedxd.PyxisPaths;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Serves both as one row of the Licences table and as the data-access code for it; each database
 * method opens its own connection and closes it in a finally block.
 */
public class Licences implements PyxisPaths {

    /**
     * Validation messages only accumulate here; it starts with a header line and nothing in this
     * class clears it.
     */
    private String errors;
    private static String lineSeparator = String.format("%n");

    public Licences()  {
        errors = "Please fix the following errors:" + lineSeparator + lineSeparator;
    }

    /**
     * The boolean's value is never read; any call to this constructor tries to create the table,
     * and a SQLException is discarded.
     */
    public Licences(boolean createTable) {
        errors = "Please fix the following errors:" + lineSeparator + lineSeparator;
        try {
            createLICENCES_TABLE();
        } catch (SQLException ex) {
        }
    }

    private int app_Id;
    private int user_Id;
    private boolean state;
    private String expiry_Date;
    private int licence_Id;
    private int id;

    public void setApp_Id(int app_Id) {
        this.app_Id = app_Id;
    }

    public int getApp_Id() {
        return app_Id;
    }

    public void setUser_Id(int user_Id) {
        this.user_Id = user_Id;
    }

    public int getUser_Id() {
        return user_Id;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }

    /**
     * The length check only appends to errors; an over-long value is still stored. The limit of
     * 100 matches the VARCHAR(100) column.
     */
    public void setExpiry_Date(String expiry_Date) {
        this.isStringTooLong(expiry_Date, "Expiry_Date", 100);
        this.expiry_Date = expiry_Date;
    }

    public String getExpiry_Date() {
        return expiry_Date;
    }

    public void setLicence_Id(int licence_Id) {
        this.licence_Id = licence_Id;
    }

    public int getLicence_Id() {
        return licence_Id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    /**
     * Length is measured after trimming, so 100 characters plus trailing spaces passes. A null
     * value records no error.
     */
    protected void isStringTooLong(String fieldValue, String fieldName, int length) {
        if (fieldValue == null)
            return;

        if (fieldValue.trim().length() > length)
            this.errors = this.errors + "The value for " + fieldName + " is too long."
                    + lineSeparator;

    }

//////////////////////////////////////////////////////////////////////////////////////
// Methods for type String    
    protected void isValueEmpty(String fieldValue, String fieldName) {
        // Both null and whitespace-only strings count as blank.
        if (fieldValue == null)
            this.errors = this.errors + "The field " + fieldName + " cannot be blank." + lineSeparator;
        else if (fieldValue.trim().length() == 0)
            this.errors = this.errors + "The field " + fieldName + " cannot be blank." + lineSeparator;
    }

//////////////////////////////////////////////////////////////////////////////////////
// Methods for type int  
    protected void isValueEmpty(int fieldValue, String fieldName) {
        // Negative values also fail, with the same "cannot be zero" message.
        if (fieldValue <= 0)
            this.errors = this.errors + "The field " + fieldName + " cannot be zero." + lineSeparator;
    }

//////////////////////////////////////////////////////////////////////////////////////
// Methods for type float

    protected void isValueEmpty(float fieldValue, String fieldName) {
        // Anything below 0.001 fails, so 0.0005, zero and negatives all record an error.
        if (fieldValue < 0.001f)
            this.errors = this.errors + "The 'float' value for field, " + fieldName + ", is too small."
                    + lineSeparator;
    }


//////////////////////////////////////////////////////////////////////////////////////
// Methods for type double
    protected void isValueEmpty(double fieldValue, String fieldName) {
        if (fieldValue < 0.001)
            this.errors = this.errors + "The 'double' value for field, " + fieldName + ", is too small."
                    + lineSeparator;
    }


    /**
     * The decision uses the trimmed length but the cut is made on the untrimmed value. With
     * numberOfChars 5, "abc   " is kept whole at 6 characters, while "  abcdef" becomes "  abc".
     * Null becomes "".
     */
    protected String autoTrimString(String value, int numberOfChars) {
        if (value == null)
            return "";

        // auto trim the String to be numberOfChars characters or less

        // check the length of the string and trim as appropriate
        if (value.trim().length() > numberOfChars) {
            value = value.substring(0, numberOfChars);
        }
        return value;
    }


    /**
     * A value equal to minimumValue passes.
     */
    protected void isValueTooLow(double value, String fieldName, double minimumValue) {

        if (value < minimumValue) {
            this.errors = this.errors + "The value for field, " + fieldName + ", is less than the minimum value allowed."
                    + lineSeparator;
        }
    }

    /**
     * A value equal to maximumValue passes.
     */
    protected void isValueTooHigh(double value, String fieldName, double maximumValue) {

        if (value > maximumValue) {
            this.errors = this.errors + "The value for field, " + fieldName + ", is greater than the maximum value allowed."
                    + lineSeparator;
        }
    }

//////////////////////////////////////////////////////////////////////////    
// Generic Methods that can be used for all database apps 
//////////////////////////////////////////////////////////////////////////

    public int getColumnCountFromTable(String tableName) {

        // Returns -1 when no connection is available and 0 after a SQLException. The column count
        // comes from statement metadata, so the query is never executed.
        int columnCount = 0;

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return -1;

        try {

            // create statement
            String sqlQuery = "SELECT * FROM " + tableName;
            PreparedStatement stmt = con.prepareStatement(sqlQuery);
            ResultSetMetaData metadata = stmt.getMetaData();

            //get the count of the columns
            columnCount = metadata.getColumnCount();
            stmt.close();

        } catch (SQLException ex) {
        } finally {
            this.closeDatabaseConnection(con);
        }

        return columnCount;

    }

    public boolean addColumnToTable(String tableName, String columnNameAndType) {

        String sqlQuery = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;

        boolean success = false;

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return false;

        try {

            // create statement
            Statement stmt = con.createStatement();
            stmt.execute(sqlQuery);
            success = true; // execute returns false for DDL; no exception means the column was added
            stmt.close();

        } catch (SQLException ex) {
        } finally {
            this.closeDatabaseConnection(con);
        }

        return success;
    }


    /**
     * Every database method gets its connection here; a null result makes each caller return its
     * own failure value at once.
     */
    protected Connection openDatabaseConnection() {
        Connection connection = DBConnectionObject.geConnection();
        return connection;
    }


    public  void createLICENCES_TABLE () throws SQLException  {
        String tableName = "Licences";

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return;

        DatabaseMetaData dbmd = con.getMetaData();

        //Check if table exist
        String userName = "APP";
        // The table is created only when this lookup returns no row; an existing table is left as
        // it is, columns included.
        ResultSet rs = dbmd.getTables(null, userName, tableName, null);

        if (!rs.next()) {

            //create tables
            Statement st = con.createStatement();

            // LICENCE_ID is generated by the database starting at 1.
            String sqlQuery ="create table "+ tableName +"(LICENCE_ID INTEGER NOT NULL AUTO_INCREMENT,"
                    +"		App_Id INT,"
                    +"		User_Id INT,"
                    +"		State BOOLEAN,"
                    +"		Expiry_Date VARCHAR(100),"
                    +"		id INT,"

                    +"		PRIMARY KEY (LICENCE_ID)"

                    +"		) AUTO_INCREMENT=1";

            boolean success = st.execute(sqlQuery);
            st.close();

            // check if tables created
            if (success) {
                System.out.println("The " + tableName + " TABLE has been created.");
            } else {
                System.out.println("The " + tableName + " TABLE was NOT created.");
            }

        }
        rs.close();

        this.closeDatabaseConnection(con);
        return;
    }


    /**
     * Returns -1 without a connection, 0 after a failure or when no key comes back, and otherwise
     * the generated LICENCE_ID. The argument's own Licence_Id is not sent.
     */
    public int insertNewLicences(Licences licences) {
        int idInserted = 0;

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return -1;

        String tableName = "LICENCES";
        String query = "insert into " + tableName + "(App_Id,User_Id,State,Expiry_Date,id) VALUES (?,?,?,?,?)";

        PreparedStatement stmt;
        try {
            stmt = con.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);

            stmt.setInt(1, licences.getApp_Id());
            stmt.setInt(2, licences.getUser_Id());
            stmt.setBoolean(3, licences.getState());
            stmt.setString(4, licences.getExpiry_Date());
            stmt.setInt(5, licences.getId());

            int executeUpdate = stmt.executeUpdate();
            if (executeUpdate == 1) {
                ResultSet rs = stmt.getGeneratedKeys();
                int lastInsertId;

                // A single-row insert yields one key; if more came back, the last one would win.
                while (rs.next()) {
                    lastInsertId = rs.getInt(1);
                    idInserted = lastInsertId;
                }
                rs.close();

            }

            stmt.close();

        } catch (SQLException ex) {
        } finally {
            this.closeDatabaseConnection(con);
        }//end finally

        // method returns 0 if an exception occurs, otherwise returns the value of the PK
        // that was generated automatically for this ResultSet
        return idInserted;
    }


    // method to retrieve and return all objects of the Licences in the database
    public ArrayList<Licences> selectAllLicencesObjectsFromDatabase() {

        // Null means no connection. A SQLException part-way through returns the rows read so far,
        // possibly an empty list.
        ArrayList<Licences> allObjectsAL = new ArrayList();

        String tableName = "Licences";
        String sql = "SELECT * FROM  " + tableName + " ORDER BY LICENCE_ID";

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return null;

        try {

            // create the prepared statement using the connection
            PreparedStatement preparedStmt;
            preparedStmt = con.prepareStatement(sql);

            // execute the prepared statement
            ResultSet res = preparedStmt.executeQuery();
            while (res.next()) {
                Licences licences = new Licences();

                licences.setApp_Id(res.getInt("App_Id"));

                licences.setUser_Id(res.getInt("User_Id"));

                licences.setState(res.getBoolean("State"));

                // Loaded values also pass through the length check, which writes into the new
                // object's errors.
                licences.setExpiry_Date(res.getString("Expiry_Date"));

                licences.setLicence_Id(res.getInt("Licence_Id"));

                licences.setId(res.getInt("id"));

                //add the Licences object to the ArrayList
                allObjectsAL.add(licences);
            }
            res.close();
            preparedStmt.close();

        } catch (SQLException ex) {
        } finally {
            this.closeDatabaseConnection(con);
        }//end finally

        //returns null if no connection is available, otherwise the list of Licences objects read
        return allObjectsAL;
    }


    // method to retrieve and return one object of the Licences by PK
    public Licences selectLicencesByID(int id) {
        // Returns null both when no row matches and after a SQLException.
        Licences licences = null;

        String tableName = "Licences";
        String sql = "SELECT * FROM " + tableName + " WHERE Licence_Id =" + id;

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return null;

        try {

            // create the prepared statement using the connection
            PreparedStatement preparedStmt;
            preparedStmt = con.prepareStatement(sql);

            // execute the prepared statement
            ResultSet res = preparedStmt.executeQuery();
            while (res.next()) {
                licences = new Licences();

                licences.setApp_Id(res.getInt("App_Id"));

                licences.setUser_Id(res.getInt("User_Id"));

                licences.setState(res.getBoolean("State"));

                licences.setExpiry_Date(res.getString("Expiry_Date"));

                licences.setLicence_Id(res.getInt("Licence_Id"));

                licences.setId(res.getInt("id"));

            }
            res.close();
            preparedStmt.close();

        } catch (SQLException ex) {
        } finally {
            this.closeDatabaseConnection(con);
        }//end finally

        //returns null if no record was found, otherwise a Licences object is returned
        return licences;
    }


    // method to delete one instance of the Licences by PK
    public int deleteLicencesByID(int id) {
        // Returns -1 without a connection, and 0 when no row matched or a SQLException occurred.
        int delete = 0;

        String tableName = "Licences";
        String sql = "DELETE FROM " + tableName + " WHERE Licence_Id =" + id;

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return -1;

        try {

            // create the statement using the connection
            Statement stmt = con.createStatement();

            // execute the statement
            delete = stmt.executeUpdate(sql);

            if (delete == 1) {
                System.out.println("Licences number " + id + " has been successfully deleted.");
            }
            stmt.close();

        } catch (SQLException ex) {
        } finally {
            this.closeDatabaseConnection(con);
        }//end finally

        //return the number of rows deleted
        return delete;
    }

    // method to update one instance of the Licences by PK
    public int updateLicencesByID(Licences licences) {
        // Licence_Id only selects the row; every other column, id included, is overwritten with
        // this object's values. Returns 0 when no row matched or on error.
        int update = 0;

        String tableName = "Licences";
        String sql = "UPDATE " + tableName + " SET App_Id=?, User_Id=?, State=?, Expiry_Date=?, Id=? WHERE Licence_Id=?";

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return -1;

        try {
            PreparedStatement stmt = con.prepareStatement(sql);

            stmt.setInt(1, licences.getApp_Id());
            stmt.setInt(2, licences.getUser_Id());
            stmt.setBoolean(3, licences.getState());
            stmt.setString(4, licences.getExpiry_Date());
            stmt.setInt(5, licences.getId());
            stmt.setInt(6, licences.getLicence_Id());

            update = stmt.executeUpdate();
            if (update == 1) {
                System.out.println("The object was updated");
            }
            stmt.close();

        } catch (SQLException ex) {
        } finally {
            this.closeDatabaseConnection(con);
        }//end finally

        // method returns 0 if an exception occurs, otherwise returns the number of rows updated(1)
        return update;
    }


    // method that searches the database for instances of the Licences that meet search parameters
//      returning a Licences ArrayList
    public ArrayList<Licences> seearchLicencesObjectsInDatabase(String searchString) {

        // Matches the search text anywhere in Expiry_Date, ignoring case. % and _ in searchString
        // act as wildcards, and a null searchString searches for the text "null".
        ArrayList<Licences> allObjectsAL = new ArrayList();

        String tableName = "Licences";
        String sql =
            "SELECT * FROM " + tableName + " WHERE UPPER(Expiry_Date) LIKE UPPER (?)";

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return null;

        try {

            // create the prepared statement using the connection
            PreparedStatement preparedStmt;
            preparedStmt = con.prepareStatement(sql);
            preparedStmt.setString(1, "%" + searchString + "%");

            // execute the prepared statement
            ResultSet res = preparedStmt.executeQuery();
            while (res.next()) {
                Licences licences = new Licences();

                licences.setApp_Id(res.getInt("App_Id"));

                licences.setUser_Id(res.getInt("User_Id"));

                licences.setState(res.getBoolean("State"));

                licences.setExpiry_Date(res.getString("Expiry_Date"));

                licences.setLicence_Id(res.getInt("Licence_Id"));

                licences.setId(res.getInt("id"));

                //add the Licences object to the ArrayList
                allObjectsAL.add(licences);
            }
            res.close();
            preparedStmt.close();

        } catch (SQLException ex) {
        } finally {
            this.closeDatabaseConnection(con);
        }//end finally

        //returns null if no connection is available, otherwise the list of matching Licences objects
        return allObjectsAL;
    }


// method to retrieve and return one object of the Licences by FK
    public Licences selectLicencesByApp_Id(int value) {
        // App_Id need not be unique and there is no ORDER BY, so with several matches the last row
        // read is returned.
        Licences licences = null;

        String tableName = "Licences";
        String sql = "SELECT * FROM " + tableName + " WHERE App_Id =" + value;

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return null;

        try {

            // create the prepared statement using the connection
            PreparedStatement preparedStmt;
            preparedStmt = con.prepareStatement(sql);

            // execute the prepared statement
            ResultSet res = preparedStmt.executeQuery();
            while (res.next()) {
                licences = new Licences();

                licences.setApp_Id(res.getInt("App_Id"));

                licences.setUser_Id(res.getInt("User_Id"));

                licences.setState(res.getBoolean("State"));

                licences.setExpiry_Date(res.getString("Expiry_Date"));

                licences.setLicence_Id(res.getInt("Licence_Id"));

                licences.setId(res.getInt("id"));

            }
            res.close();
            preparedStmt.close();

        } catch (SQLException ex) {
        } finally {
            this.closeDatabaseConnection(con);
        }//end finally

        //returns null if no record was found, otherwise a Licences object is returned
        return licences;
    }



// method to get the next number
    public int getNextNumber() {
        // Predicts the next LICENCE_ID as the current maximum plus one, e.g. 41 gives 42. The
        // database generates LICENCE_ID itself, so the number it assigns may differ from this one.
        int nextNumber = -1;

        // get connection
        Connection con = this.openDatabaseConnection();
        if (con == null)
            return -1;

        String tableName = "Licences";
        String sql = "SELECT MAX(Licence_Id) AS Licence_Id FROM " + tableName;

        try {

            Statement selectNumber = con.createStatement();

            ResultSet res = selectNumber.executeQuery(sql);
            while (res.next()) {
                //increase the returned value by 1
                nextNumber = res.getInt("Licence_Id") + 1;
            }

            // close statement and connection
            if (res != null) {
                try {
                    res.close();
                } catch (SQLException ex) {
                }
            }
            if (selectNumber != null) {
                try {
                    selectNumber.close();
                } catch (SQLException ex) {
                }
            }

            // An empty table gives a NULL maximum, read as 0, so the result is 1.
            if (nextNumber <= 0) {
                nextNumber = 1;
            }
            this.closeDatabaseConnection(con);
            return nextNumber;

        } catch (SQLException ex) {
        }

        // reached only if an exception occurs
        return nextNumber;
    }


    /**
     * One line per column field, using the platform line separator; errors is not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("App_Id value => " + this.app_Id + String.format("%n"));

        sb.append("User_Id value => " + this.user_Id + String.format("%n"));

        sb.append("State value => " + this.state + String.format("%n"));

        sb.append("Expiry_Date value => " + this.expiry_Date + String.format("%n"));

        sb.append("Licence_Id value => " + this.licence_Id + String.format("%n"));

        sb.append("id value => " + this.id + String.format("%n"));

        return sb.toString();
    }

}
