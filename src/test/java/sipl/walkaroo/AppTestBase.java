/*
 * Base for Robolectric tests that drive the app's screens against a StubApiServer running in the
 * same process. Before each test it grants location, plants a last known GPS fix, refuses
 * phone-state reads and starts the server. After each test it stops whichever server the field
 * holds at that point, so restart must reassign the field. Tests launch or sign in, then move from
 * screen to screen with next. Because the server answers on its own threads, the helpers either
 * idle the main looper or poll it with waitFor until the screen shows the answer.
 */
package sipl.walkaroo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.sipl.walkaroo.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sipl.walkaroo.stubserver.StubApiServer;

/**
 * Runs the app as the launcher does, against the web API stand-in started in-process: location
 * granted with a last known fix, the user signed in from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Taken from Robolectric for each test; every system service and shadow below comes from it.
     */
    protected Application app;
    /**
     * Reassigned by restart, so stopServer always stops the latest instance.
     */
    protected StubApiServer server;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.07);
        fix.setLongitude(72.87);
        // The fix is stamped with the current time, not left at zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // As on a device since Android 10, reading the IMEI throws SecurityException for this app.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Started with no data file given, unlike restart, which passes its own file.
        server = StubApiServer.start(null);
    }

    @After
    public void stopServer() {
        // Runs after every test, including ones that stopped the server themselves and then
        // started a new one into this field.
        server.stop();
    }

    /** The stand-in's shipped data, to change before a restart. */
    protected static JSONObject shippedData() throws Exception {
        // Reads the default data file fresh on each call, so a test can edit the returned object
        // without changing the file.
        return new JSONObject(new String(Files.readAllBytes(Paths.get(StubApiServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
    }

    /** Restarts the stand-in on the given data. */
    protected void restart(JSONObject data) throws Exception {
        // The data goes through a temporary file because StubApiServer.start takes a File;
        // deleteOnExit removes it when the JVM ends, not when the server stops.
        File file = File.createTempFile("stub-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped before the new one starts, and the field is then replaced.
        server.stop();
        server = StubApiServer.start(file);
    }

    /** Opens the launcher's activity. */
    protected Activity launch() throws ClassNotFoundException {
        // Finds the activity that the package manager would open from the home screen, instead of
        // naming it here.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so its views are in place
        // when this returns.
        return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Signs in from the launcher and returns the dashboard that opens. */
    protected Activity login(String userCode, boolean dealer) throws ClassNotFoundException {
        Activity main = launch();
        ((EditText) main.findViewById(R.id.edtUserCode)).setText(userCode);
        // The radio button picks the user type before Login is pressed; the dealer flag selects
        // which one.
        main.findViewById(dealer ? R.id.rbDealer : R.id.rbTransporter).performClick();
        main.findViewById(R.id.btnLogin).performClick();
        // The Login click must already have started an activity; otherwise next gets no intent and
        // fails.
        return next(main);
    }

    /** Opens the activity that from started last, as the system would. */
    protected Activity next(Activity from) throws ClassNotFoundException {
        // Robolectric's getNextStartedActivity removes the intent from its queue, so each started
        // activity is handed out once and in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T next(Activity from, Class<T> type) throws ClassNotFoundException {
        Activity activity = next(from);
        // Fails the test when the screen that opened is of another class, before the cast can
        // throw.
        assertEquals(type, activity.getClass());
        return type.cast(activity);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper, so the caller
        // sees its effects.
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the dialog's positive button. */
    protected void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the day that the field's date picker opens at: today. */
    protected void pickToday(Activity activity, int field) {
        click(activity, field);
        // Nothing in the picker is changed before OK is pressed, so the result is whatever day the
        // picker opened on.
        ok((AlertDialog) ShadowDialog.getLatestDialog());
    }

    /** Picks the date (month from 1) in the picker that the field opens. */
    protected void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so a month of 3 becomes 2 here.
        picker.updateDate(year, month - 1, day);
        ok(picker);
    }

    /** Presses Search and waits for the new table that the answer builds. */
    protected void searchTable(Activity screen) {
        ViewGroup box = screen.findViewById(R.id.linearLayouts);
        // The old first child is kept so the wait can tell a new table from the one already shown;
        // if the box is empty, this is null.
        View old = box.getChildAt(0);
        click(screen, R.id.btn_Search);
        waitFor(() -> box.getChildCount() > 0 && box.getChildAt(0) != old);
    }

    /** Takes the network away (null) or gives it back; returns the one before. */
    protected NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        // A null here leaves the device with no active network; the returned value lets a test
        // restore the network afterwards.
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the stand-in answers on its own threads. */
    protected void waitFor(BooleanSupplier condition) {
        // Deadline of ten seconds from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets callbacks that server threads posted to the main
            // looper run. The condition is therefore tested at least once, even when the deadline
            // has already passed.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short sleep between rounds gives the server threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
