/*
 * Both fields start as "" and have only setters, so a value once set cannot be read back through
 * this class.
 */
package sipl.walkaroo.properties;

/**
 * A user row of the login table.
 */
public class PODUser {

    private String UserID = "";
    private String Password = "";

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
