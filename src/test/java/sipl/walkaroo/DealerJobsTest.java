/*
 * Tests the dealer's screens from sign-in: the dashboard, confirming pending packets in bulk on
 * NewCaseListActivity, and the delivered and undelivered lists, online and offline. Before each
 * test, after the base class has started the server, more shipments for dealer E1001 are added to
 * the shipped data and the server restarts on it. Pending packets have no status, and confirmed
 * ones carry a status and a POD date. Screens are read back through the table that a search
 * builds, the list views' adapters and the dialogs that each answer opens. Helpers click and then
 * wait until the server's answer has changed the screen.
 */
package sipl.walkaroo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sipl.walkaroo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sipl.walkaroo.Dealerbase.DashboardActivity;
import sipl.walkaroo.Dealerbase.DeliveryListActivity;
import sipl.walkaroo.Dealerbase.NewCaseListActivity;
import sipl.walkaroo.Dealerbase.UNDeliveryListActivity;
import sipl.walkaroo.base.MainActivity;
import sipl.walkaroo.databseOperation.DataBaseHandler;
import sipl.walkaroo.databseOperation.DataBaseHandlerSelect;

/** Dealer jobs from login; the shipped data gets more packets of E1001 in each state. */
public class DealerJobsTest extends AppTestBase {

    @Before
    public void serveMorePackets() throws Exception {
        JSONObject data = shippedData();
        // Three pending packets, one delivered and one undelivered, spread over two transporters.
        data.getJSONArray("shipments")
                .put(shipment("INV1007", "T2002", "LR9005", "02-03-2025", null, null))
                .put(shipment("INV1008", "T2001", "LR9006", "03-03-2025", null, null))
                .put(shipment("INV1009", "T2002", "LR9007", "05-03-2025", null, null))
                .put(shipment("INV1010", "T2002", "LR9008", "24-02-2025", "DELIVERED", "25-02-2025"))
                .put(shipment("INV1011", "T2001", "LR9009", "21-02-2025", "UN-DELIVERED", "22-02-2025"));
        restart(data);
    }

    @Test
    public void dashboardShowsCodeOpensTheScreensFillsStatusesOnceAndLogsOut() throws Exception {
        Activity dash = login("E1001", true);
        // The dashboard title shows the signed-in dealer's code.
        assertEquals("DCode :E1001", text(dash, R.id.txtCaseTitle));
        // The "--Select" entry is not counted: three stored rows give a highest id of 3 after the
        // first download.
        waitFor(() -> maxId("PacketStatus") == 3 && maxId("MismatchReasonStatus") == 3);

        click(dash, R.id.btnNewCase);
        // Each button's screen is opened from its intent, without the dashboard being left.
        next(dash, NewCaseListActivity.class);
        click(dash, R.id.btnUnDeliveredList);
        next(dash, UNDeliveryListActivity.class);
        click(dash, R.id.btnDeliveredList);
        Activity list = next(dash, DeliveryListActivity.class);

        // Opening the dashboard again downloads both lists again; each row is replaced, not added.
        click(list, R.id.tblBackCEF);
        Activity again = next(list, DashboardActivity.class);
        // Highest ids of 6 while the lists keep three real entries each, so every row was deleted
        // and inserted anew rather than updated.
        waitFor(() -> maxId("PacketStatus") == 6 && maxId("MismatchReasonStatus") == 6);
        DataBaseHandlerSelect db = new DataBaseHandlerSelect(app);
        // Checked in list order this time, unlike in BackgroundPartsTest.
        assertEquals(Arrays.asList("--Select Status--", "BADPOD", "DLVRD", "UNDLV"), db.GetPacketStatus());
        assertEquals(Arrays.asList("--Select MismatchReason--", "Short Quantity", "Damaged Cartons", "Wrong Article"), db.GetMisMatchStatus());

        click(again, R.id.tblBackCaseList);
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logout From this Application.?", shadowOf(logout).getMessage());
        ok(logout);
        // Confirming the logout starts MainActivity and finishes the dashboard.
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void dealerConfirmsTheTickedPendingPacketsInBulk() throws Exception {
        NewCaseListActivity cases = openCases();
        ListAdapter transporters = ((AutoCompleteTextView) cases.findViewById(R.id.txtDealer)).getAdapter();
        // Three entries in the transporter box; the assertion expects T2002 last, at position 2.
        assertEquals(3, transporters.getCount());
        assertEquals("T2002 : Coastal Carriers", transporters.getItem(2));

        pickDate(cases, R.id.txtDateFrom, 2025, 3, 1);
        pickDate(cases, R.id.txtDateTo, 2025, 3, 4);
        // Of the five pending packets, the three with delivery dates inside the picked range are
        // listed.
        assertEquals(Arrays.asList("INV1004", "INV1007", "INV1008"), search(cases));
        assertEquals("Total Records Found: 3", text(cases, R.id.tv_TotallineaLRRecord));
        // A tick in a table that a new search replaces is not sent.
        tick(cases, 1);
        // The search rebuilds the table, so the tick on row 1 is lost and is not confirmed with
        // the others.
        search(cases);

        tick(cases, 0);
        // Ticks the first and third rows, INV1004 and INV1008, and leaves INV1007 pending.
        tick(cases, 2);
        pickDate(cases, R.id.txtDate, 2025, 3, 6);
        click(cases, R.id.txtTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        ok(time);
        // The time field shows hour and minute without zero padding.
        assertEquals("9:5", text(cases, R.id.txtTime));
        AlertDialog done = answer(cases, R.id.btn_Comfirm);
        assertEquals("2 packet(s) confirmed.", shadowOf(done).getMessage());

        // After the success dialog the list reloads without them.
        ok(done);
        // Waits for the reload, because the table is rebuilt only after the dialog is closed.
        waitFor(() -> invoices(cases).size() == 1);
        assertEquals(Arrays.asList("INV1007"), invoices(cases));

        // Back opens the dashboard; the delivered list of that date holds exactly those two.
        cases.onBackPressed();
        Activity dash = next(cases, DashboardActivity.class);
        click(dash, R.id.btnDeliveredList);
        DeliveryListActivity delivered = next(dash, DeliveryListActivity.class);
        pickDate(delivered, R.id.txtDateFrom, 2025, 3, 6);
        click(delivered, R.id.tblSaveRecordCEF);
        // The delivered list for the confirmation date holds exactly the two ticked packets.
        assertEquals(Arrays.asList("INV1004 DELIVERED", "INV1008 DELIVERED"), listed(delivered, 2));
    }

    @Test
    public void searchAsksForLocationThenFiltersByTransporterAndLrNumberAndSaysWhenNothingIsPending() throws Exception {
        NewCaseListActivity cases = openCases();
        // Without location permission Search asks for it; once it is granted, Search lists.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission denied, Search asks for location instead of sending a request.
        click(cases, R.id.btn_Search);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(cases).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        pickDate(cases, R.id.txtDateFrom, 2025, 3, 1);
        AutoCompleteTextView transporter = cases.findViewById(R.id.txtDealer);
        EditText lr = cases.findViewById(R.id.txtLRNo);

        transporter.setText("T2002 : Coastal Carriers");
        // The transporter filter leaves INV1008, which belongs to the other transporter.
        assertEquals(Arrays.asList("INV1004", "INV1007", "INV1009"), search(cases));
        transporter.setText("");
        lr.setText("LR9006");
        // Cleared the transporter and filtered by LR number only.
        assertEquals(Arrays.asList("INV1008"), search(cases));

        lr.setText("LR9999");
        assertEquals("Not Record Found", shadowOf(answer(cases, R.id.btn_Search)).getMessage());
        // An empty answer removes the table and hides the date and time row used for confirming.
        assertEquals(0, ((ViewGroup) cases.findViewById(R.id.linearLayouts)).getChildCount());
        assertEquals(View.GONE, cases.findViewById(R.id.linearDateTime).getVisibility());
    }

    @Test
    public void confirmWithoutDateOrTimeSendsNothingAndMenuLogsOut() throws Exception {
        NewCaseListActivity cases = openCases();
        pickDate(cases, R.id.txtDateFrom, 2025, 3, 1);
        List<String> pending = search(cases);
        // Only a from-date is set, and four packets come back.
        assertEquals(4, pending.size());
        tick(cases, 0);

        click(cases, R.id.btn_Comfirm);
        // Confirm checks the date first, so the date toast appears while the time is empty too.
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        pickDate(cases, R.id.txtDate, 2025, 3, 6);
        click(cases, R.id.btn_Comfirm);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());

        // Nothing was confirmed: a new search lists the same packets, and no answer came.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pending, search(cases));
        // The same dialog object is still the latest, so no confirmation answer was shown.
        assertSame(picker, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(cases).clickMenuItem(R.id.action_logout);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        next(cases, MainActivity.class);
        assertTrue(cases.isFinishing());
    }

    @Test
    public void deliveredListFetchesTheChosenDateAndListsWhatIsStoredOffline() throws Exception {
        Activity dash = login("E1001", true);
        click(dash, R.id.btnDeliveredList);
        DeliveryListActivity delivered = next(dash, DeliveryListActivity.class);

        // Today's date by default: the server has none.
        AlertDialog none = answer(delivered, R.id.tblSaveRecordCEF);
        // A different wording from the "Not Record Found" used on the new-case screen.
        assertEquals("No Record Found", shadowOf(none).getMessage());
        ok(none);

        pickDate(delivered, R.id.txtDateFrom, 2025, 2, 25);
        click(delivered, R.id.tblSaveRecordCEF);
        assertEquals(Arrays.asList("INV1005 DELIVERED", "INV1010 DELIVERED"), listed(delivered, 2));
        assertEquals("Packets : [2/2]", text(delivered, R.id.txtpodCount));
        // The adapter builds a fresh row view, whose text cells are read in order.
        View row = ((ListView) delivered.findViewById(R.id.CaseList)).getAdapter().getView(0, null, null);
        assertEquals(Arrays.asList("LR No : LR9003", "Invoice No : INV1005", "Quantity : 6.0", "Status : DELIVERED",
                "POD No : POD-INV1005", "POD Date : 25-02-2025"), texts((ViewGroup) row));

        // The undelivered list is fetched too; then, offline, the delivered list is what was stored,
        // shown also after a date with none.
        click(delivered, R.id.tblBackCEF);
        dash = next(delivered, DashboardActivity.class);
        click(dash, R.id.btnUnDeliveredList);
        // Opening the undelivered list also stores its rows, which the offline undelivered test
        // relies on.
        listed(next(dash, UNDeliveryListActivity.class), 2);
        click(dash, R.id.btnDeliveredList);
        DeliveryListActivity offline = next(dash, DeliveryListActivity.class);
        // First a date with no records, shown while online; then the network is taken away.
        ok(answer(offline, R.id.tblSaveRecordCEF));
        network(null);
        click(offline, R.id.tblSaveRecordCEF);
        assertEquals("Please Connect To Internet To Get Report From Live", ShadowToast.getTextOfLatestToast());
        // Offline, the screen shows the toast and lists the delivered rows stored earlier, even
        // after a date that had none.
        assertEquals(Arrays.asList("INV1005 DELIVERED", "INV1010 DELIVERED"), listed(offline, 2));
        assertTrue(offline.findViewById(R.id.CaseList).isShown());
    }

    @Test
    public void undeliveredListFetchesOnOpeningAndListsWhatIsStoredOffline() throws Exception {
        Activity dash = login("E1001", true);
        click(dash, R.id.btnUnDeliveredList);
        UNDeliveryListActivity undelivered = next(dash, UNDeliveryListActivity.class);
        // Fetched as soon as the screen opens, without any button being pressed.
        assertEquals(Arrays.asList("INV1006 UN-DELIVERED", "INV1011 UN-DELIVERED"), listed(undelivered, 2));
        assertEquals("Packets : [2/2]", text(undelivered, R.id.txtpodCount));

        // The delivered list is fetched too; then, offline, the undelivered list is what was stored.
        click(undelivered, R.id.tblBackCEF);
        dash = next(undelivered, DashboardActivity.class);
        click(dash, R.id.btnDeliveredList);
        DeliveryListActivity delivered = next(dash, DeliveryListActivity.class);
        pickDate(delivered, R.id.txtDateFrom, 2025, 2, 25);
        click(delivered, R.id.tblSaveRecordCEF);
        listed(delivered, 2);
        network(null);
        // Clicked on the dashboard that is still open, so the undelivered screen now opens with no
        // network.
        click(dash, R.id.btnUnDeliveredList);
        UNDeliveryListActivity offline = next(dash, UNDeliveryListActivity.class);
        assertEquals(Arrays.asList("INV1006 UN-DELIVERED", "INV1011 UN-DELIVERED"), listed(offline, 2));
        assertEquals("Please Connect To Internet To Get Report From Live", ShadowToast.getTextOfLatestToast());
    }

    /** A packet of dealer E1001 delivered on deliveryDate; with a status, confirmed on podDate. */
    private static JSONObject shipment(String invoice, String transporter, String lr, String deliveryDate,
                                       String status, String podDate) throws Exception {
        JSONObject s = new JSONObject().put("invoiceNumber", invoice).put("invoiceDate", "15-02-2025").put("dealer", "E1001")
                .put("transporter", transporter).put("lrNumber", lr).put("deliveryDate", deliveryDate).put("billedQuantity", 3);
        // Without a status the packet is left pending, and no POD number or date is set.
        if (status != null) {
            s.put("packetStatus", status).put("dealerPODNumber", "POD-" + invoice).put("podDate", podDate);
        }
        // UN-DELIVERED gets 0 received against 3 billed; every other packet, pending or delivered,
        // gets 3.
        return s.put("receivedQuantity", "UN-DELIVERED".equals(status) ? 0 : 3);
    }

    private NewCaseListActivity openCases() throws Exception {
        Activity dash = login("E1001", true);
        click(dash, R.id.btnNewCase);
        NewCaseListActivity cases = next(dash, NewCaseListActivity.class);
        // The transporter box gets its adapter only after the server's answer, and a search before
        // then could race it.
        waitFor(() -> ((AutoCompleteTextView) cases.findViewById(R.id.txtDealer)).getAdapter() != null);
        return cases;
    }

    /** Presses Search and returns the invoices of the table that the answer builds. */
    private List<String> search(Activity cases) {
        searchTable(cases);
        return invoices(cases);
    }

    private TableLayout table(Activity cases) {
        ViewGroup area = cases.findViewById(R.id.linearLayouts);
        // The table sits one level down, inside the first child of the search area; null when no
        // search has filled it.
        return area.getChildCount() == 0 ? null : (TableLayout) ((ViewGroup) area.getChildAt(0)).getChildAt(0);
    }

    /** The invoice cell of each row under the heading: checkbox, divider, invoice. */
    private List<String> invoices(Activity cases) {
        List<String> list = new ArrayList<>();
        TableLayout table = table(cases);
        // Row 0 is the heading, so reading starts at 1; a missing table gives an empty list.
        for (int i = 1; table != null && i < table.getChildCount(); i++) {
            list.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(2)).getText().toString());
        }
        return list;
    }

    private void tick(Activity cases, int row) {
        ((TableRow) table(cases).getChildAt(row + 1)).getChildAt(0).performClick();
    }

    /** Waits for n rows of a list screen; "invoice status" of each, as shown. */
    private List<String> listed(Activity screen, int n) {
        ListView view = screen.findViewById(R.id.CaseList);
        // Waits until the adapter exists and holds exactly n rows, so an earlier list of another
        // size does not end the wait.
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == n);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            List<String> cells = texts((ViewGroup) view.getAdapter().getView(i, null, view));
            // Cell 1 holds the invoice and cell 3 the status; their labels are stripped, giving
            // for example "INV1005 DELIVERED".
            list.add(cells.get(1).replace("Invoice No : ", "") + " " + cells.get(3).replace("Status : ", ""));
        }
        return list;
    }

    private static List<String> texts(ViewGroup row) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Assumes every child of the row is a TextView, as the list rows are built.
            list.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return list;
    }

    /** Clicks the view and returns the dialog that the answer to its request opens. */
    private AlertDialog answer(Activity activity, int id) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(activity, id);
        // Compares dialog identity, so any new alert dialog ends the wait, whatever its text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The highest row id of a lookup table: a replaced row gets a new one. */
    private int maxId(String table) {
        // Reads the highest id directly, because DataBaseHandlerSelect does not return row ids.
        Cursor c = new DataBaseHandler(app).getReadableDatabase().rawQuery("SELECT MAX(_id) FROM " + table, null);
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        return id;
    }
}
