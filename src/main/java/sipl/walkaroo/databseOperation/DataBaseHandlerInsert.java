/*
 * Stores what the server sends into the tables of DataBaseHandler: pending and listed packets go
 * into the POD table with their two sync flags, and lookup lists (statuses, mismatch reasons,
 * relations, remarks) are written with replace-on-conflict. Every row write except the login row
 * goes through insertRow, which takes the conflict rule as a parameter. The flags set here are the
 * ones DataBaseHandlerUpdate later flips and DataBaseHandlerDelete filters on.
 */
package sipl.walkaroo.databseOperation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import sipl.walkaroo.properties.GetRcRelationGetterSetter;
import sipl.walkaroo.properties.GetRemarksGetterSetter;
import sipl.walkaroo.properties.MismatchReasonInfo;
import sipl.walkaroo.properties.PacketStatusGetterSetter;
import sipl.walkaroo.properties.PodGetterSetter;

/**
 * Writes downloaded rows into the local store. Each method opens the database, inserts one row and
 * closes it.
 */
public class DataBaseHandlerInsert extends DataBaseHandler {

    public DataBaseHandlerInsert(Context context) {
        super(context);
    }

    /**
     * One pending packet of the PendingList answer: IsUpdate 0, not sent. GetPODList reads it.
     */
    public void addRecordIntoPODPendingDetail(PodGetterSetter pod) {
        // Only the thirteen constructor-filled values are written; PktStatus and the capture
        // fields (signature, pictures, receiver) take the column defaults.
        ContentValues values = new ContentValues();
        values.put(Key_InvoiceDate, pod.getInvoiceDate());
        values.put(Key_InvoiceNumber, pod.getInvoiceNumber());
        values.put(Key_BillingNumber, pod.getBillingNumber());
        values.put(Key_BilledQuantity, pod.getBilledQuantity());
        values.put(Key_ReceivedQuantity, pod.getReceivedQuantity());
        values.put(Key_TransporterCode, pod.getTransporterCode());
        values.put(Key_TransporterName, pod.getTransporterName());
        values.put(Key_VehicleNumber, pod.getVehicleNumber());
        values.put(Key_WaybillNumber, pod.getWaybillNumber());
        values.put(Key_LRNumber, pod.getLRNumber());
        values.put(Key_ExpectedDeliveryDate, pod.getExpectedDeliveryDate());
        values.put(Key_ActualDeliveryDate, pod.getActualDeliveryDate());
        values.put(Key_DealerPODNumber, pod.getDealerPODNumber());
        // IsUpdate goes in as the number 0 and IsUpdatedOnLive as the text "0", the same two types
        // DataBaseHandlerUpdate writes back.
        values.put(Key_IsUpdate, 0);
        values.put(Key_IsUpdatedOnLive, "0");
        insertRow(Table_POD, values, SQLiteDatabase.CONFLICT_NONE);
    }

    /**
     * One packet of the delivered or undelivered list the server sent. It is stored as confirmed
     * (IsUpdate 1) and already on the server (IsUpdatedOnLive '1'), with its packet status, so
     * GetPODListDelivered reads it back for that status. The screens clear the old list first
     * (DataBaseHandlerDelete.deleteOldDeliveredList).
     */
    public void DeliveredUnList(PodGetterSetter pod) {
        // BilledQuantity, WaybillNumber and ExpectedDeliveryDate are not copied, so listed rows
        // keep the column defaults there even when the packet carries values.
        ContentValues values = new ContentValues();
        values.put(Key_LRNumber, pod.getLRNumber());
        values.put(Key_InvoiceDate, pod.getInvoiceDate());
        values.put(Key_InvoiceNumber, pod.getInvoiceNumber());
        values.put(Key_BillingNumber, pod.getBillingNumber());
        values.put(Key_ReceivedQuantity, pod.getReceivedQuantity());
        values.put(Key_TransporterCode, pod.getTransporterCode());
        values.put(Key_TransporterName, pod.getTransporterName());
        values.put(Key_VehicleNumber, pod.getVehicleNumber());
        values.put(Key_ActualDeliveryDate, pod.getActualDeliveryDate());
        values.put(Key_DealerPODNumber, pod.getDealerPODNumber());
        values.put(Key_PktStatus, pod.getPktStatus());
        values.put(Key_IsUpdate, 1);
        values.put(Key_IsUpdatedOnLive, "1");
        insertRow(Table_POD, values, SQLiteDatabase.CONFLICT_NONE);
    }

    /**
     * A packet status; a code already stored is replaced, not added twice.
     */
    public void addRecordIntoPacketStatusTable(PacketStatusGetterSetter packetStatus) {
        ContentValues values = new ContentValues();
        // With CONFLICT_REPLACE, SQLite deletes the row that clashes on a unique or primary key
        // and inserts this one, so the replacement follows whatever key the table declares in
        // DataBaseHandler.
        values.put(Key_PktStatusCode, packetStatus.getPacketStatusCode());
        values.put(Key_PktStatusName, packetStatus.getPacketStatus());
        insertRow(Table_PacketStatus, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A mismatch reason; a reason already stored is replaced, not added twice.
     */
    public void addRecordIntoMisMatchReasonTable(MismatchReasonInfo mismatchReason) {
        ContentValues values = new ContentValues();
        values.put(Key_MismatchReason, mismatchReason.getMismatchReason());
        insertRow(Table_MismatchReason, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A receiver relation; a code already stored is replaced, not added twice.
     */
    public void addRecordIntoRcRelationTable(GetRcRelationGetterSetter rcRelation) {
        ContentValues values = new ContentValues();
        values.put(Key_RcRelationCode, rcRelation.getRcRelationCode());
        values.put(Key_RcRelation, rcRelation.getRcRelation());
        insertRow(Table_RcRelation, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A receiver remark; a code already stored is replaced, not added twice.
     */
    public void addRecordIntoRemarksTable(GetRemarksGetterSetter remarks) {
        ContentValues values = new ContentValues();
        values.put(Key_RcRemarksCode, remarks.getRcRemarksCode());
        values.put(Key_RcRemarks, remarks.getRcRemarks());
        insertRow(Table_RcRemarks, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The signed-in user: LoginDetail keeps this one row, an earlier one is replaced.
     * UpdateRecordOnLive sends its UserID and funUpdateloginTable writes the server date into it.
     */
    public void addRecordIntoLoginTable(String userID) {
        ContentValues values = new ContentValues();
        // The column is named literally here; it must match the login table's column in
        // DataBaseHandler, or the insert fails and the table is left empty.
        values.put("UserID", userID);
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting first keeps a single row whoever signs in; the two steps are not in one
        // transaction, so a failed insert leaves the table empty.
        db.delete(Table_Login, null, null);
        db.insert(Table_Login, null, values);
        db.close();
    }

    /**
     * CONFLICT_NONE is a plain insert. The row id, or -1 on failure, that insertWithOnConflict
     * returns is dropped, so callers get no sign of a failed write.
     */
    private void insertRow(String table, ContentValues values, int conflictAlgorithm) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insertWithOnConflict(table, null, values, conflictAlgorithm);
        db.close();
    }
}
