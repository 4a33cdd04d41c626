/*
 * A field-only holder: DocketID starts at 0 and both flags start false until the screen sets them.
 */
package sipl.walkaroo.properties;

/**
 * One ticked row of a packet table. DocketID is the row number the screen gives the checkbox; the
 * text values start as "" because the screens trim and concat them. isClose is the flag
 * NewCaseListActivity.checkSelected sets.
 */
public class DocketNoModel {

    public int DocketID;
    public String EDocket = "";
    public String RecQuantity = "";
    public String VehicleNo = "";
    public String InvoiceNo = "";
    public boolean isChecked;
    public boolean isClose;
}
