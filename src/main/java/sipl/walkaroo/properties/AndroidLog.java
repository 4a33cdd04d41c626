/*
 * A write-only holder: every field starts as "" and has only a setter, so a field left unset stays
 * empty rather than null, and nothing in the class reads the values back.
 */
package sipl.walkaroo.properties;

/**
 * One row of the local AndroidLog table.
 */
public class AndroidLog {

    private String Ecode = "";
    private String LogText = "";
    private String ServiceRequestTime = "";
    private String ServiceResponseTime = "";
    private String LogType = "";
    private String ConnectionUsed = "";
    private String CreatedDate = "";

    /**
     * Each setter stores its argument as given, so passing null replaces the empty default.
     */
    public void setEcode(String ecode) {
        Ecode = ecode;
    }

    public void setLogText(String logText) {
        LogText = logText;
    }

    public void setServiceRequestTime(String serviceRequestTime) {
        ServiceRequestTime = serviceRequestTime;
    }

    public void setServiceResponseTime(String serviceResponseTime) {
        ServiceResponseTime = serviceResponseTime;
    }

    public void setLogType(String logType) {
        LogType = logType;
    }

    public void setConnectionUsed(String connectionUsed) {
        ConnectionUsed = connectionUsed;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
