/*
 * Uploads locally saved proof-of-delivery records to the server and reports the results. The
 * constructor does all the work: it opens a progress dialog, decides whether an upload should run,
 * and calls funUpdateRecordOnLive. That method sends one POST per pending record through
 * CustomVolley. Each response callback marks the record in the local tables, counts the successes
 * in TotalUpdated and raises a system notification. The class extends Activity but is built with a
 * plain constructor on a caller's context, so the context field, not the activity, supplies the
 * dialogs, toasts and system services.
 */
package sipl.walkaroo.backgroundservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sipl.walkaroo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sipl.walkaroo.CommonClasses.CustomAlertDialog;
import sipl.walkaroo.CommonClasses.CustomNetworkConnectivity;
import sipl.walkaroo.CommonClasses.CustomVolley;
import sipl.walkaroo.configuration.ApplicationConfiguration;
import sipl.walkaroo.databseOperation.DataBaseHandlerDelete;
import sipl.walkaroo.databseOperation.DataBaseHandlerInsert;
import sipl.walkaroo.databseOperation.DataBaseHandlerSelect;
import sipl.walkaroo.databseOperation.DataBaseHandlerUpdate;
import sipl.walkaroo.properties.PodGetterSetter;
import sipl.walkaroo.webservice.ServiceRequestResponse;

public class UpdateRecordOnLive extends Activity {

    AlertDialog alertDialog;
    List<PodGetterSetter> list;
    /**
     * Set in onStart and returned by getInstance; it stays null until onStart runs on some
     * instance.
     */
    private static UpdateRecordOnLive instance;

    private FusedLocationProviderClient mFusedLocationClient;

    Dialog pd;
    String type;
    int TotalUpdated = 0;

    String Awbno = "";
    /**
     * Sent as the Latitude and Longitude fields of each upload; only registerForLocationUpdates
     * changes them, so they stay 0 until it has stored a fix.
     */
    public double latitude1 = 0, longitude1 = 0;
    public final String APP_TAG = UpdateRecordOnLive.class.getSimpleName();
    String Status = "";

    Context context;
    DataBaseHandlerUpdate DbObjUpd;
    DataBaseHandlerInsert DbObjIns;
    DataBaseHandlerSelect DbObjSel;
    DataBaseHandlerDelete DbObjDel;
    ApplicationConfiguration appConfigObj;
    ServiceRequestResponse jsonRequest;
    private ProgressDialog pDialog;

    /**
     * Stamped once when the object is built; splitting "yyyy-MM-dd HH:mm:ss" on whitespace puts
     * the date part in divide[0] and the time part in divide[1].
     */
    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String formattedDate = df.format(c.getTime());
    String[] divide = formattedDate.split("\\s");
    String date = divide[0];// date
    String time = divide[1]; // time

    public UpdateRecordOnLive(Context context, String awbno) {
        this.context = context;
        Awbno = awbno;

        DbObjUpd = new DataBaseHandlerUpdate(this.context);
        DbObjIns = new DataBaseHandlerInsert(this.context);
        DbObjSel = new DataBaseHandlerSelect(this.context);
        DbObjDel = new DataBaseHandlerDelete(this.context);
        appConfigObj = new ApplicationConfiguration();
        jsonRequest = new ServiceRequestResponse(this.context);

        // This dialog cannot be cancelled. It is shown before any checks; a server response or an
        // error callback dismisses it, or the checks below when no request goes out.
        pDialog = new ProgressDialog(this.context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        // With an empty awbno the pending-record and connectivity checks are skipped and the
        // upload runs directly. With a number it runs only if that number has pending rows and the
        // device is online.
        if (Awbno.equals(""))
            funUpdateRecordOnLive();
        else {
            if (DbObjSel.getPodInsertedResultForUpdateInLive(Awbno).size() != 0) {
                if (CustomNetworkConnectivity.getInstance().checkInternetConnection(context)) {
                    funUpdateRecordOnLive();
                } else
                    Toast.makeText(context, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
            } else {
                ToastMessage("Packet aleady updated.");
            }
        }
        // list stays null when no upload ran, and is empty when the query found nothing; in both
        // cases no callback will ever dismiss the dialog, so it is closed here.
        if (list == null || list.isEmpty())
            pDialog.dismiss();
    }

    public UpdateRecordOnLive() {

    }

    @Override
    public void onStart() {
        instance = this;
        super.onStart();
    }

    public static UpdateRecordOnLive getInstance() {
        return instance;
    }

    /**
     * Created lazily on first use and cached in mFusedLocationClient for later calls.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
        return mFusedLocationClient;
    }

    /**
     * Asks for the last known location once rather than subscribing to updates. On failure, a null
     * result or a longitude of exactly 0, it only shows a toast and keeps the previous
     * coordinates.
     */
    void registerForLocationUpdates() {
        FusedLocationProviderClient client = getFusedLocationProviderClient();

        if (client != null) {
            try {
                client.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        Location location = task.isSuccessful() ? task.getResult() : null;

                        if (location == null || location.getLongitude() == 0) {
                            Toast.makeText(context, "Please Connect Gps", Toast.LENGTH_SHORT).show();
                        } else {
                            latitude1 = location.getLatitude();
                            longitude1 = location.getLongitude();
                        }
                    }
                });
            } catch (SecurityException e) {
                // A missing location permission lands here and is ignored, so the coordinates keep
                // their earlier values.
                e.getMessage();

            }
        }

    }


    /**
     * Formatter.formatIpAddress turns the integer address from WifiManager into dotted IPv4 text
     * for the CreatedByIPAddress field.
     */
    public String getWifiIPAddress() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return ip;
    }

    public String funUpdateRecordOnLive() {
        // Shows the dialog again when it was dismissed, so a repeat call still shows progress.
        if (pDialog != null && !pDialog.isShowing())
            pDialog.show();

        // Each record is fetched again here and sent as its own request; all requests go out
        // inside the loop without waiting for any reply.
        list = DbObjSel.getPodInsertedResultForUpdateInLive(Awbno);
        for (int i = 0; i < list.size(); i++) {
            // Declared final so the anonymous callback can use this record's LR number when its
            // own response arrives.
            final PodGetterSetter pod = list.get(i);

            HashMap<String, String> map = new HashMap<>();

            map.put("AccessKey", ApplicationConfiguration.AccessKey);
            map.put("LRNumber", pod.getLRNumber());
            map.put("Delivery_Status", pod.getPktStatus());
            map.put("ReceivedQuantity", pod.getReceivedQuantity());
            map.put("MismatchReason", pod.getMismatchReason());
            map.put("MismatchSerialNo", pod.getMismatchSerialNo());
            map.put("Comments", pod.getComments());
            map.put("Latitude", String.valueOf(latitude1));
            map.put("Longitude", String.valueOf(longitude1));
            map.put("PodImage1", pod.getInvoicePic());
            map.put("PodImage2", pod.getLrPic());
            map.put("PodImage3", pod.getTruckPic());
            map.put("Signature", pod.getSignature());
            map.put("UserID", DbObjSel.getUserID());
            map.put("CreatedByIPAddress", getWifiIPAddress());
            map.put("InvoiceNo", pod.getInvoiceNumber());

            CustomVolley.getInstance().postVolley(context, ApplicationConfiguration.UpdateStatus, map, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String string) {
                    // Whichever request answers first closes the dialog; replies to the other
                    // records arrive while no dialog is shown.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (string != null && !string.isEmpty()) {
                        try{
                            JSONObject jObject = new JSONObject(string);
                            // The reply must hold a "Table" array whose first object has "feed"
                            // and "Msg" strings; a missing key or malformed JSON throws, is
                            // swallowed, and leaves both local tables untouched.
                            JSONArray jsonArray = jObject.getJSONArray("Table");
                            JSONObject jsonobject = jsonArray.getJSONObject(0);
                            String feed = jsonobject.getString("feed");
                            jsonobject.getString("Msg");
                            // SUCCESS and FAILED both mark the record in the two local tables.
                            // Only SUCCESS adds to TotalUpdated and posts the notification, so
                            // three successes end with the text "3 Packet(s) Updated On Live." Any
                            // other feed value changes nothing.
                            if (feed.equalsIgnoreCase("SUCCESS")) {
                                DbObjUpd.funToUpdatePODDetail(pod.getLRNumber());
                                Status = "Success";
                                TotalUpdated++;
                                DbObjUpd.updatePODInsertTable(pod.getLRNumber());
                                Notification();
                            } else if (feed.equalsIgnoreCase("FAILED")) {
                                DbObjUpd.funToUpdatePODDetail(pod.getLRNumber());
                                DbObjUpd.updatePODInsertTable(pod.getLRNumber());
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The alert is built on the context passed to the constructor; this object is
                    // never attached as an Activity.
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        }
        // Status changes only inside the response callbacks, so this returns whatever value it
        // held when the loop finished.
        return Status;
    }

    public class AsyncWebService extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Awbno.equals("");
        }

        @Override
        protected Void doInBackground(Void... Void) {
            list.size();

            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            // Posts the summary notification only if at least one upload succeeded, then clears
            // the stored AWB number.
            if (TotalUpdated > 0)
                Notification();
            Awbno = "";
        }
    }

    public void ToastMessage(String Message) {
        Toast toast = Toast.makeText(context, Message, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Uses notification id 0 on every call, so each new notification replaces the previous one and
     * only the latest count is shown.
     */
    public void Notification() {

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(context.getString(R.string.notificationticker))
                .setContentTitle(context.getString(R.string.notificationtitle))
                .setContentText(TotalUpdated + " Packet(s) Updated On Live.")
                .setSound(alarmSound)
                .setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
    }
}
