/*
 * Empties tables of the local store through the shared DataBaseHandler: one method wipes any named
 * table, the other drops the synced packets of one status before a fresh list download is stored.
 */
package sipl.walkaroo.databseOperation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Removes rows from the local store. Each method opens the database, deletes and closes it.
 */
public class DataBaseHandlerDelete extends DataBaseHandler {

    public DataBaseHandlerDelete(Context context) {
        super(context);
    }

    /**
     * Empties the named table. A table name cannot be a ? parameter, so it must name one of the
     * tables of DataBaseHandler.
     */
    public void deleteAnyTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // With a null where clause every row goes, but the table and its columns remain; the count
        // of removed rows is not used.
        db.delete(tableName, null, null);
        db.close();
    }

    /**
     * Removes the packets of one status stored from an earlier list download: rows confirmed
     * (IsUpdate 1) and already on the server, so each list screen keeps the other's rows. Pending
     * rows and rows saved but not yet sent stay.
     */
    public void deleteOldDeliveredList(String packetStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Three bound values: for status S, a row with IsUpdate 1, IsUpdatedOnLive '1' and
        // PktStatus S matches; the same row with IsUpdatedOnLive '0' does not.
        db.delete(Table_POD, Key_IsUpdate + "=? AND " + Key_IsUpdatedOnLive + "=? AND " + Key_PktStatus + "=?", new String[]{"1", "1", packetStatus});
        db.close();
    }
}
