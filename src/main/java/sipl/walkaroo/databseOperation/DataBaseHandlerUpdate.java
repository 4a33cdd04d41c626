/*
 * Changes the state the insert side stored: the login row's server date, and the two POD flags
 * that move a packet from pending to confirmed and then to sent. Every change goes through
 * updateRows, which opens, updates and closes a writable handle.
 */
package sipl.walkaroo.databseOperation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Changes rows already in the local store. Each method opens the database, updates and closes it.
 */
public class DataBaseHandlerUpdate extends DataBaseHandler {

    public DataBaseHandlerUpdate(Context context) {
        super(context);
    }

    /**
     * Writes the server's date into the login row. With no login row nothing is written.
     */
    public void updateLoginServerDate(String serverDate) {
        ContentValues values = new ContentValues();
        values.put(Key_ServerDate, serverDate);
        // A null where clause updates every row of the login table, which addRecordIntoLoginTable
        // keeps to one.
        updateRows(Table_Login, values, null, null);
    }

    /**
     * Marks the packet's rows as confirmed (IsUpdate 1), so they leave the pending list.
     */
    public void funToUpdatePODDetail(String lrNumber) {
        ContentValues values = new ContentValues();
        values.put(Key_IsUpdate, 1);
        // Every POD row with this LR number changes, whatever its packet status.
        updateRows(Table_POD, values, Key_LRNumber + "=?", new String[]{lrNumber});
    }

    /**
     * Marks the packet's saved rows as sent to the server (IsUpdatedOnLive '1'), so
     * getPodInsertedResultForUpdateInLive no longer returns them.
     */
    public void updatePODInsertTable(String lrNumber) {
        ContentValues values = new ContentValues();
        values.put(Key_IsUpdatedOnLive, "1");
        updateRows(Table_POD, values, Key_LRNumber + "=?", new String[]{lrNumber});
    }

    /**
     * The count of changed rows is discarded, so zero matches passes silently.
     */
    private void updateRows(String table, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(table, values, where, whereArgs);
        db.close();
    }
}
