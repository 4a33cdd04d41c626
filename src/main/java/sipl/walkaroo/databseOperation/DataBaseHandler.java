/*
 * SQLiteOpenHelper opens or creates the database file on first use. onCreate then builds all nine
 * tables in one pass, and onUpgrade rebuilds them from scratch. The column constants here are the
 * shared spelling of names for the subclasses. Columns written as plain literals in the schema
 * must be spelled the same way in every query that uses them.
 */
package sipl.walkaroo.databseOperation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite store: database name, version, table and column names, and the schema.
 * DataBaseHandlerSelect, Insert, Update and Delete extend it and share these names.
 *
 * PODDetail holds both the pending packets (IsUpdate 0) and the confirmed ones (IsUpdate 1).
 * IsUpdate is an INTEGER column and IsUpdatedOnLive a TEXT column ('0' not yet sent, '1' sent),
 * because the select queries compare them as 1 and '0'.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    // Database name and version
    public static final String DATABASE_NAME = "WalkarooPOD.db";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which deletes every
     * stored row, including confirmed entries not yet sent. Lowering it reaches SQLiteOpenHelper's
     * default onDowngrade, which throws, since none is overridden here.
     */
    public static final int DATABASE_VERSION = 1;

    // Table names
    public static final String Table_POD = "PODDetail";
    /**
     * LoginDetail columns other than ServerDate have no constant, so queries name them as
     * literals.
     */
    public static final String Table_Login = "LoginDetail";
    public static final String Table_PacketStatus = "PacketStatus";
    public static final String Table_MismatchReason = "MismatchReasonStatus";
    public static final String Table_RcRelation = "RcRelation";
    public static final String Table_RcRemarks = "RcRemarks";
    public static final String Table_AndroidLog = "AndroidLog";
    public static final String TABLE_INVOICE_ENTRY = "InvoiceEntry";
    public static final String TABLE_DEVICE_VERIFICATION = "DeviceVerification";

    // PODDetail columns
    public static final String Key_Id = "_id";
    /**
     * Names the same _id column as Key_Id, so either constant addresses a row's primary key.
     */
    public static final String Key_Ins_ID = "_id";
    public static final String Key_LRNumber = "LRNumber";
    public static final String Key_Awbno = "awbno";
    public static final String Key_RunsheetDate = "Runsheetdate";
    public static final String Key_IsUpdate = "IsUpdate";
    public static final String Key_IsUpdatedOnLive = "IsUpdatedOnLive";
    public static final String Key_PktStatus = "pktstatus";
    public static final String Key_InvoiceDate = "InvoiceDate";
    public static final String Key_InvoiceNumber = "InvoiceNumber";
    public static final String Key_BillingNumber = "BillingNumber";
    public static final String Key_BilledQuantity = "BilledQuantity";
    public static final String Key_ReceivedQuantity = "ReceivedQuantity";
    public static final String Key_TransporterCode = "TransporterCode";
    public static final String Key_TransporterName = "TransporterName";
    public static final String Key_VehicleNumber = "VehicleNumber";
    public static final String Key_WaybillNumber = "WaybillNumber";
    public static final String Key_ExpectedDeliveryDate = "ExpectedDeliveryDate";
    public static final String Key_ActualDeliveryDate = "ActualDeliveryDate";
    public static final String Key_DealerPODNumber = "DealerPODNumber";

    // LoginDetail columns
    public static final String Key_ServerDate = "ServerDate";

    // Lookup table columns
    public static final String Key_PktStatusCode = "PktStatusCode";
    public static final String Key_PktStatusName = "PktStatus";
    public static final String Key_MismatchReason = "MismatchReason";
    public static final String Key_RcRelationCode = "RcRelationCode";
    public static final String Key_RcRelation = "RcRelation";
    public static final String Key_RcRemarksCode = "RcRemarksCode";
    public static final String Key_RcRemarks = "RcRemarks";

    // DeviceVerification columns
    public static final String KEY_DEVICE_STATUS = "DeviceStatus";
    public static final String KEY_DEVICE_CREATED_DATE = "CreatedDate";

    public DataBaseHandler(Context context) {
        // No database is opened here: SQLiteOpenHelper opens it, and runs onCreate or onUpgrade,
        // on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet; a schema change never reaches existing
     * installs without a version bump.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Pending list columns, the POD form's columns, and the columns GetPODListMAP and the
        // no-argument getPodInsertedResultForUpdateInLive name.
        db.execSQL("CREATE TABLE " + Table_POD + " ("
                + Key_Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Key_LRNumber + " TEXT, " + Key_InvoiceDate + " TEXT, " + Key_InvoiceNumber + " TEXT, "
                + Key_BillingNumber + " TEXT, " + Key_BilledQuantity + " TEXT, " + Key_ReceivedQuantity + " TEXT, "
                + Key_TransporterCode + " TEXT, " + Key_TransporterName + " TEXT, " + Key_VehicleNumber + " TEXT, "
                + Key_WaybillNumber + " TEXT, " + Key_ExpectedDeliveryDate + " TEXT, "
                + Key_ActualDeliveryDate + " TEXT, " + Key_DealerPODNumber + " TEXT, "
                + Key_PktStatus + " TEXT, " + Key_IsUpdate + " INTEGER, " + Key_IsUpdatedOnLive + " TEXT, "
                + "signature TEXT, PicInvoice TEXT, podLrpic TEXT, podTruckpic TEXT, podOptionalpic TEXT, "
                + "podpic TEXT, Comments TEXT, MismatchSerialNo TEXT, MismatchReason TEXT, "
                + "latitude TEXT, longitude TEXT, "
                + Key_Awbno + " TEXT, codamount TEXT, ecode TEXT, rcname TEXT, rcrelation TEXT, "
                + "deliverytime TEXT, paymenttype TEXT, RecieveAmount TEXT, rcphone TEXT, rcremarks TEXT, "
                + "imeino TEXT, IDProofType TEXT, IDProofTypeNo TEXT, PodRemarks TEXT, "
                + "consignee TEXT, address TEXT, phone TEXT, invoiceamount TEXT, RunsheetNo TEXT, "
                + Key_RunsheetDate + " TEXT, BranchAddress TEXT, PinCode TEXT)");

        // With no unique key, the table keeps every row added to it.
        db.execSQL("CREATE TABLE " + Table_Login + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, UserID TEXT, Password TEXT, "
                + Key_ServerDate + " TEXT, AppVersion TEXT, UserGroup TEXT, RememberMe TEXT)");

        // The lookup tables are keyed on their code, so a second download replaces a row instead
        // of adding it again.
        db.execSQL("CREATE TABLE " + Table_PacketStatus + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Key_PktStatusCode + " TEXT UNIQUE, " + Key_PktStatusName + " TEXT)");

        // Here the reason text itself is the unique key, so two spellings of one reason are two
        // rows.
        db.execSQL("CREATE TABLE " + Table_MismatchReason + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Key_MismatchReason + " TEXT UNIQUE)");

        db.execSQL("CREATE TABLE " + Table_RcRelation + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Key_RcRelationCode + " TEXT UNIQUE, " + Key_RcRelation + " TEXT)");

        db.execSQL("CREATE TABLE " + Table_RcRemarks + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Key_RcRemarksCode + " TEXT UNIQUE, " + Key_RcRemarks + " TEXT)");

        // isUpdatedOnLive is compared with the number 0 here, so it is an INTEGER column.
        db.execSQL("CREATE TABLE " + Table_AndroidLog + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, Ecode TEXT, LogText TEXT, "
                + "ServiceRequestTime TEXT, ServiceResponseTime TEXT, LogType TEXT, "
                + "ConnectionTypeUsed TEXT, CreatedDate TEXT, isUpdatedOnLive INTEGER)");

        db.execSQL("CREATE TABLE " + TABLE_INVOICE_ENTRY + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, invoiceno TEXT, amountrecevied TEXT, "
                + "recieptphoto TEXT, IsUpdatedOnLive TEXT, latitude TEXT, longitude TEXT, modetype TEXT)");

        db.execSQL("CREATE TABLE " + TABLE_DEVICE_VERIFICATION + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_DEVICE_STATUS + " TEXT, " + KEY_DEVICE_CREATED_DATE + " TEXT)");
    }

    /**
     * A new version drops every table and creates the schema again; the lists are downloaded anew.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Must name every table onCreate makes: a table left out survives the drops, and its
        // CREATE TABLE in onCreate then fails because the table already exists.
        String[] tables = {Table_POD, Table_Login, Table_PacketStatus, Table_MismatchReason,
                Table_RcRelation, Table_RcRemarks, Table_AndroidLog, TABLE_INVOICE_ENTRY,
                TABLE_DEVICE_VERIFICATION};
        for (String table : tables) {
            // IF EXISTS lets the drop pass when an older schema lacked the table.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Recreates the empty schema inside the helper's upgrade transaction, so the lookup and
        // pending lists stay empty until they are downloaded again.
        onCreate(db);
    }
}
