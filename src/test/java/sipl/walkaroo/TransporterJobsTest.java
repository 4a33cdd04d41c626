/*
 * Signs in as the transporter and drives the dashboard, pickup and delivery screens. The test
 * reads their result tables as strings of cell texts and ticks rows through each row's first
 * child. Tests that need more rows first restart the server data with numbered copies of one
 * shipment. What was sent is checked afterwards by searching again, on the same screen or as the
 * dealer, since the server's lists are the only record. Messages are read from the latest alert
 * dialog, and dialog() waits until it is showing.
 */
package sipl.walkaroo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.sipl.walkaroo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sipl.walkaroo.CommonClasses.CustomDatePicker;
import sipl.walkaroo.Dealerbase.NewCaseListActivity;
import sipl.walkaroo.base.DashboardTransporterActivity;
import sipl.walkaroo.base.DeliveryConfirmActivity;
import sipl.walkaroo.base.MainActivity;
import sipl.walkaroo.base.TransporterActivity;

/**
 * The transporter's jobs from login: the dashboard, pickup confirmation and delivery confirmation,
 * against the stand-in web API.
 */
public class TransporterJobsTest extends AppTestBase {

    @Test
    public void dashboardOpensBothScreensLogsOutAndAsksBeforeExit() throws Exception {
        Activity dash = login("T2001", false);
        assertEquals(DashboardTransporterActivity.class, dash.getClass());
        assertEquals("TCode :T2001", ((TextView) dash.findViewById(R.id.txtCaseTitle)).getText().toString());

        click(dash, R.id.btnTranspConfirmation);
        Activity pickup = next(dash, TransporterActivity.class);
        // Back from either screen finishes it and returns to the transporter dashboard.
        pickup.onBackPressed();
        assertTrue(pickup.isFinishing());
        dash = next(pickup, DashboardTransporterActivity.class);

        click(dash, R.id.btnDeliveryConfirmation);
        Activity delivery = next(dash, DeliveryConfirmActivity.class);
        delivery.onBackPressed();
        assertTrue(delivery.isFinishing());
        dash = next(delivery, DashboardTransporterActivity.class);

        // Back on the dashboard asks first, and No keeps the dashboard open.
        dash.onBackPressed();
        AlertDialog exit = dialog();
        assertEquals("Exit from Application ?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dash.isFinishing());

        // The logout row asks for confirmation; OK returns to the login screen and finishes the
        // dashboard.
        click(dash, R.id.tblBackCaseList);
        AlertDialog logout = dialog();
        assertEquals("Logout Confirmation.", shadowOf(logout).getTitle().toString());
        ok(logout);
        next(dash, MainActivity.class);
        assertTrue(dash.isFinishing());
    }

    @Test
    public void pickupRecordsExactlyTheTickedRowsWithTheirQuantityVehicleAndLr() throws Exception {
        // Eleven rows for E1001, more than a row has cells: INV1001 (10) and INV2001..INV2010 (1..10).
        restartWith("INV1001", 10);
        TransporterActivity pickup = open(R.id.btnTranspConfirmation, TransporterActivity.class);
        AutoCompleteTextView dealer = pickup.findViewById(R.id.txtDealer);
        waitFor(() -> dealer.getAdapter() != null);
        ListAdapter dealers = dealer.getAdapter();
        assertEquals(3, dealers.getCount());
        assertEquals("E1001 : Shree Footwear", dealers.getItem(1));
        dealer.setText("E1001 : Shree Footwear");
        searchTable(pickup);
        assertEquals(11, rows(pickup).size());
        // INV1002 is not among the rows listed for this dealer.
        assertFalse(rows(pickup).toString().contains("INV1002"));
        // A tick in a table that a new search replaces is not sent.
        tick(pickup, "INV2003");
        // The repeated search rebuilds the table and drops the INV2003 tick.
        searchTable(pickup);

        // Ticks: INV2010 and INV2002 on, INV1001 on and then off again, INV2005 on. That leaves
        // three rows to send.
        tick(pickup, "INV2010");
        // Cell 2 holds the quantity and cell 4 the vehicle number; this row is edited before its
        // tick.
        TableRow edited = row(pickup, "INV2002");
        ((EditText) edited.getChildAt(2)).setText("7");
        ((EditText) edited.getChildAt(4)).setText("MH01ZZ0001");
        tick(pickup, "INV2002");
        tick(pickup, "INV1001");
        tick(pickup, "INV2005");
        tick(pickup, "INV1001");
        // Edits typed after ticking go out too.
        TableRow ticked = row(pickup, "INV2005");
        ((EditText) ticked.getChildAt(2)).setText("4");
        ((EditText) ticked.getChildAt(4)).setText("MH02YY0002");
        ((EditText) pickup.findViewById(R.id.txtLRNumber)).setText("LR5555");
        click(pickup, R.id.btn_Comfirm);

        AlertDialog result = dialog();
        // Three packets: INV2002, INV2005 and INV2010.
        assertEquals("3 packet(s) picked up with LR number LR5555.", shadowOf(result).getMessage().toString());
        ok(result);
        // The table refills after OK. 11 rows less the 3 sent leave 8, with INV1001 still listed.
        waitFor(() -> !rows(pickup).isEmpty());
        String left = rows(pickup).toString();
        assertEquals(8, rows(pickup).size());
        assertTrue(left.contains("|INV1001|"));
        assertFalse(left.contains("|INV2002|") || left.contains("|INV2005|") || left.contains("|INV2010|"));
        // A successful pickup clears the LR field.
        assertEquals("", ((EditText) pickup.findViewById(R.id.txtLRNumber)).getText().toString());

        // The delivery list is the server's record of the pickup.
        pickup.onBackPressed();
        Activity dash = next(pickup, DashboardTransporterActivity.class);
        click(dash, R.id.btnDeliveryConfirmation);
        Activity delivery = next(dash, DeliveryConfirmActivity.class);
        searchTable(delivery);
        String picked = rows(delivery).toString();
        // The three just picked up, plus INV1003, which the shipped data already lists under
        // LR9001.
        assertEquals(4, rows(delivery).size());
        assertTrue(picked, picked.contains("|INV2002|LR5555|MH01ZZ0001|7|"));
        assertTrue(picked, picked.contains("|INV2005|LR5555|MH02YY0002|4|"));
        // INV2010 was not edited, so it goes out with its copied vehicle number and quantity 10.
        assertTrue(picked, picked.contains("|INV2010|LR5555|MH12AB1234|10|"));
        assertTrue(picked, picked.contains("|INV1003|LR9001|"));
    }

    @Test
    public void pickupShowsTheServersMessageAndRefusesAnEmptyLrOrNoConnection() throws Exception {
        TransporterActivity pickup = open(R.id.btnTranspConfirmation, TransporterActivity.class);
        ((EditText) pickup.findViewById(R.id.txtDateFrom)).setText("01-01-2020");
        // A start date with no packets brings the server's message instead of a table, and the LR
        // field stays hidden.
        click(pickup, R.id.btn_Search);
        AlertDialog message = dialog();
        assertEquals("No packets to pick up till 01-01-2020.", shadowOf(message).getMessage().toString());
        ok(message);
        assertEquals(View.GONE, pickup.findViewById(R.id.txtLRNumber).getVisibility());

        ((EditText) pickup.findViewById(R.id.txtDateFrom)).setText(today());
        searchTable(pickup);
        tick(pickup, "INV1001");
        click(pickup, R.id.btn_Comfirm);
        // A tick without an LR number is refused before anything is sent.
        assertEquals("Please Enter LRNumber.", ShadowToast.getTextOfLatestToast());

        ((EditText) pickup.findViewById(R.id.txtLRNumber)).setText("LR5555");
        // network(null) drops the connection and returns the previous state, which is passed back
        // below to restore it.
        NetworkInfo online = network(null);
        click(pickup, R.id.btn_Comfirm);
        assertEquals("Please check internet connection and try again!", ShadowToast.getTextOfLatestToast());

        // Nothing was sent: the server still lists both packets and no result was shown.
        network(online);
        searchTable(pickup);
        // Both packets are still listed, so neither refused confirm reached the server.
        assertEquals(2, rows(pickup).size());
        assertNoResultShown();
    }

    @Test
    public void deliveryRecordsExactlyTheTickedRowsAndASecondSaveWorks() throws Exception {
        // Three picked-up packets of T2001 for E1001: INV1003, INV2001, INV2002.
        restartWith("INV1003", 2);
        Activity delivery = open(R.id.btnDeliveryConfirmation, DeliveryConfirmActivity.class);
        AutoCompleteTextView dealer = delivery.findViewById(R.id.txtDealer);
        waitFor(() -> dealer.getAdapter() != null);
        assertEquals(3, dealer.getAdapter().getCount());
        searchTable(delivery);
        assertEquals(3, rows(delivery).size());
        tick(delivery, "INV2001");
        // The rebuilt table loses the tick on INV2001.
        searchTable(delivery);

        // INV2002 on, INV1003 on, INV2001 on, INV1003 off: two rows go out.
        tick(delivery, "INV2002");
        tick(delivery, "INV1003");
        tick(delivery, "INV2001");
        tick(delivery, "INV1003");
        // Kept so the messages are compared with whatever format the time field uses.
        String time = pickDateAndTime(delivery);
        click(delivery, R.id.btn_Save);
        AlertDialog result = dialog();
        assertEquals("2 packet(s) delivered on " + today() + " " + time + ".", shadowOf(result).getMessage().toString());
        ok(result);
        waitFor(() -> !rows(delivery).isEmpty());
        // Only INV1003 remains once the table refills.
        assertEquals(1, rows(delivery).size());
        assertTrue(rows(delivery).get(0).contains("|INV1003|"));

        // A second save in the same visit sends only its own tick.
        tick(delivery, "INV1003");
        // The second save picks date and time again; the same 9:05 makes the message match the
        // first one's time.
        pickDateAndTime(delivery);
        click(delivery, R.id.btn_Save);
        result = dialog();
        assertEquals("1 packet(s) delivered on " + today() + " " + time + ".", shadowOf(result).getMessage().toString());
        ok(result);
        // With the last row delivered, the refilled search answers with a no-packets message.
        AlertDialog empty = dialog();
        assertEquals("No packets to deliver till " + today() + ".", shadowOf(empty).getMessage().toString());
        ok(empty);

        // The dealer now has all three waiting for confirmation.
        Activity dealerDash = login("E1001", true);
        click(dealerDash, R.id.btnNewCase);
        Activity pending = next(dealerDash, NewCaseListActivity.class);
        searchTable(pending);
        String waiting = rows(pending).toString();
        assertEquals(waiting, 3, rows(pending).size());
        for (String invoice : new String[] {"INV1003", "INV2001", "INV2002"}) {
            assertTrue(waiting, waiting.contains(invoice));
        }
        assertTrue(waiting, waiting.contains("|" + today() + "|" + time + "|"));
    }

    @Test
    public void deliveryRefusesASaveWithoutDateOrTime() throws Exception {
        Activity delivery = open(R.id.btnDeliveryConfirmation, DeliveryConfirmActivity.class);
        searchTable(delivery);
        tick(delivery, "INV1003");

        // Each press of save stops at the first missing field: date, then time.
        click(delivery, R.id.btn_Save);
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        pickToday(delivery, R.id.txtDate);
        click(delivery, R.id.btn_Save);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());

        // Nothing was sent: the packet is still to be delivered and no result was shown.
        searchTable(delivery);
        assertEquals(1, rows(delivery).size());
        assertTrue(rows(delivery).get(0).contains("|INV1003|"));
        assertNoResultShown();
    }

    /** Signs in as T2001 and opens a screen from the dashboard. */
    private <T extends Activity> T open(int button, Class<T> type) throws Exception {
        Activity dash = login("T2001", false);
        click(dash, button);
        return next(dash, type);
    }

    /** Restarts the stand-in on the shipped data plus copies INV2001.. of one shipment, copy n with quantity n. */
    private void restartWith(String invoice, int copies) throws Exception {
        JSONObject data = shippedData();
        JSONArray shipments = data.getJSONArray("shipments");
        JSONObject model = null;
        // If the invoice occurs more than once, the last match is copied. If it is missing, model
        // stays null and the copy step throws.
        for (int i = 0; i < shipments.length(); i++) {
            if (shipments.getJSONObject(i).getString("invoiceNumber").equals(invoice)) {
                model = shipments.getJSONObject(i);
            }
        }
        for (int n = 1; n <= copies; n++) {
            // Parsing model.toString() gives a separate object, so the puts leave the model and
            // the other copies untouched. Copy n gets INV plus 2000 + n: n = 3 gives INV2003 with
            // both quantities 3.
            shipments.put(new JSONObject(model.toString()).put("invoiceNumber", String.format("INV%d", 2000 + n))
                    .put("billedQuantity", n).put("receivedQuantity", n));
        }
        restart(data);
    }

    /** The table's data rows, each as "|" + its cells' texts + "|". */
    private List<String> rows(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (TableRow row : tableRows(screen)) {
            StringBuilder text = new StringBuilder("|");
            for (int i = 0; i < row.getChildCount(); i++) {
                // CheckBox and EditText are TextView subclasses, so the tick box's text and the
                // edited cells count as well as plain labels.
                if (row.getChildAt(i) instanceof TextView) {
                    text.append(((TextView) row.getChildAt(i)).getText()).append('|');
                }
            }
            texts.add(text.toString());
        }
        return texts;
    }

    private List<TableRow> tableRows(Activity screen) {
        List<TableRow> rows = new ArrayList<>();
        ViewGroup box = screen.findViewById(R.id.linearLayouts);
        if (box.getChildCount() > 0) {
            // The table sits as the first child of linearLayouts' first child. An empty box means
            // no search result has been drawn, which gives an empty list.
            ViewGroup table = (ViewGroup) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
            // Starts at 1 to skip the header row.
            for (int i = 1; i < table.getChildCount(); i++) {
                rows.add((TableRow) table.getChildAt(i));
            }
        }
        return rows;
    }

    private TableRow row(Activity screen, String invoice) {
        List<String> texts = rows(screen);
        for (int i = 0; i < texts.size(); i++) {
            // Bars on both sides match a whole cell only. The index fits tableRows because both
            // walk the same rows in the same order.
            if (texts.get(i).contains("|" + invoice + "|")) {
                return tableRows(screen).get(i);
            }
        }
        throw new AssertionError(invoice + " not listed: " + texts);
    }

    /** Toggles the row's checkbox as a tap would. */
    private void tick(Activity screen, String invoice) {
        ((CheckBox) row(screen, invoice).getChildAt(0)).performClick();
    }

    /** Picks today in the date picker and 9:05 in the time picker; returns the time as written. */
    private String pickDateAndTime(Activity screen) {
        pickToday(screen, R.id.txtDate);
        click(screen, R.id.txtTime);
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is set on the picker and confirmed through ok.
        picker.updateTime(9, 5);
        ok(picker);
        // Returns the field's own text, so callers compare with whatever format the screen wrote.
        return ((EditText) screen.findViewById(R.id.txtTime)).getText().toString();
    }

    private String today() {
        // The current date as CustomDatePicker formats it, compared with the dates in the screens'
        // messages.
        return new CustomDatePicker(app).getCurrentDate();
    }

    /** No save was answered: no result dialog (titled "Status ") has shown. */
    private void assertNoResultShown() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Result dialogs are told apart by their title "Status "; pickers and other dialogs
            // pass.
            assertFalse(shown instanceof AlertDialog && "Status ".equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle())));
        }
    }

    /** Waits for a message dialog to show and returns it. */
    private AlertDialog dialog() {
        // Requires both non-null and showing, since the latest dialog may be an older one already
        // dismissed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
