/*
 * Two public text fields, both empty until a caller sets them.
 */
package sipl.walkaroo.properties;

/**
 * One suggestion row of the dealer or transporter field, as the server writes it ("CODE : Name").
 */
public class DealerInfo {

    public String DealerCN = "";
    public String TransporterCN = "";
}
