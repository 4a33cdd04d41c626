/*
 * The private fields start as "" and can be set but not read back through this class;
 * IsUpdatedOnLive is kept as text, like the POD table's flag.
 */
package sipl.walkaroo.properties;

/**
 * One row of the local invoice entry table. Latitude and Longitude are read and written directly.
 */
public class InvoiceEntryGetterSetter {

    private String Invoiceno = "";
    private String Amtrecieve = "";
    private String ReciptImg = "";
    private String IsUpdatedOnLive = "";
    private String PaymentMode = "";
    /**
     * These are public, so any code holding the object can replace them with any string, null
     * included.
     */
    public String Latitude = "";
    public String Longitude = "";

    public void setInvoiceno(String invoiceno) {
        Invoiceno = invoiceno;
    }

    public void setAmtrecieve(String amtrecieve) {
        Amtrecieve = amtrecieve;
    }

    public void setReciptImg(String reciptImg) {
        ReciptImg = reciptImg;
    }

    public void setIsUpdatedOnLive(String isUpdatedOnLive) {
        IsUpdatedOnLive = isUpdatedOnLive;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }
}
