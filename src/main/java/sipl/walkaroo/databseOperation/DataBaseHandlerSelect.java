/*
 * Reads the app's local SQLite data and returns it as strings, flags, counts or lists of
 * PodGetterSetter, PODUser, AndroidLog and InvoiceEntryGetterSetter objects. Each method opens its
 * own handle with getReadableDatabase, runs a raw query, and copies cursor columns by position; in
 * most paths it closes the cursor and the database before returning. Delivery rows are filtered by
 * two flags. GetPODList and its siblings take rows with isupdate '0'. GetPODListDelivered takes
 * isupdate '1'. The getPodInsertedResultForUpdateInLive overloads take IsUpdate 1 rows whose
 * isUpdatedOnLive is still 0 or NULL. Methods wrapped in try/catch swallow failures and return
 * their default or whatever they had gathered; the rest let exceptions reach the caller.
 */
package sipl.walkaroo.databseOperation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sipl.walkaroo.properties.AndroidLog;
import sipl.walkaroo.properties.InvoiceEntryGetterSetter;
import sipl.walkaroo.properties.PODUser;
import sipl.walkaroo.properties.PodGetterSetter;

/**
 * All queries here are reads. The table and column name constants used below, such as Table_POD,
 * Key_LRNumber and TABLE_INVOICE_ENTRY, come from DataBaseHandler and its ancestors, as does
 * getReadableDatabase.
 */
public class DataBaseHandlerSelect extends DataBaseHandler {

    /**
     * Hands the context to DataBaseHandler; this class declares no fields, so every method works
     * only through the database handle it opens itself.
     */
    public DataBaseHandlerSelect(Context context) {
        super(context);

    }

    /**
     * Returns the UserID of the first LoginDetail row, with NULL mapped to "" by ifnull; an empty
     * table or a failed query also yields "". GetEcode differs: it keeps the last row's UserID and
     * does no NULL mapping.
     */
    public String getUserID() {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // limit 1 makes the do/while body run at most once; with no ORDER BY, which row counts
            // as first is left to SQLite.
            String selectQuery = "Select ifnull(UserID,'') as  UserID From LoginDetail  limit 1";

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {

                    result = cursor.getString(0);


                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Same single-row read as getUserID but for Password, and without ifnull, so a NULL stored
     * password is passed through from the cursor rather than turned into an empty string.
     */
    public String getUserPassword() {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String selectQuery = "Select Password From LoginDetail  limit 1";

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {

                    result = cursor.getString(0);


                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Asks SQLite rather than the Java clock for today's date. DATE('now') is in UTC, formatted as
     * a two-digit day, two-digit month and four-digit year joined by hyphens. This matches the
     * strftime filter the AndroidLog queries use. It does not match the dd-MMM-yyyy text that
     * SimpleDateFormat builds in IsRecordExistsInPodTable and GetStatusForDeviceID, which uses the
     * device time zone and a month abbreviation.
     */
    public String getCurrentDate() {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT STRFTIME('%d-%m-%Y',DATE('now')) As CDATE";

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Returns ServerDate from the LoginDetail row with the highest _id. That is the most recently
     * inserted row when _id grows with each insert. Returns "" if the table is empty or the query
     * fails.
     */
    public String getCurrentServerDate() {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String selectQuery = "Select ServerDate From LoginDetail  Order by _id Desc Limit 1";
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {

                    result = cursor.getString(0);


                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * True when at least one row's LRNumber equals awbNo exactly. PodDetail and PODDetail name the
     * same table because SQLite table names are case-insensitive. String.valueOf turns a null
     * awbNo into the text "null", so a null argument is searched as that literal rather than
     * throwing.
     */
    public boolean checkAwbNoForDuplication(String awbNo) {
        boolean isDuplicate = false;

        String selectQuery = "Select * from PodDetail Where LRNumber=?";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(awbNo)});
            // getCount steps through the whole result to size it; only whether it exceeds zero
            // matters. If the query fails, the catch leaves isDuplicate false.
            if (cursor.getCount() > 0)
                isDuplicate = true;
            cursor.close();
            db.close();
        } catch (Exception ex) {

        }
        return isDuplicate;
    }

    /**
     * Compares appVersion, ignoring case, with AppVersion on the newest LoginDetail row (highest
     * _id). Example: stored "abc" with argument "ABC" gives true, while argument "abd" gives
     * false; an empty table leaves false.
     */
    public boolean CheckVersion(String appVersion) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean retVal = false;
        try {
            String selectQuery = "Select AppVersion From LoginDetail Order by _id Desc Limit 1";

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    String ver = cursor.getString(0);
                    // limit 1 means this assignment happens once, for the newest row. A NULL ver
                    // makes equalsIgnoreCase return false, while a null appVersion throws into the
                    // catch, which closes the database and returns false.
                    if (appVersion.equalsIgnoreCase(ver))
                        retVal = true;
                    else
                        retVal = false;

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();

        }
        return retVal;
    }

    /**
     * Gathers the upload-ready PODDetail rows for one LRNumber: IsUpdate must be 1 and
     * isUpdatedOnLive '0' or NULL. Nullable text columns come back as "" through IFNULL. Column 2
     * here is PicInvoice and goes to setInvoicePic, whereas the no-argument overload puts podpic
     * in column 2 for setPODPic; keep the two mappings apart when editing either query.
     */
    public List<PodGetterSetter> getPodInsertedResultForUpdateInLive(String awbNo) {
        List<PodGetterSetter> podGetterSetterList = new ArrayList<PodGetterSetter>();
        SQLiteDatabase db = null;
        try {
            String selectQuery = " SELECT _id,IFNULL(signature,'') AS signature,"

                    + "IFNULL(PicInvoice,'') AS PicInvoice,"

                    + "LRNumber,"

                    + "IFNULL(pktstatus,'') AS pktstatus,"

                    + "IFNULL(Comments,'') AS Comments,"

                    + "IFNULL(MismatchSerialNo,'') AS MismatchSerialNo,"

                    + "IfNull(MismatchReason,'') As MismatchReason,"

                    + "IfNull(latitude,'') as latitude,"

                    + "IfNull(longitude,'') As longitude,"

                    + "IFNULL(podLrpic,'' ) AS podLrpic,"

                    + "IFNULL(podTruckpic,'' ) AS podTruckpic,"

                    + "IFNULL(ReceivedQuantity,'' ) AS ReceivedQuantity "

                    + " FROM PODDetail Where IfNull(IsUpdate,'0')=1 And IfNull(isUpdatedOnLive,'0')='0' and LRNumber=?";

            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(awbNo)});

            if (cursor.moveToFirst()) {
                do {
                    PodGetterSetter podGetterSetterObj = new PodGetterSetter();
                    // _id is read as text and parsed to int. Every getString index below must
                    // follow the SELECT order: 0 _id through 12 ReceivedQuantity. If anything
                    // throws, the catch closes the database and the rows added so far are
                    // returned.
                    podGetterSetterObj.setId(Integer.parseInt(cursor.getString(0)));
                    podGetterSetterObj.setSignature(cursor.getString(1));
                    podGetterSetterObj.setInvoicePic(cursor.getString(2));
                    podGetterSetterObj.setLRNumber(cursor.getString(3));
                    podGetterSetterObj.setPktStatus(cursor.getString(4));
                    podGetterSetterObj.setComments(cursor.getString(5));
                    podGetterSetterObj.setMismatchSerialNo(cursor.getString(6));
                    podGetterSetterObj.setMismatchReason(cursor.getString(7));
                    podGetterSetterObj.setLatitude(cursor.getString(8));
                    podGetterSetterObj.setLongitude(cursor.getString(9));
                    podGetterSetterObj.setLrPic(cursor.getString(10));
                    podGetterSetterObj.setTruckPic(cursor.getString(11));
                    podGetterSetterObj.setReceivedQuantity(cursor.getString(12));


                    podGetterSetterList.add(podGetterSetterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
        }
        return podGetterSetterList;
    }


    /**
     * Same upload selection without the LRNumber filter: every PODDetail row with IsUpdate 1 and
     * isUpdatedOnLive '0' or NULL, 24 columns each. codamount defaults to '0' instead of "" so an
     * absent amount reads as zero. awbno and ecode are not wrapped and can reach their setters as
     * NULL.
     */
    public List<PodGetterSetter> getPodInsertedResultForUpdateInLive() {
        List<PodGetterSetter> podGetterSetterList = new ArrayList<PodGetterSetter>();
        SQLiteDatabase db = null;
        try {
            String selectQuery = " SELECT _id, IFNULL(signature,'') AS signature,"
                    + "IFNULL(podpic,'') AS podpic ,"
                    + "awbno,"
                    + "IFNULL(pktstatus,'') AS pktstatus ,"
                    + "IFNULL(codamount,'0') AS codamount,"
                    + "ecode,"
                    + "IFNULL(rcname,'') AS rcname,"
                    + "IFNULL(rcrelation,'') AS rcrelation,"
                    + "IfNull(deliverytime,'') As deliveryTime,"
                    + "IfNull(paymenttype,'') As paymenttype,"
                    + "IfNull(RecieveAmount,'') As RecieveAmount,"
                    + "IfNull(latitude,'') as latitude,"
                    + "IfNull(longitude,'') As longitude,"
                    + "IFNULL(rcphone,'') AS rcphone,"
                    + "IFNULL(rcremarks,'') As rcremarks,"
                    + "IFNULL(imeino,'') As imeino,"
                    + "IFNULL(IDProofType,'') AS IDProofType ,"
                    + "IFNULL(IDProofTypeNo,'' ) AS IDProofTypeNo,"
                    + "IFNULL(PodRemarks,'') As PodRemarks,"
                    + "IFNULL(PicInvoice,'' ) AS PicInvoice,"
                    + "IFNULL(podLrpic,'' ) AS podLrpic,"
                    + "IFNULL(podTruckpic,'' ) AS podTruckpic,"
                    + "IFNULL(podOptionalpic,'' ) AS podOptionalpic"
                    + " FROM PODDetail Where IfNull(IsUpdate,'0')=1 And IfNull(isUpdatedOnLive,'0')='0'";

            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    PodGetterSetter podGetterSetterObj = new PodGetterSetter();
                    // Indices 0 to 23 follow the SELECT order exactly; for example, 8 is
                    // rcrelation, 9 the deliveryTime alias and 23 podOptionalpic. Inserting a
                    // column in the query means shifting every later index.
                    podGetterSetterObj.setId(Integer.parseInt(cursor.getString(0)));
                    podGetterSetterObj.setSignature(cursor.getString(1));
                    podGetterSetterObj.setPODPic(cursor.getString(2));
                    podGetterSetterObj.setAwbNo(cursor.getString(3));
                    podGetterSetterObj.setPktStatus(cursor.getString(4));
                    podGetterSetterObj.setCODAmount(cursor.getString(5));
                    podGetterSetterObj.setECode(cursor.getString(6));
                    podGetterSetterObj.setRCName(cursor.getString(7));
                    podGetterSetterObj.setRCRelation(cursor.getString(8));



                    podGetterSetterObj.setDeliveryTime(cursor.getString(9));
                    podGetterSetterObj.setPaymentType(cursor.getString(10));
                    podGetterSetterObj.setRecieveAmount(cursor.getString(11));


                    podGetterSetterObj.setLatitude(cursor.getString(12));
                    podGetterSetterObj.setLongitude(cursor.getString(13));

                    podGetterSetterObj.setRCPhone(cursor.getString(14));
                    podGetterSetterObj.setRCRemarks(cursor.getString(15));

                    podGetterSetterObj.setIMEINo(cursor.getString(16));
                    podGetterSetterObj.setIDProofType(cursor.getString(17));
                    podGetterSetterObj.setIDProofNo(cursor.getString(18));
                    podGetterSetterObj.setPODRemarks(cursor.getString(19));
                    podGetterSetterObj.setInvoicePic(cursor.getString(20));
                    podGetterSetterObj.setLrPic(cursor.getString(21));
                    podGetterSetterObj.setTruckPic(cursor.getString(22));
                    podGetterSetterObj.setOptionalPic(cursor.getString(23));


                    podGetterSetterList.add(podGetterSetterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
        }
        return podGetterSetterList;
    }

    /**
     * Counts rows of any table by fetching them all with SELECT * and taking the cursor size.
     * tableName is pasted into the SQL text, so it must name an existing table; otherwise rawQuery
     * throws, the catch closes the database and 0 comes back.
     */
    public int getRecordCount(String tableName) {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String countQuery = "SELECT  * FROM " + tableName;
            Cursor cursor = db.rawQuery(countQuery, null);
            count = cursor.getCount();
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();

        }
        return count;
    }

    /**
     * Joins the values of the column named by Key_Awbno from Table_POD into one string of
     * single-quoted, comma-separated items, shaped like the body of an SQL IN list. Example: rows
     * A1 and B2 give 'A1','B2'; no rows give "". Failures are swallowed and the text built so far
     * is returned.
     */
    public String getIBCODE() {

        String Ecodes = "";

        try {

            String selectQuery = "SELECT " + Key_Awbno + " FROM " + Table_POD;

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                Ecodes = "";
                do {
                    String p = cursor.getString(0);
                    // The empty-string test decides whether a separator is needed: the first value
                    // is written in quotes with nothing before it, and each later one is prefixed
                    // with a comma.
                    if (Ecodes.equals(""))
                        Ecodes = "'" + p + "'";
                    else
                        Ecodes = Ecodes + ",'" + p + "'";


                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();

        } catch (Exception ex) {

        }
        return Ecodes;

    }



    /**
     * Lists Table_POD rows whose isupdate is the text '0'; a NULL isupdate does not match, unlike
     * the IfNull used in the upload queries. Fourteen columns are mapped, all but IsUpdatedOnLive
     * defaulted to "". Errors are caught and the list gathered so far is returned.
     */
    public List<PodGetterSetter> GetPODList() {
        List<PodGetterSetter> podGetterSetterList = new ArrayList<PodGetterSetter>();


        String selectQuery = "SELECT "
                + "ifnull(InvoiceDate,'') as InvoiceDate,"
                + "ifnull(InvoiceNumber,'') as InvoiceNumber,"
                + "ifnull(BillingNumber,'') as BillingNumber,"
                + "ifnull(BilledQuantity,'') as BilledQuantity,"
                + "ifnull(ReceivedQuantity,'') as ReceivedQuantity,"
                + "IsUpdatedOnLive,"
                + "ifnull(TransporterCode,'') as TransporterCode,"
                + "ifnull(TransporterName,'') as TransporterName,"
                + "ifnull(VehicleNumber,'') as VehicleNumber,"
                + "ifnull(WaybillNumber,'') as WaybillNumber,"
                + "ifnull(LRNumber,'') as LRNumber,"
                + "ifnull(ExpectedDeliveryDate,'') as ExpectedDeliveryDate,"
                + "ifnull(ActualDeliveryDate,'') as ActualDeliveryDate ,"
                + "ifnull(DealerPODNumber,'') as DealerPODNumber"
                + " FROM "
                + Table_POD
                + " WHERE isupdate='0' ";


        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    PodGetterSetter podGetterSetterObj = new PodGetterSetter();
                    podGetterSetterObj.setInvoiceDate(cursor.getString(0));
                    podGetterSetterObj.setInvoiceNumber(cursor.getString(1));
                    podGetterSetterObj.setBillingNumber(cursor.getString(2));
                    podGetterSetterObj.setBilledQuantity(cursor.getString(3));
                    podGetterSetterObj.setReceivedQuantity(cursor.getString(4));
                    podGetterSetterObj.setIsUpdatedOnLive(cursor.getString(5));
                    podGetterSetterObj.setTransporterCode(cursor.getString(6));
                    podGetterSetterObj.setTransporterName(cursor.getString(7));
                    podGetterSetterObj.setVehicleNumber(cursor.getString(8));
                    podGetterSetterObj.setWaybillNumber(cursor.getString(9));
                    podGetterSetterObj.setLRNumber(cursor.getString(10));
                    podGetterSetterObj.setExpectedDeliveryDate(cursor.getString(11));
                    podGetterSetterObj.setActualDeliveryDate(cursor.getString(12));
                    podGetterSetterObj.setDealerPODNumber(cursor.getString(13));

                    podGetterSetterList.add(podGetterSetterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception ex) {
            String m = ex.getMessage();
        }
        return podGetterSetterList;
    }

    /**
     * Builds the same isupdate '0' selection with address-oriented columns: consignee, awbno,
     * address, phone, invoice amount, runsheet number and date, branch address and pin code. There
     * is no try/catch, so a query error reaches the caller. IsUpdatedOnLive and BranchAddress are
     * not wrapped in ifnull and may be NULL.
     */
    public List<PodGetterSetter> GetPODListMAP(String mapShop) {
        List<PodGetterSetter> podGetterSetterList = new ArrayList<PodGetterSetter>();


        String selectQuery = "SELECT "
                + "ifnull(consignee,'') as consignee,"
                + "ifnull(awbno,'') as awbno,"
                + "ifnull(address,'') as address,"
                + "ifnull(phone,'') as phone,"
                + "ifnull(invoiceamount,'') as invoiceamount,"
                + "IsUpdatedOnLive,"
                + "ifnull(RunsheetNo,'') as RunsheetNo,"
                + "ifnull(Runsheetdate,'') as Runsheetdate,"
                + "BranchAddress,"
                + "ifnull(PinCode,'') as PinCode"
                + " FROM "
                + Table_POD
                + " WHERE isupdate='0' ";


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                PodGetterSetter podGetterSetterObj = new PodGetterSetter();
                podGetterSetterObj.setConsignee(cursor.getString(0));
                podGetterSetterObj.setAwbNo(cursor.getString(1));
                podGetterSetterObj.setAddress(cursor.getString(2));
                podGetterSetterObj.setPhone(cursor.getString(3));
                podGetterSetterObj.setInvoiceAmount(cursor.getString(4));
                podGetterSetterObj.setIsUpdatedOnLive(cursor.getString(5));
                podGetterSetterObj.setRunsheetNo(cursor.getString(6));
                podGetterSetterObj.setRunsheetDate(cursor.getString(7));
                podGetterSetterObj.setBranchAddress(cursor.getString(8));
                podGetterSetterObj.setPinCode(cursor.getString(9));
                podGetterSetterList.add(podGetterSetterObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return podGetterSetterList;
    }


    /**
     * Finds isupdate '0' rows whose LRNumber or InvoiceNumber matches awbNo regardless of letter
     * case: both sides are upper-cased, so "lr12" finds a stored "Lr12". The same value is bound
     * to both placeholders. SQLite's UPPER folds only ASCII letters. awbNo must be non-null,
     * because toUpperCase runs before the query and nothing here catches the exception.
     */
    public List<PodGetterSetter> GetPODListAwbNo(String awbNo) {
        List<PodGetterSetter> podGetterSetterList = new ArrayList<PodGetterSetter>();


        String selectQuery = "SELECT "
                + "ifnull(InvoiceDate,'') as InvoiceDate,"
                + "ifnull(InvoiceNumber,'') as InvoiceNumber,"
                + "ifnull(BillingNumber,'') as BillingNumber,"
                + "ifnull(BilledQuantity,'') as BilledQuantity,"
                + "ifnull(ReceivedQuantity,'') as ReceivedQuantity,"
                + "IsUpdatedOnLive,"
                + "ifnull(TransporterCode,'') as TransporterCode,"
                + "ifnull(TransporterName,'') as TransporterName,"
                + "ifnull(VehicleNumber,'') as VehicleNumber,"
                + "ifnull(WaybillNumber,'') as WaybillNumber,"
                + "ifnull(LRNumber,'') as LRNumber,"
                + "ifnull(ExpectedDeliveryDate,'') as ExpectedDeliveryDate,"
                + "ifnull(ActualDeliveryDate,'') as ActualDeliveryDate ,"
                + "ifnull(DealerPODNumber,'') as DealerPODNumber"
                + " FROM "
                + Table_POD
                + " WHERE isupdate='0' AND ( UPPER(LRNumber)=? OR UPPER(InvoiceNumber)=?)";


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{awbNo.toUpperCase(), awbNo.toUpperCase()});
        if (cursor.moveToFirst()) {
            do {
                PodGetterSetter podGetterSetterObj = new PodGetterSetter();
                podGetterSetterObj.setInvoiceDate(cursor.getString(0));
                podGetterSetterObj.setInvoiceNumber(cursor.getString(1));
                podGetterSetterObj.setBillingNumber(cursor.getString(2));
                podGetterSetterObj.setBilledQuantity(cursor.getString(3));
                podGetterSetterObj.setReceivedQuantity(cursor.getString(4));
                podGetterSetterObj.setIsUpdatedOnLive(cursor.getString(5));
                podGetterSetterObj.setTransporterCode(cursor.getString(6));
                podGetterSetterObj.setTransporterName(cursor.getString(7));
                podGetterSetterObj.setVehicleNumber(cursor.getString(8));
                podGetterSetterObj.setWaybillNumber(cursor.getString(9));
                podGetterSetterObj.setLRNumber(cursor.getString(10));
                podGetterSetterObj.setExpectedDeliveryDate(cursor.getString(11));
                podGetterSetterObj.setActualDeliveryDate(cursor.getString(12));
                podGetterSetterObj.setDealerPODNumber(cursor.getString(13));
                podGetterSetterList.add(podGetterSetterObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return podGetterSetterList;
    }

    /**
     * Lists rows already marked isupdate '1' with the given pktstatus, mapped exactly like
     * GetPODList. Ascending order on IsUpdatedOnLive puts NULLs first, then 0, then 1, so rows not
     * yet flagged on live come before flagged ones.
     */
    public List<PodGetterSetter> GetPODListDelivered(String PacketStatus) {
        List<PodGetterSetter> podGetterSetterList = new ArrayList<PodGetterSetter>();

        String selectQuery = "SELECT "
                + "ifnull(InvoiceDate,'') as InvoiceDate,"
                + "ifnull(InvoiceNumber,'') as InvoiceNumber,"
                + "ifnull(BillingNumber,'') as BillingNumber,"
                + "ifnull(BilledQuantity,'') as BilledQuantity,"
                + "ifnull(ReceivedQuantity,'') as ReceivedQuantity,"
                + "IsUpdatedOnLive,"
                + "ifnull(TransporterCode,'') as TransporterCode,"
                + "ifnull(TransporterName,'') as TransporterName,"
                + "ifnull(VehicleNumber,'') as VehicleNumber,"
                + "ifnull(WaybillNumber,'') as WaybillNumber,"
                + "ifnull(LRNumber,'') as LRNumber,"
                + "ifnull(ExpectedDeliveryDate,'') as ExpectedDeliveryDate,"
                + "ifnull(ActualDeliveryDate,'') as ActualDeliveryDate ,"
                + "ifnull(DealerPODNumber,'') as DealerPODNumber"
                + " FROM "
                + Table_POD
                + " WHERE isupdate='1' And pktstatus=? Order By IsUpdatedOnLive";


        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(PacketStatus)});
            if (cursor.moveToFirst()) {
                do {
                    PodGetterSetter podGetterSetterObj = new PodGetterSetter();
                    podGetterSetterObj.setInvoiceDate(cursor.getString(0));
                    podGetterSetterObj.setInvoiceNumber(cursor.getString(1));
                    podGetterSetterObj.setBillingNumber(cursor.getString(2));
                    podGetterSetterObj.setBilledQuantity(cursor.getString(3));
                    podGetterSetterObj.setReceivedQuantity(cursor.getString(4));
                    podGetterSetterObj.setIsUpdatedOnLive(cursor.getString(5));
                    podGetterSetterObj.setTransporterCode(cursor.getString(6));
                    podGetterSetterObj.setTransporterName(cursor.getString(7));
                    podGetterSetterObj.setVehicleNumber(cursor.getString(8));
                    podGetterSetterObj.setWaybillNumber(cursor.getString(9));
                    podGetterSetterObj.setLRNumber(cursor.getString(10));
                    podGetterSetterObj.setExpectedDeliveryDate(cursor.getString(11));
                    podGetterSetterObj.setActualDeliveryDate(cursor.getString(12));
                    podGetterSetterObj.setDealerPODNumber(cursor.getString(13));
                    podGetterSetterList.add(podGetterSetterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception ex) {
            String m = ex.getMessage();
        }
        return podGetterSetterList;
    }

    /**
     * Returns one PODUser per LoginDetail row whose UserID and Password both equal the arguments;
     * an empty list means no row matched. Null arguments become the text "null" through
     * String.valueOf. With no try/catch, database errors reach the caller.
     */
    public List<PODUser> ValidateUser(String userName, String password) {
        List<PODUser> PODUserList = new ArrayList<PODUser>();

        String selectQuery = "Select  UserID,Password From LoginDetail where UserID=? and Password=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userName), String.valueOf(password)});
        if (cursor.moveToFirst()) {
            do {
                PODUser mPODUser = new PODUser();
                mPODUser.setUserID(cursor.getString(0));
                mPODUser.setPassword(cursor.getString(1));
                PODUserList.add(mPODUser);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return PODUserList;
    }

    /**
     * Reports how many Table_POD rows have IsUpdate 1 out of all rows, as "delivered/total". For
     * example, 3 of 10 gives "3/10", and an empty table gives "0/0". On an exception both parts
     * are blanked and the result is just "/".
     */
    public String getDeliveredPacketStatus() {

        String Result = "";

        String delivered = "";
        String total = "";

        try {

            // delivered and total first hold the two SQL strings; after both queries run, they are
            // overwritten with the row counts as text.
            delivered = "SELECT " + Key_Ins_ID + " FROM " + Table_POD + " WHERE " + Key_IsUpdate + "=1 ";
            total = "SELECT " + Key_Ins_ID + " FROM " + Table_POD;

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c2 = db.rawQuery(total, null);
            Cursor cursor = db.rawQuery(delivered, null);
            total = Integer.toString(c2.getCount());
            delivered = Integer.toString(cursor.getCount());
            c2.close();
            cursor.close();
            db.close();

        } catch (Exception ex) {
            Log.e("Error ", ex.getMessage());
            delivered = "";
            total = "";
        }

        Result = delivered + "/" + total;
        return Result;
    }


    /**
     * Index 0 is a fixed prompt entry, so codes from PacketStatus start at index 1; with an empty
     * table the list holds only the prompt. There is no try/catch, so query errors propagate.
     */
    public List<String> GetPacketStatus() {
        List<String> PacketStatus = new ArrayList<>();
        PacketStatus.add("--Select Status--");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT PktStatusCode FROM PacketStatus", null);
        if (cursor.moveToFirst()) {
            do {
                String RemarksName = cursor.getString(0);
                PacketStatus.add(RemarksName);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return PacketStatus;
    }

    /**
     * Same shape as GetPacketStatus: a prompt at index 0, followed by each MismatchReason from
     * MismatchReasonStatus in the order SQLite returns them.
     */
    public List<String> GetMisMatchStatus() {
        List<String> PacketStatus = new ArrayList<>();
        PacketStatus.add("--Select MismatchReason--");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT MismatchReason FROM MismatchReasonStatus", null);
        if (cursor.moveToFirst()) {
            do {
                String RemarksName = cursor.getString(0);
                PacketStatus.add(RemarksName);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return PacketStatus;
    }

    /**
     * Unlike the two status lists, no prompt entry is added, so index 0 is the first RcRelation
     * value and an empty table yields an empty list.
     */
    public List<String> GetRCRelation() {
        List<String> RCRelationList = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT RcRelation FROM RcRelation", null);
        if (cursor.moveToFirst()) {
            do {
                String RemarksName = cursor.getString(0);
                RCRelationList.add(RemarksName);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return RCRelationList;
    }

    /**
     * Each entry is the remark text, then " : ", then its code, sorted by remark text; code "07"
     * with remark "Door closed" becomes "Door closed : 07". The list is declared raw but only
     * Strings are added, matching the List<String> return type.
     */
    public List<String> GetRCRemarks() {
        List RCRemarksList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT RcRemarksCode,RcRemarks FROM RcRemarks Order by RcRemarks ", null);
        if (cursor.moveToFirst()) {
            do {
                String code = cursor.getString(0);
                String desc = cursor.getString(1);
                RCRemarksList.add(desc + " : " + code);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return RCRemarksList;
    }

    /**
     * True if Table_POD has a row whose runsheet date column equals today's date formatted
     * dd-MMM-yyyy. The format uses the device time zone and default locale, so the month
     * abbreviation follows the locale, and the stored text must use the same form to match. Query
     * errors give false.
     */
    public boolean IsRecordExistsInPodTable() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String currentDate = sdf.format(new Date());

        boolean flag = false;

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            String searchQuery = "SELECT " + Key_Id + " FROM " + Table_POD + " WHERE " + Key_RunsheetDate + "='"
                    + currentDate
                    + "'";
            Cursor cursor = db.rawQuery(searchQuery, null);
            if (cursor.getCount() > 0) {
                flag = true;
            }
            db.close();
            cursor.close();
        } catch (Exception ex) {
            db.close();

        }

        return flag;
    }

    /**
     * Reads the device status from rows of the device verification table created today, using
     * dd-MMM-yyyy in the device time zone. Each row overwrites ans, so the last row decides:
     * "False" in any letter case gives false, any other text gives true, and no row gives false. A
     * NULL status throws on equalsIgnoreCase, which the catch turns into false.
     */
    public boolean GetStatusForDeviceID() {
        boolean ans = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Date d = new Date();
        String date = sdf.format(d);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT " + KEY_DEVICE_STATUS +
                    " FROM "
                    + TABLE_DEVICE_VERIFICATION + " WHERE "
                    + KEY_DEVICE_CREATED_DATE + "="
                    + "'" + date + "'", null);


            if (cursor.moveToFirst()) {
                do {
                    String result = cursor.getString(0);
                    if (result.equalsIgnoreCase("False") == true)
                        ans = false;
                    else
                        ans = true;

                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();


        } catch (Exception ex) {
            ans = false;
            db.close();


        }
        return ans;

    }


    /**
     * Returns UserID from the last LoginDetail row the cursor yields, since each row overwrites
     * Ecode; returns "" if there are none. A NULL UserID is passed through, unlike getUserID.
     */
    public String GetEcode() {

        String Ecode = "";


        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT UserID FROM LoginDetail;", null);
            if (cursor.moveToFirst()) {
                do {
                    Ecode = cursor.getString(0);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
        }


        return Ecode;
    }

    /**
     * True when at least one LoginDetail row has ServerDate equal to strCurDate as text, so the
     * argument must use the stored format. COUNT without GROUP BY returns exactly one row, so the
     * loop body runs once. On error the stack trace is printed and false is returned.
     */
    public boolean funCheckLoginTable(String strCurDate) {

        boolean blnCheck = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery("SELECT COUNT (_id) FROM LoginDetail WHERE ServerDate= ? ", new String[]{String.valueOf(strCurDate)});

            if (cursor.moveToFirst()) {
                do {
                    int count = Integer.parseInt(cursor.getString(0));
                    if (count > 0)
                        blnCheck = true;
                    else
                        blnCheck = false;

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return blnCheck;
    }


    /**
     * Same existence test as checkAwbNoForDuplication, but on Table_POD and the column named by
     * Key_LRNumber, with the argument trimmed first: " LR1 " matches a stored "LR1". trim runs
     * before the try, so a null LRNumber throws to the caller.
     */
    public boolean CheckAwbStatus(String LRNumber) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select " + Key_LRNumber + " from  " + Table_POD + " Where " + Key_LRNumber + "=?";
        String[] args = new String[]{LRNumber.trim()};
        boolean isRowPresent = false;
        try {

            Cursor cur = db.rawQuery(query, args);

            if (cur.getCount() > 0) {
                isRowPresent = true;
            }
            db.close();
            cur.close();
        } catch (Exception ex) {

            ex.printStackTrace();

            db.close();

        }
        return isRowPresent;
    }

    /**
     * Returns today's AndroidLog rows, newest first by _id. Today is SQLite's UTC date in
     * dd-mm-yyyy form, compared as text with CreatedDate. Ecode is not read here, unlike
     * getAndroidLogToUpdate.
     */
    public List<AndroidLog> getAndroidLog() {
        List<AndroidLog> androidLogList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor logRecords = db.rawQuery("Select LogText,ServiceRequestTime,ServiceResponseTime,LogType,ConnectionTypeUsed,CreatedDate From AndroidLog Where CreatedDate=strftime('%d-%m-%Y',date('now')) Order by _id desc", null);

            if (logRecords.moveToFirst()) {
                do {
                    AndroidLog androidLog = new AndroidLog();

                    androidLog.setLogText(logRecords.getString(0));

                    androidLog.setServiceRequestTime(logRecords.getString(1));

                    androidLog.setServiceResponseTime(logRecords.getString(2));

                    androidLog.setLogType(logRecords.getString(3));

                    androidLog.setConnectionUsed(logRecords.getString(4));

                    androidLog.setCreatedDate(logRecords.getString(5));

                    androidLogList.add(androidLog);

                } while (logRecords.moveToNext());
            }
            logRecords.close();
        } catch (Exception exp) {
            db.close();

        }
        return androidLogList;
    }


    /**
     * Counts AndroidLog rows of every date through the cursor size of a full SELECT *; returns 0
     * if the query fails.
     */
    public int getLogCount() {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String c = "Select * From AndroidLog";
            Cursor cursor = db.rawQuery(c, null);
            count = cursor.getCount();
            cursor.close();
            db.close();
        } catch (Exception ex) {

        }
        return count;
    }

    /**
     * Selects today's AndroidLog rows whose isUpdatedOnLive is 0 or NULL, with Ecode as column 0,
     * so every later index is one higher than in getAndroidLog. No ORDER BY is given, so row order
     * is left to SQLite.
     */
    public List<AndroidLog> getAndroidLogToUpdate() {
        List<AndroidLog> androidLogList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor logRecords = db.rawQuery("Select Ecode, LogText,ServiceRequestTime,ServiceResponseTime,LogType,ConnectionTypeUsed,CreatedDate From AndroidLog Where CreatedDate=strftime('%d-%m-%Y',date('now')) And IfNull(isUpdatedOnLive,0)=0", null);

            if (logRecords.moveToFirst()) {
                do {
                    AndroidLog androidLog = new AndroidLog();

                    androidLog.setEcode(logRecords.getString(0));

                    androidLog.setLogText(logRecords.getString(1));

                    androidLog.setServiceRequestTime(logRecords.getString(2));

                    androidLog.setServiceResponseTime(logRecords.getString(3));

                    androidLog.setLogType(logRecords.getString(4));

                    androidLog.setConnectionUsed(logRecords.getString(5));

                    androidLog.setCreatedDate(logRecords.getString(6));

                    androidLogList.add(androidLog);

                } while (logRecords.moveToNext());
            }
            logRecords.close();
            db.close();
        } catch (Exception exp) {

        }
        return androidLogList;
    }

    /**
     * Lists every invoice entry row. IsUpdatedOnLive defaults to '0' and modetype to "", while
     * invoice number, amount, receipt photo and coordinates may be NULL. Latitude and Longitude
     * are written to public fields rather than through setters. On error the database is closed
     * and the partial list is returned.
     */
    public List<InvoiceEntryGetterSetter> GetInvoiceList() {
        List<InvoiceEntryGetterSetter> ptmList = new ArrayList<InvoiceEntryGetterSetter>();
        String selectQuery = "SELECT "
                + "invoiceno,"
                + "amountrecevied,"
                + "recieptphoto,"
                + "ifnull(IsUpdatedOnLive,'0') as IsUpdatedOnLive , latitude, longitude, ifnull(modetype,'') as modetype"
                + " FROM " + TABLE_INVOICE_ENTRY;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    InvoiceEntryGetterSetter ptmGetterSetterObj = new InvoiceEntryGetterSetter();

                    ptmGetterSetterObj.setInvoiceno(cursor.getString(0));
                    ptmGetterSetterObj.setAmtrecieve(cursor.getString(1));
                    ptmGetterSetterObj.setReciptImg(cursor.getString(2));
                    ptmGetterSetterObj.setIsUpdatedOnLive(cursor.getString(3));
                    ptmGetterSetterObj.Latitude = cursor.getString(4);
                    ptmGetterSetterObj.Longitude = cursor.getString(5);
                    ptmGetterSetterObj.setPaymentMode(cursor.getString(6));


                    ptmList.add(ptmGetterSetterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
            String m = ex.getMessage();
        }
        return ptmList;
    }

    /**
     * Returns IsUpdatedOnLive for the given invoice number: null when no row matches or the stored
     * value is NULL, and the last row's value when several match. Exceptions are not caught.
     */
    public String checkInvoiceUpdate(String invoiceNo) {
        String selectQuery = "Select IsUpdatedOnLive from " + TABLE_INVOICE_ENTRY + " where invoiceno =?";
        SQLiteDatabase db = this.getReadableDatabase();
        String isUpdatedOnLive = null;
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(invoiceNo)});
        if (cursor.moveToFirst()) {
            do {
                isUpdatedOnLive = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return isUpdatedOnLive;
    }

    /**
     * Single-invoice form of GetInvoiceList with the same seven columns and the same mapping;
     * there is no try/catch, so failures reach the caller.
     */
    public List<InvoiceEntryGetterSetter> GetInvoice(String invoiceNo) {
        List<InvoiceEntryGetterSetter> ptmList = new ArrayList<InvoiceEntryGetterSetter>();
        String selectQuery = "SELECT "
                + "invoiceno,"
                + "amountrecevied,"
                + "recieptphoto,"
                + "ifnull(IsUpdatedOnLive,'0') as IsUpdatedOnLive ,latitude,longitude, ifnull(modetype,'') as modetype"
                + " FROM " + TABLE_INVOICE_ENTRY + " where invoiceno=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(invoiceNo)});


        if (cursor.moveToFirst()) {
            do {
                InvoiceEntryGetterSetter ptmGetterSetterObj = new InvoiceEntryGetterSetter();

                ptmGetterSetterObj.setInvoiceno(cursor.getString(0));
                ptmGetterSetterObj.setAmtrecieve(cursor.getString(1));
                ptmGetterSetterObj.setReciptImg(cursor.getString(2));
                ptmGetterSetterObj.setIsUpdatedOnLive(cursor.getString(3));
                ptmGetterSetterObj.Latitude = cursor.getString(4);
                ptmGetterSetterObj.Longitude = cursor.getString(5);
                ptmGetterSetterObj.setPaymentMode(cursor.getString(6));

                ptmList.add(ptmGetterSetterObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ptmList;
    }

    /**
     * Returns UserGroup from the last LoginDetail row the cursor yields; an empty table or a
     * failed query gives "".
     */
    public String getUserGroup() {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT UserGroup FROM LoginDetail";

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());

                cursor.close();

                db.close();
            }
        } catch (Exception ex) {
            db.close();
            String m = ex.getMessage();

        }
        return result;
    }

    /**
     * Returns RememberMe from the last LoginDetail row, with NULL read as '0'. An empty table
     * gives "" rather than '0', so a caller can get "", '0' or the stored text.
     */
    public String getRememberMe() {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String query = "Select ifNull(RememberMe,'0') As RememberMe From LoginDetail ";
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst())
                do {
                    result = c.getString(0);
                } while (c.moveToNext());
            c.close();
            db.close();
        } catch (Exception ex) {

        }
        return result;
    }
}
