/*
 * Holds only constants and two static getters. Every address is built by appending a name to
 * BaseURL, so changing BaseURL moves all of them together.
 */
package sipl.walkaroo.configuration;

/**
 * Where the company's web API lives and the names of its calls. Every request carries AccessKey;
 * CommonAPI answers the list named by CallType.
 */
public class ApplicationConfiguration {

    /**
     * The web API's base address. It points at this machine, where the stand-in server of
     * stubs/server listens.
     */
    public static final String BaseURL = "http://127.0.0.1:8089/WalkarooAPI/";

    public static final String AccessKey = "WalkarooAndroid";

    /**
     * Endpoint addresses for the POST calls; the status updates and delivery confirmations each
     * have their own path instead of a CallType.
     */
    public static final String CommonAPI = BaseURL + "CommonAPI";
    public static final String UpdateStatus = BaseURL + "UpdateStatus";
    public static final String UpdatePickUpStatus = BaseURL + "UpdatePickUpStatus";
    public static final String DeliveryConfirmation = BaseURL + "DeliveryConfirmation";
    public static final String DealerConfirmationInBulk = BaseURL + "DealerConfirmationInBulk";

    // CallType values of CommonAPI
    public static final String PendingList = "PendingList";
    public static final String GetPacketStatus = "GetPacketStatus";
    public static final String GetMismatchReason = "GetMismatchReason";
    public static final String GetRcRelation = "GetRcRelation";
    public static final String GetDealer = "GetDealer";
    public static final String GetTransporter = "GetTransporter";
    public static final String PickUpList = "PickUpList";
    public static final String DelConfirmList = "DelConfirmList";
    public static final String PendingListForDealer = "PendingListForDealer";
    public static final String DeliveredList = "DeliveredList";
    public static final String UnDeliveredList = "UnDeliveredList";

    /**
     * Returns a fixed namespace string kept apart from BaseURL, so moving the server does not
     * change it.
     */
    public static String GetNameSpace() {
        return "http://tempuri.org/";
    }

    /**
     * The address of the stored-procedure service that ServiceRequestResponse calls.
     */
    public static String GetURL() {
        // Built on each call from BaseURL, and always gives the same result since BaseURL is
        // final.
        return BaseURL + "Service";
    }
}
