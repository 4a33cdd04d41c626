/*
 * A plain carrier for one packet's values; DataBaseHandlerInsert reads it through its getters to
 * build POD rows. The thirteen-argument constructor fills the fields of a pending list download,
 * and every other field is set one by one. InvoiceDate through Time have getters and setters, but
 * from IsUpdatedOnLive on there are only setters, so those values go in but cannot be read back
 * through this class. Nothing here checks or converts a value: numbers, dates, coordinates and
 * flags are all kept as strings exactly as given.
 */
package sipl.walkaroo.properties;

/**
 * One packet (POD) row of the local PODDetail table, or a packet read from the server. Text
 * values start as "", so a value the source never set goes out as an empty request parameter,
 * not as null.
 */
public class PodGetterSetter {

    /**
     * Row number of the packet; it has a setter but no getter, stays 0 until setId is called, and
     * none of the inserts in DataBaseHandlerInsert write it.
     */
    private int Id;
    /**
     * InvoiceDate through DealerPODNumber are the thirteen values the constructor fills and
     * addRecordIntoPODPendingDetail writes, in the same order.
     */
    private String InvoiceDate = "";
    private String InvoiceNumber = "";
    private String BillingNumber = "";
    private String BilledQuantity = "";
    private String ReceivedQuantity = "";
    private String TransporterCode = "";
    private String TransporterName = "";
    private String VehicleNumber = "";
    private String WaybillNumber = "";
    private String LRNumber = "";
    private String ExpectedDeliveryDate = "";
    private String ActualDeliveryDate = "";
    private String DealerPODNumber = "";
    /**
     * PktStatus is set only through its setter; DeliveredUnList stores it and
     * deleteOldDeliveredList selects rows by it.
     */
    private String PktStatus = "";
    /**
     * Comments through Time are capture values with both getter and setter; none of the shown
     * inserts write them to the POD table.
     */
    private String Comments = "";
    private String MismatchReason = "";
    private String MismatchSerialNo = "";
    private String Signature = "";
    private String InvoicePic = "";
    private String LrPic = "";
    private String TruckPic = "";
    private String Date = "";
    private String Time = "";
    /**
     * IsUpdatedOnLive is text here, matching the "0" and "1" strings the handlers write to its
     * column; IsUpdate has no field in this class.
     */
    private String IsUpdatedOnLive = "";
    private String Latitude = "";
    private String Longitude = "";
    private String AwbNo = "";
    private String PODPic = "";
    private String OptionalPic = "";
    /**
     * Amounts such as CODAmount, RecieveAmount and InvoiceAmount are strings, so "12.50" and "abc"
     * are both accepted, and no sum or rounding happens here.
     */
    private String CODAmount = "";
    private String ECode = "";
    private String RCName = "";
    private String RCRelation = "";
    private String RCPhone = "";
    private String RCRemarks = "";
    private String DeliveryTime = "";
    private String PaymentType = "";
    private String RecieveAmount = "";
    private String IMEINo = "";
    private String IDProofType = "";
    private String IDProofNo = "";
    private String PODRemarks = "";
    private String Consignee = "";
    private String Address = "";
    private String Phone = "";
    private String InvoiceAmount = "";
    private String RunsheetNo = "";
    private String RunsheetDate = "";
    private String BranchAddress = "";
    private String PinCode = "";

    /**
     * Leaves Id at 0 and every text field at "", for building a packet field by field.
     */
    public PodGetterSetter() {
    }

    /**
     * A pending packet as the PendingList answer gives it, in the order funcGetPod reads it.
     */
    public PodGetterSetter(String InvoiceDate, String InvoiceNumber, String BillingNumber,
                           String BilledQuantity, String ReceivedQuantity, String TransporterCode,
                           String TransporterName, String VehicleNumber, String WaybillNumber,
                           String LRNumber, String ExpectedDeliveryDate, String ActualDeliveryDate,
                           String DealerPODNumber) {
        // All thirteen parameters are Strings, so only their position ties them to a field:
        // swapping, say, WaybillNumber and LRNumber at the call compiles and stores each in the
        // other's column. A null argument replaces the "" default, and the fields not listed keep
        // it.
        this.InvoiceDate = InvoiceDate;
        this.InvoiceNumber = InvoiceNumber;
        this.BillingNumber = BillingNumber;
        this.BilledQuantity = BilledQuantity;
        this.ReceivedQuantity = ReceivedQuantity;
        this.TransporterCode = TransporterCode;
        this.TransporterName = TransporterName;
        this.VehicleNumber = VehicleNumber;
        this.WaybillNumber = WaybillNumber;
        this.LRNumber = LRNumber;
        this.ExpectedDeliveryDate = ExpectedDeliveryDate;
        this.ActualDeliveryDate = ActualDeliveryDate;
        this.DealerPODNumber = DealerPODNumber;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Each getter returns the field as stored: "" if it was never set, or null if a setter or the
     * constructor was given null.
     */
    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public void setInvoiceDate(String InvoiceDate) {
        this.InvoiceDate = InvoiceDate;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public void setInvoiceNumber(String InvoiceNumber) {
        this.InvoiceNumber = InvoiceNumber;
    }

    public String getBillingNumber() {
        return BillingNumber;
    }

    public void setBillingNumber(String BillingNumber) {
        this.BillingNumber = BillingNumber;
    }

    public String getBilledQuantity() {
        return BilledQuantity;
    }

    public void setBilledQuantity(String BilledQuantity) {
        this.BilledQuantity = BilledQuantity;
    }

    public String getReceivedQuantity() {
        return ReceivedQuantity;
    }

    public void setReceivedQuantity(String ReceivedQuantity) {
        this.ReceivedQuantity = ReceivedQuantity;
    }

    public String getTransporterCode() {
        return TransporterCode;
    }

    public void setTransporterCode(String TransporterCode) {
        this.TransporterCode = TransporterCode;
    }

    public String getTransporterName() {
        return TransporterName;
    }

    public void setTransporterName(String TransporterName) {
        this.TransporterName = TransporterName;
    }

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String VehicleNumber) {
        this.VehicleNumber = VehicleNumber;
    }

    public String getWaybillNumber() {
        return WaybillNumber;
    }

    public void setWaybillNumber(String WaybillNumber) {
        this.WaybillNumber = WaybillNumber;
    }

    public String getLRNumber() {
        return LRNumber;
    }

    /**
     * LRNumber is the key DataBaseHandlerUpdate matches on, so every stored row sharing this value
     * is flagged together.
     */
    public void setLRNumber(String LRNumber) {
        this.LRNumber = LRNumber;
    }

    public String getExpectedDeliveryDate() {
        return ExpectedDeliveryDate;
    }

    public void setExpectedDeliveryDate(String ExpectedDeliveryDate) {
        this.ExpectedDeliveryDate = ExpectedDeliveryDate;
    }

    public String getActualDeliveryDate() {
        return ActualDeliveryDate;
    }

    public void setActualDeliveryDate(String ActualDeliveryDate) {
        this.ActualDeliveryDate = ActualDeliveryDate;
    }

    public String getDealerPODNumber() {
        return DealerPODNumber;
    }

    public void setDealerPODNumber(String DealerPODNumber) {
        this.DealerPODNumber = DealerPODNumber;
    }

    public String getPktStatus() {
        return PktStatus;
    }

    /**
     * Unlike the thirteen constructor fields, PktStatus must be set by hand before
     * DeliveredUnList; otherwise the stored row carries no real status for deleteOldDeliveredList
     * to match.
     */
    public void setPktStatus(String PktStatus) {
        this.PktStatus = PktStatus;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String Comments) {
        this.Comments = Comments;
    }

    public String getMismatchReason() {
        return MismatchReason;
    }

    public void setMismatchReason(String MismatchReason) {
        this.MismatchReason = MismatchReason;
    }

    public String getMismatchSerialNo() {
        return MismatchSerialNo;
    }

    public void setMismatchSerialNo(String MismatchSerialNo) {
        this.MismatchSerialNo = MismatchSerialNo;
    }

    /**
     * Signature and the picture fields hold text, so SignatureGesture's PNG bytes must be turned
     * into a string outside this class before they can be set.
     */
    public String getSignature() {
        return Signature;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    public String getInvoicePic() {
        return InvoicePic;
    }

    public void setInvoicePic(String InvoicePic) {
        this.InvoicePic = InvoicePic;
    }

    public String getLrPic() {
        return LrPic;
    }

    public void setLrPic(String LrPic) {
        this.LrPic = LrPic;
    }

    public String getTruckPic() {
        return TruckPic;
    }

    public void setTruckPic(String TruckPic) {
        this.TruckPic = TruckPic;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public void setIsUpdatedOnLive(String IsUpdatedOnLive) {
        this.IsUpdatedOnLive = IsUpdatedOnLive;
    }

    /**
     * Coordinates are text here, while GPSTracker holds doubles, so a value must be turned into a
     * string before it can be set.
     */
    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public void setAwbNo(String AwbNo) {
        this.AwbNo = AwbNo;
    }

    public void setPODPic(String PODPic) {
        this.PODPic = PODPic;
    }

    public void setOptionalPic(String OptionalPic) {
        this.OptionalPic = OptionalPic;
    }

    public void setCODAmount(String CODAmount) {
        this.CODAmount = CODAmount;
    }

    public void setECode(String ECode) {
        this.ECode = ECode;
    }

    public void setRCName(String RCName) {
        this.RCName = RCName;
    }

    public void setRCRelation(String RCRelation) {
        this.RCRelation = RCRelation;
    }

    public void setRCPhone(String RCPhone) {
        this.RCPhone = RCPhone;
    }

    public void setRCRemarks(String RCRemarks) {
        this.RCRemarks = RCRemarks;
    }

    public void setDeliveryTime(String DeliveryTime) {
        this.DeliveryTime = DeliveryTime;
    }

    public void setPaymentType(String PaymentType) {
        this.PaymentType = PaymentType;
    }

    public void setRecieveAmount(String RecieveAmount) {
        this.RecieveAmount = RecieveAmount;
    }

    /**
     * Stored as given, with no check on length or digits.
     */
    public void setIMEINo(String IMEINo) {
        this.IMEINo = IMEINo;
    }

    public void setIDProofType(String IDProofType) {
        this.IDProofType = IDProofType;
    }

    public void setIDProofNo(String IDProofNo) {
        this.IDProofNo = IDProofNo;
    }

    public void setPODRemarks(String PODRemarks) {
        this.PODRemarks = PODRemarks;
    }

    public void setConsignee(String Consignee) {
        this.Consignee = Consignee;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setInvoiceAmount(String InvoiceAmount) {
        this.InvoiceAmount = InvoiceAmount;
    }

    /**
     * RunsheetNo and RunsheetDate are separate free text, so the date is not parsed or checked
     * against the runsheet.
     */
    public void setRunsheetNo(String RunsheetNo) {
        this.RunsheetNo = RunsheetNo;
    }

    public void setRunsheetDate(String RunsheetDate) {
        this.RunsheetDate = RunsheetDate;
    }

    public void setBranchAddress(String BranchAddress) {
        this.BranchAddress = BranchAddress;
    }

    /**
     * Last of the setter-only fields; PinCode is text, so leading zeros are kept.
     */
    public void setPinCode(String PinCode) {
        this.PinCode = PinCode;
    }
}
