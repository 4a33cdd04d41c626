/*
 * Drives the dealer's POD form from login to the lists that show the server's decision. The test
 * plays the camera app, the system permission dialog and the signature pad itself: it reads each
 * intent the form starts and feeds a result back with receiveResult. Every helper that consumes a
 * started activity goes through started, which empties both of the shadow's records, so the next
 * lookup sees only what came after. Alert dialogs are read as ShadowAlertDialog's latest one, so
 * helpers reset it before an action whose answer they wait for. Before each test, cameraApp mounts
 * external storage under the JVM temp directory and registers an activity that answers
 * ACTION_IMAGE_CAPTURE.
 */
package sipl.walkaroo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sipl.walkaroo.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import sipl.walkaroo.CommonClasses.Messages;
import sipl.walkaroo.Dealerbase.DashboardActivity;
import sipl.walkaroo.Dealerbase.DeliveryListActivity;
import sipl.walkaroo.Dealerbase.NewCaseListActivity;
import sipl.walkaroo.Dealerbase.NewEntryForm;
import sipl.walkaroo.Dealerbase.UNDeliveryListActivity;
import sipl.walkaroo.databseOperation.DataBaseHandlerSelect;
import sipl.walkaroo.helper.SignatureGesture;

/**
 * The dealer's POD form, opened from a pending row: photos through the camera permission,
 * signature, validation, and the server's decision as the lists show it afterwards.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PodFormTest extends AppTestBase {

    /**
     * The two permissions the form asks for together. answerPermissions checks that the request
     * names exactly these, in this order, and answers with one result for each entry.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Mounted storage, in one place for every test as FileProvider keeps its roots, and a camera app. */
    @Before
    public void cameraApp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fixed directory under the JVM temp directory, so every test resolves the same storage
        // path whatever ran before it.
        Path storage = Paths.get(System.getProperty("java.io.tmpdir"), "walkaroo-pod-storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // Without an activity that resolves ACTION_IMAGE_CAPTURE in the default category, the form
        // would have no camera app to start. The component needs no code behind it because
        // takePhoto answers the capture itself.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void podFormConfirmsEachPacketAsTheServerDecides() throws Exception {
        // A second packet of E1001, delivered by T2001 on 02-03-2025.
        JSONObject data = shippedData();
        // Added to the shipped data before the restart, so the dealer has two pending packets:
        // INV1004 and INV1007.
        data.getJSONArray("shipments").put(new JSONObject("{invoiceNumber: INV1007, invoiceDate: '27-02-2025', billedQuantity: 6,"
                + " dealer: E1001, transporter: T2001, lrNumber: LR9005, receivedQuantity: 6, deliveryDate: '02-03-2025', deliveryTime: '9:00'}"));
        restart(data);

        Activity dashboard = login("E1001", true);
        NewEntryForm form = openForm(dashboard, "INV1004");
        assertEquals("User-E1001", text(form, R.id.tvUserID));
        assertEquals("LR9002", text(form, R.id.txtLRNo));
        assertEquals("INV1004", text(form, R.id.txtInvoiceNo));
        assertEquals("12", text(form, R.id.txtRecQua));
        // items sorts the entries, so this checks only which entries the spinners hold. The hyphen
        // sorts before letters, which puts the prompt first.
        assertEquals(Arrays.asList("--Select Status--", "BADPOD", "DLVRD", "UNDLV"), items(form, R.id.spnPktStatus));
        assertEquals(Arrays.asList("--Select MismatchReason--", "Damaged Cartons", "Short Quantity", "Wrong Article"), items(form, R.id.spnMismatchReason));

        // The first photo asks for the camera; the user allows it.
        click(form, R.id.btnCapturePhotoLr);
        // Granted in the shadow before the dialog is answered, so the form's own permission check
        // after the result finds the camera allowed.
        shadowOf(app).grantPermissions(CAMERA);
        answerPermissions(form, PackageManager.PERMISSION_GRANTED);
        takePhoto(form, 40, 30);
        // The form shows a scaled-down bitmap. The 40-pixel-wide photo appears 5 pixels wide, and
        // the 80-wide one below appears 10 wide: one eighth in both cases.
        assertEquals(5, picture(form, R.id.ImgViewLR).getWidth());
        click(form, R.id.btnCapturePhotoInvoice);
        takePhoto(form, 80, 64);
        assertEquals(10, picture(form, R.id.ImgViewInvoice).getWidth());
        // Taking the invoice photo leaves the LR slot as it was, so each button fills only its own
        // image.
        assertEquals(5, picture(form, R.id.ImgViewLR).getWidth());
        // Draws a stroke and saves, which puts the drawing into ImgViewOptional.
        pad(form, true, true);
        assertNotNull(picture(form, R.id.ImgViewOptional));
        pickToday(form, R.id.txtDate);
        pickTime(form);

        // With the received quantity left at 12, the server's reply names LR9002 as delivered.
        save(form, "LR number LR9002 updated as DELIVERED.");
        dashboard = next(form, DashboardActivity.class);

        // The second packet: nothing arrived.
        form = openForm(dashboard, "INV1007");
        assertEquals("LR9005", text(form, R.id.txtLRNo));
        assertEquals("6", text(form, R.id.txtRecQua));
        ((EditText) form.findViewById(R.id.txtRecQua)).setText("0");
        click(form, R.id.btnCapturePhotoLr);
        takePhoto(form, 40, 30);
        pad(form, true, true);
        pickToday(form, R.id.txtDate);
        pickTime(form);
        save(form, "LR number LR9005 updated as UN-DELIVERED.");
        dashboard = next(form, DashboardActivity.class);

        // The pending list no longer has either; the delivered list of today and the undelivered list show them.
        search(dashboard);
        // With both packets confirmed, the pending search finds nothing and answers with this
        // dialog.
        answer("Not Record Found");

        click(dashboard, R.id.btnDeliveredList);
        DeliveryListActivity delivered = next(dashboard, DeliveryListActivity.class);
        // The delivered list's search button shares the form's save id; its rows load only after
        // the tap.
        click(delivered, R.id.tblSaveRecordCEF);
        assertEquals(Arrays.asList("Invoice No : INV1004"), rows(delivered));
        click(dashboard, R.id.btnUnDeliveredList);
        // INV1006 is undelivered in the shipped data already; INV1007 joins it after the
        // zero-quantity save.
        assertEquals(Arrays.asList("Invoice No : INV1006", "Invoice No : INV1007"), rows(next(dashboard, UNDeliveryListActivity.class)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signatureGestureReturnsTheDrawingOnlyWhenSigned() throws Exception {
        NewEntryForm form = openForm(login("E1001", true), "INV1004");

        // Saved without a stroke, then left with Back: the form gets nothing.
        pad(form, false, true);
        pad(form, true, false);
        assertNull(((ImageView) form.findViewById(R.id.ImgViewOptional)).getDrawable());

        // Native graphics mode on this test makes the pad's drawing real pixels, which getPixel
        // reads below; the class default is legacy mode.
        SignatureGesture pad = pad(form, true, true);
        Intent result = shadowOf(pad).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        assertEquals("done", result.getStringExtra("status"));
        byte[] png = result.getByteArrayExtra("draw");
        Bitmap drawing = BitmapFactory.decodeByteArray(png, 0, png.length);
        // (50, 40) lies on the stroke drawn from (20, 40) to (80, 40); (10, 10) lies off it, on
        // the white background.
        assertEquals(Color.BLACK, drawing.getPixel(50, 40));
        assertEquals(Color.WHITE, drawing.getPixel(10, 10));
        Bitmap shown = picture(form, R.id.ImgViewOptional);
        assertEquals(Color.BLACK, shown.getPixel(50, 40));
    }

    @Test
    public void deniedCameraShowsItsDialogsAndNeverAskAgainLeadsToSettingsOrBack() throws Exception {
        NewEntryForm form = openForm(login("E1001", true), "INV1004");
        // Denied in the shadow, so every photo tap makes the form request both permissions again.
        shadowOf(app).denyPermissions(CAMERA);
        PackageManager pm = form.getPackageManager();

        // Asked for the first time, the user denies.
        click(form, R.id.btnCapturePhotoLr);
        // Rationale true at the time of the answer marks an ordinary denial, so the form shows the
        // plain denied message rather than the never-ask-again one.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answerPermissions(form, PackageManager.PERMISSION_DENIED);
        assertEquals(Messages.MULTIPLE_PERMISSION_CAMERA_AND_WRITE_EXTERNAL_DENIED, dialogMessage());
        // No camera intent follows: the denial stops the capture.
        assertNull(started(form));

        // Next time the reason shows first; the user goes on and denies for good.
        click(form, R.id.btnCapturePhotoInvoice);
        // With the rationale flag still true, the second tap shows the reason dialog before any
        // request, and nothing is started until it is confirmed.
        assertEquals(Messages.MULTIPLE_PERMISSION_CAMERA_AND_WRITE_RATIONAL, dialogMessage());
        assertNull(started(form));
        press(DialogInterface.BUTTON_POSITIVE);
        // Rationale false when the denial comes back is how Android reports never ask again, and
        // the form switches to the settings dialog.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answerPermissions(form, PackageManager.PERMISSION_DENIED);
        assertEquals(Messages.MULTIPLE_PERMISSION_CAMERA_AND_WRITE_EXTERNAL_NEVER_ASK_AGAIN, dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the app's details screen in Settings, addressed by this
        // package's URI.
        Intent settings = started(form).intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.sipl.walkaroo", settings.getDataString());

        // Never asked again: the user leaves the form from the dialog instead.
        click(form, R.id.btnCapturePhotoLr);
        // The rationale flag is still false, so this denial again brings the never-ask-again
        // dialog; its negative button leaves the form for the pending list.
        answerPermissions(form, PackageManager.PERMISSION_DENIED);
        press(DialogInterface.BUTTON_NEGATIVE);
        next(form, NewCaseListActivity.class);
        assertTrue(form.isFinishing());
        assertNull(((ImageView) form.findViewById(R.id.ImgViewLR)).getDrawable());
    }

    @Test
    public void saveRefusesDateTimePicturesAndNoGpsFixInTurnAndSendsOnlyThen() throws Exception {
        NewEntryForm form = openForm(login("E1001", true), "INV1004");
        shadowOf(app).grantPermissions(CAMERA);
        // The LR photo is cancelled; the invoice photo taken next fills only its own slot.
        click(form, R.id.btnCapturePhotoLr);
        // Cancelling the LR capture returns no picture, so the LR slot stays empty while the
        // invoice photo below fills its own.
        shadowOf(form).receiveResult(started(form).intent, Activity.RESULT_CANCELED, null);
        click(form, R.id.btnCapturePhotoInvoice);
        takePhoto(form, 40, 30);
        pad(form, true, true);

        // Each press of save is refused at the first missing item in turn: date, then time, then
        // pictures. Each refusal is a toast and nothing is sent.
        click(form, R.id.tblSaveRecordCEF);
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        pickToday(form, R.id.txtDate);
        click(form, R.id.tblSaveRecordCEF);
        assertEquals("Please Select Time", ShadowToast.getTextOfLatestToast());
        pickTime(form);
        click(form, R.id.tblSaveRecordCEF);
        assertEquals("Please take All POD pic.", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) form.findViewById(R.id.ImgViewLR)).getDrawable());
        click(form, R.id.btnCapturePhotoLr);
        takePhoto(form, 40, 30);

        // No last fix, or one at longitude 0.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Kept so the last step can restore the location the save needs.
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A null last location and a new Location, whose coordinates start at 0, are both refused
        // with the same toast.
        for (Location none : new Location[]{null, new Location(LocationManager.GPS_PROVIDER)}) {
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, none);
            // Reset so the assertion reads this press's toast and not the one from the previous
            // round.
            ShadowToast.reset();
            click(form, R.id.tblSaveRecordCEF);
            assertEquals("Please Connect Gps", ShadowToast.getTextOfLatestToast());
        }
        // Had any refused save been sent, the packet would be confirmed already and this one refused.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        save(form, "LR number LR9002 updated as DELIVERED.");
    }

    /** Searches the pending list from the dashboard and taps the invoice's cell. */
    private NewEntryForm openForm(Activity dashboard, String invoice) throws Exception {
        NewCaseListActivity list = search(dashboard);
        // The list fills after the search returns, so the test waits for a view showing the
        // invoice before tapping it.
        waitFor(() -> find(list, invoice) != null);
        find(list, invoice).performClick();
        NewEntryForm form = next(list, NewEntryForm.class);
        // The system's record of started activities is shared; start the form's own from empty.
        while (started(form) != null) {
        }
        return form;
    }

    /** From the dashboard, once its downloads are stored, searches the pending list from 01-03-2025 to today. */
    private NewCaseListActivity search(Activity dashboard) throws Exception {
        // Waits until both status tables hold more than one row. The test takes that point to mean
        // the dashboard's downloads are stored.
        waitFor(() -> new DataBaseHandlerSelect(app).GetPacketStatus().size() > 1 && new DataBaseHandlerSelect(app).GetMisMatchStatus().size() > 1);
        click(dashboard, R.id.btnNewCase);
        return searchFrom(next(dashboard, NewCaseListActivity.class));
    }

    private NewCaseListActivity searchFrom(NewCaseListActivity list) {
        pickDate(list, R.id.txtDateFrom, 2025, 3, 1);
        // Cleared so that the dialog answer waits for is this search's reply and not an older one.
        ShadowAlertDialog.reset();
        click(list, R.id.btn_Search);
        return list;
    }

    private static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given text, ignoring case, and takes the first;
        // returns null while none shows.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<String> items(Activity activity, int id) {
        Spinner spinner = activity.findViewById(id);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        // Sorted so the comparison does not depend on the order the adapter holds.
        Collections.sort(items);
        return items;
    }

    private static Bitmap picture(Activity activity, int id) {
        // Throws NullPointerException when the slot has no drawable, so it is called only after a
        // picture was set.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Plays the camera app: checks its intent, writes a width x height picture where it points, and returns OK. */
    private void takePhoto(NewEntryForm form, int width, int height) throws Exception {
        Intent camera = started(form).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's own FileProvider authority.
        assertEquals("com.sipl.walkaroo.provider", uri.getAuthority());
        // Maps the provider path back to a file. The test takes the external_app_files segment to
        // stand for getExternalFilesDir(null), strips it, and keeps the rest of the path under
        // that directory.
        File file = new File(app.getExternalFilesDir(null), uri.getPath().replaceFirst("^/external_app_files/", ""));
        // A blank JPEG of the given size, written where the form will read it, so the picture
        // shown depends only on the width and height passed in.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // No data intent: with EXTRA_OUTPUT set, the result carries only RESULT_OK and the form
        // reads the file.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    /** Opens the pad from the form, draws a line from (20, 40) to (80, 40) if asked, leaves with Save or Back, and hands the result back. */
    private SignatureGesture pad(NewEntryForm form, boolean draw, boolean save) {
        click(form, R.id.btnCaptureoptonal);
        // The shadow only records the pad the form starts for a result, so the test builds the pad
        // itself from that same intent.
        Intent intent = started(form).intent;
        SignatureGesture pad = Robolectric.buildActivity(SignatureGesture.class, intent).setup().get();
        // The drawing view is the first child that the pad puts into the signaturePad frame.
        View view = ((FrameLayout) pad.findViewById(R.id.signaturePad)).getChildAt(0);
        if (draw) {
            long t = SystemClock.uptimeMillis();
            // Down, move and up at y 40 make one horizontal stroke from x 20 to x 80.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 40, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 40, 0));
        }
        if (save) {
            click(pad, R.id.btnSave);
        } else {
            pad.onBackPressed();
        }
        assertTrue(pad.isFinishing());
        // Whatever the pad set, including the result after Back, goes back to the form as its
        // activity result.
        shadowOf(form).receiveResult(intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();
        return pad;
    }

    /** 10:05 through the time picker. */
    private void pickTime(Activity activity) {
        click(activity, R.id.txtTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The activity started last, taken off both of the shadow's lists of started activities. */
    private static ShadowActivity.IntentForResult started(Activity activity) {
        // getNextStartedActivity and getNextStartedActivityForResult each keep their own record.
        // Popping both keeps them in step; the result is null when nothing is left.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The user's answer, for both permissions, in the system's dialog that the form opened. */
    private void answerPermissions(NewEntryForm form, int result) {
        Intent dialog = started(form).intent;
        // The system's permission request arrives as a started activity whose extra lists the
        // permissions asked for.
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        ShadowAlertDialog.reset();
        // The reply carries the names and one result per name, both set alike; the framework hands
        // it to the form's permission callback.
        shadowOf(form).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, CAMERA)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
        idle();
    }

    private void press(int button) {
        // Acts on the latest alert dialog, whichever screen opened it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses save and answers the server's dialog. */
    private void save(NewEntryForm form, String message) {
        // Without the reset, an earlier dialog would end answer's wait before the server replies.
        ShadowAlertDialog.reset();
        click(form, R.id.tblSaveRecordCEF);
        answer(message);
    }

    /** Waits for the server's answer dialog, checks its text and presses ok. */
    private void answer(String message) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(message, dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The invoice texts of a list screen's rows, once it shows some. */
    private List<String> rows(Activity activity) {
        ListView listView = activity.findViewById(R.id.CaseList);
        // Waits for a filled adapter, since the list loads after the screen opens or after a
        // search.
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Builds each row with getView and no recycled view, so rows beyond the visible area
            // are read too.
            rows.add(((TextView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.txtInvoiceNumber)).getText().toString());
        }
        return rows;
    }
}
