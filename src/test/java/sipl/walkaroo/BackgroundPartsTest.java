/*
 * Tests FillRecordsInLocalDatabase's downloads, UpdateRecordOnLive's upload and the read methods
 * of DataBaseHandlerSelect, all against the app's local SQLite tables. The download and upload
 * tests sign in as a dealer, call the calls from the dashboard, and wait with download or waitFor
 * until the progress dialog goes or the table changes. Offline cases cannot wait for anything, so
 * they use settle and then check that nothing changed. The last test writes rows straight into the
 * tables with DataBaseHandler and checks each select against them, with no sign-in.
 */
package sipl.walkaroo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sipl.walkaroo.Dealerbase.DashboardActivity;
import sipl.walkaroo.backgroundservices.UpdateRecordOnLive;
import sipl.walkaroo.commonfillfunction.FillRecordsInLocalDatabase;
import sipl.walkaroo.databseOperation.DataBaseHandler;
import sipl.walkaroo.databseOperation.DataBaseHandlerInsert;
import sipl.walkaroo.databseOperation.DataBaseHandlerSelect;
import sipl.walkaroo.databseOperation.DataBaseHandlerUpdate;
import sipl.walkaroo.properties.PodGetterSetter;
import sipl.walkaroo.stubserver.StubApiServer;

/**
 * FillRecordsInLocalDatabase's downloads and UpdateRecordOnLive's upload, called on the dealer's
 * dashboard against the stand-in, and DataBaseHandlerSelect's other reads.
 */
public class BackgroundPartsTest extends AppTestBase {

    @Test
    public void fillRecordsDownloadsTheListsIntoTheLocalTables() throws Exception {
        // Signing in opens the dashboard, and FillRecordsInLocalDatabase is built on it as its
        // Context.
        Activity dashboard = (DashboardActivity) login("E1001", true);
        DataBaseHandlerSelect sel = new DataBaseHandlerSelect(app);
        // The dashboard downloads the statuses and reasons itself; a second download adds nothing.
        waitFor(() -> sel.GetPacketStatus().size() == 4 && sel.GetMisMatchStatus().size() == 4);
        FillRecordsInLocalDatabase fill = new FillRecordsInLocalDatabase(dashboard);
        // Called again after the dashboard's own download; the sizes checked below stay at four,
        // so no duplicates are added.
        download(fill::funDownPacketStatus);
        download(fill::getMismatchReason);
        // The lists come back in the order of their unique index, not the server's.
        assertEquals(sorted("--Select Status--", "DLVRD", "UNDLV", "BADPOD"), sorted(sel.GetPacketStatus().toArray(new String[0])));
        assertEquals(sorted("--Select MismatchReason--", "Short Quantity", "Damaged Cartons", "Wrong Article"),
                sorted(sel.GetMisMatchStatus().toArray(new String[0])));

        download(fill::funDownPodList);
        assertEquals(Arrays.asList("LR9001", "LR9002"), lrNumbers(sel));
        download(fill::funDownRcRelation);
        // Downloaded twice on purpose; the list still holds two relations, so repeating the
        // download replaces rather than appends.
        download(fill::funDownRcRelation);
        assertEquals(Arrays.asList("SELF", "STAFF"), sel.GetRCRelation());

        // Checked right after the call, with no wait for a dialog, unlike the other downloads.
        fill.funDownRcRemarks();
        assertEquals(Arrays.asList("Cartons opened : R02", "Received in good condition : R01"), sel.GetRCRemarks());
        fill.funUpdateloginTable();
        // The login table's server date is expected to be today, in dd-MM-yyyy form.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()), sel.getCurrentServerDate());
        assertEquals("1.0", fill.getCurrentRunningVersionFromLive());

        // Signed in as the other dealer, whose INV1002 is picked up as LR9010: that dealer's list.
        JSONObject data = shippedData();
        // The second shipment is given a new LR number and a received quantity of 5 before the
        // restart.
        data.getJSONArray("shipments").getJSONObject(1).put("lrNumber", "LR9010").put("receivedQuantity", 5);
        restart(data);
        download(new FillRecordsInLocalDatabase(login("E1002", true))::funDownPodList);
        // Only the second dealer's packet is listed, and the first dealer's earlier rows are gone
        // from the table.
        assertEquals(Arrays.asList("LR9010"), lrNumbers(sel));
    }

    @Test
    public void fillRecordsKeepsOldRowsOnAnEmptyAnswerAndSendsNothingOffline() throws Exception {
        Activity dashboard = (DashboardActivity) login("E1001", true);
        DataBaseHandlerSelect sel = new DataBaseHandlerSelect(app);
        FillRecordsInLocalDatabase fill = new FillRecordsInLocalDatabase(dashboard);

        // The saved NetworkInfo is put back afterwards, so later downloads go online again.
        NetworkInfo online = network(null);
        fill.funDownPodList();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        network(online);
        // There is nothing to wait for when a request must not happen, so the test waits a fixed
        // time instead.
        settle();
        // The offline call fetched nothing into the table.
        assertTrue(lrNumbers(sel).isEmpty());

        download(fill::funDownPodList);
        assertEquals(Arrays.asList("LR9001", "LR9002"), lrNumbers(sel));
        // Same data except for an empty shipment list.
        restart(shippedData().put("shipments", new JSONArray()));
        download(fill::funDownPodList);
        assertEquals("Not Record Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The empty answer shows a message but leaves the rows from the earlier download in place.
        assertEquals(Arrays.asList("LR9001", "LR9002"), lrNumbers(sel));
    }

    @Test
    public void updateRecordOnLiveSendsTheSavedRowAndMarksItSent() throws Exception {
        // The upload goes out as the user signed in last.
        login("E1002", true);
        // Signing in a second time makes E1001 the last signed-in user, which the upload then
        // uses.
        Activity dashboard = (DashboardActivity) login("E1001", true);
        DataBaseHandlerSelect sel = new DataBaseHandlerSelect(app);
        saveRow();

        // The constructor alone starts the upload; nothing else is called on the object.
        new UpdateRecordOnLive(dashboard, "LR9002");
        // The row stops being pending once the upload is marked done, so this wait ends only after
        // the answer has been handled.
        waitFor(() -> sel.getPodInsertedResultForUpdateInLive("LR9002").isEmpty());
        NotificationManager nm = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 carries the count of uploaded packets, here one.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("1 Packet(s) Updated On Live.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The server recorded it: its pending list no longer holds the packet.
        download(new FillRecordsInLocalDatabase(dashboard)::funDownPodList);
        // LR9002 drops out of the server's pending list, which shows the upload reached the server
        // and was not only marked locally.
        assertEquals(Arrays.asList("LR9001"), lrNumbers(sel));
    }

    @Test
    public void updateRecordOnLiveWithNothingPendingOfflineOrOnAnError() throws Exception {
        Activity dashboard = (DashboardActivity) login("E1001", true);
        DataBaseHandlerSelect sel = new DataBaseHandlerSelect(app);
        // No request goes out, so "Please wait..." goes at once.
        new UpdateRecordOnLive(dashboard, "");
        // getLatestDialog here is the "Please wait..." dialog that the constructor opened and has
        // already dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        new UpdateRecordOnLive(dashboard, "LR9002");
        // With no saved row for LR9002, nothing is pending, so the upload stops with this toast.
        assertEquals("Packet aleady updated.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        saveRow();
        NetworkInfo online = network(null);
        new UpdateRecordOnLive(dashboard, "LR9002");
        assertEquals("Please check internet connection and try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        network(online);
        // Waits a fixed time so that any upload sent despite the missing network would have
        // finished before the check.
        settle();
        // The row is still pending after the offline attempt.
        assertEquals(1, sel.getPodInsertedResultForUpdateInLive("LR9002").size());

        // The server does not answer: the error shows on the screen and the row stays pending.
        server.stop();
        try {
            new UpdateRecordOnLive(dashboard, "LR9002");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Alert!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        } finally {
            // Started again in finally, so stopServer after the test has a running server to stop
            // even if the wait times out.
            server = StubApiServer.start(null);
        }
        // A failed upload leaves the row pending, so it can be sent later.
        assertEquals(1, sel.getPodInsertedResultForUpdateInLive("LR9002").size());
    }

    @Test
    public void selectsOtherReadsRunAgainstTheSchema() throws Exception {
        DataBaseHandlerSelect sel = new DataBaseHandlerSelect(app);
        // Uses the default locale's month names; the PODDetail and DeviceVerification rows use
        // this form of today.
        String local = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        loginRow();
        saveRow();
        // The rows are written straight through the helper's database and closed before any select
        // runs.
        SQLiteDatabase db = new DataBaseHandler(app).getWritableDatabase();
        db.insert("PODDetail", null, values("awbno", "AWB1", "LRNumber", "LR7", "Runsheetdate", local, "IsUpdate", "0"));
        db.insert("AndroidLog", null, values("Ecode", "E1001", "LogText", "x", "CreatedDate", sel.getCurrentDate()));
        db.insert("InvoiceEntry", null, values("invoiceno", "INV9", "IsUpdatedOnLive", "0", "latitude", "19.0"));
        db.insert("DeviceVerification", null, values("DeviceStatus", "True", "CreatedDate", local));
        db.close();

        assertEquals("E1001", sel.getUserID());
        assertEquals("pw", sel.getUserPassword());
        assertEquals("E1001", sel.GetEcode());
        assertEquals("DEALER", sel.getUserGroup());
        assertEquals("1", sel.getRememberMe());
        assertTrue(sel.CheckVersion("1.0"));
        // The server date stored by loginRow is passed here, and the check expects a match.
        assertTrue(sel.funCheckLoginTable("01-03-2025"));
        assertEquals(1, sel.ValidateUser("E1001", "pw").size());
        assertEquals(1, sel.getPodInsertedResultForUpdateInLive().size());
        // Two rows: the one that saveRow stored and marked updated, and the AWB1 row inserted
        // above.
        assertEquals(2, sel.getRecordCount("PODDetail"));
        // Reads as updated rows over all rows: the saved row is updated and the AWB1 row is not,
        // giving 1/2.
        assertEquals("1/2", sel.getDeliveredPacketStatus());
        // A quoted, comma-separated list of AWB numbers. The saved row has no AWB, so it appears
        // as 'null'.
        assertEquals("'null','AWB1'", sel.getIBCODE());
        assertEquals(1, sel.GetPODListMAP("").size());
        // A lower-case LR number still finds LR7.
        assertEquals("LR7", sel.GetPODListAwbNo("lr7").get(0).getLRNumber());
        // Passes with LR9002 padded by spaces, so the status check ignores the surrounding blanks.
        assertTrue(sel.checkAwbNoForDuplication("LR9002") && sel.CheckAwbStatus(" LR9002 "));
        assertTrue(sel.IsRecordExistsInPodTable() && sel.GetStatusForDeviceID());
        assertEquals(1, sel.getAndroidLog().size());
        assertEquals(1, sel.getAndroidLogToUpdate().size());
        assertEquals(1, sel.getLogCount());
        assertEquals("19.0", sel.GetInvoiceList().get(0).Latitude);
        assertEquals("0", sel.checkInvoiceUpdate("INV9"));
        assertEquals(1, sel.GetInvoice("INV9").size());
    }

    /** Runs a download and waits until its progress dialog is dismissed. */
    private void download(Runnable request) {
        request.run();
        // Taken right after the call, so this is the request's progress dialog only if the request
        // opened it before returning. Otherwise it is an earlier dialog, and the wait may end at
        // once.
        Dialog pd = ShadowDialog.getLatestDialog();
        waitFor(() -> !pd.isShowing());
    }

    /** Lets a request that was wrongly sent come back before the test looks. */
    private void settle() throws InterruptedException {
        // About half a second of idling in 20 ms steps, with a last idle after the final sleep.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    private static List<String> lrNumbers(DataBaseHandlerSelect sel) {
        List<String> lr = new ArrayList<>();
        // Keeps the order in which GetPODList returns the rows, and the tests compare that order.
        for (PodGetterSetter pod : sel.GetPODList()) {
            lr.add(pod.getLRNumber());
        }
        return lr;
    }

    private static List<String> sorted(String... items) {
        // Sorts the varargs array in place, so the list returned is in sorted order whatever order
        // the items were given.
        Arrays.sort(items);
        return Arrays.asList(items);
    }

    /** A login row with the columns that sign-in leaves empty, for their reads. */
    private void loginRow() {
        SQLiteDatabase db = new DataBaseHandler(app).getWritableDatabase();
        // Fills the user, password, server date, version, group and remember-me columns that the
        // selects in the last test read.
        db.insert("LoginDetail", null, values("UserID", "E1001", "Password", "pw", "ServerDate", "01-03-2025",
                "AppVersion", "1.0", "UserGroup", "DEALER", "RememberMe", "1"));
        db.close();
    }

    /** INV1004 / LR9002 saved on the phone and not yet sent: pending row, then marked updated. */
    private void saveRow() {
        // The pending row is stored first; funToUpdatePODDetail then marks LR9002 as updated, and
        // only with both steps is the row waiting for upload.
        new DataBaseHandlerInsert(app).addRecordIntoPODPendingDetail(new PodGetterSetter("25-02-2025", "INV1004", "BILL5004",
                "12", "12", "T2002", "Coastal Carriers", "KA01EF9012", "WB7004", "LR9002", "01-03-2025", "01-03-2025", ""));
        new DataBaseHandlerUpdate(app).funToUpdatePODDetail("LR9002");
    }

    private static ContentValues values(String... pairs) {
        ContentValues v = new ContentValues();
        // Takes arguments as key, value pairs; an odd count makes the last key read past the end
        // of the array and throw.
        for (int i = 0; i < pairs.length; i += 2) {
            v.put(pairs[i], pairs[i + 1]);
        }
        return v;
    }
}
