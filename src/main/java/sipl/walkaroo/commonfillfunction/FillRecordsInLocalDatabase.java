/*
 * Downloads reference lists from a remote service and stores them in local database tables through
 * the insert, update and delete handlers. Four Volley-based methods build the same form-parameter
 * map, post it through CustomVolley, and pass a non-empty reply body to a matching parser; each
 * parser reads the "Table" array of a JSON object and inserts one row per element. The remarks,
 * server-date and version methods instead call ServiceRequestResponse.getJSONString synchronously
 * and parse a top-level JSON array. The Volley methods share one progress dialog and the
 * alertDialog field, and everything relies on the context and handlers set by the parameterized
 * constructor.
 */
package sipl.walkaroo.commonfillfunction;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.walkaroo.CommonClasses.CustomAlertDialog;
import sipl.walkaroo.CommonClasses.CustomNetworkConnectivity;
import sipl.walkaroo.CommonClasses.CustomProgressDialog;
import sipl.walkaroo.CommonClasses.CustomVolley;
import sipl.walkaroo.configuration.ApplicationConfiguration;
import sipl.walkaroo.databseOperation.DataBaseHandlerDelete;
import sipl.walkaroo.databseOperation.DataBaseHandlerInsert;
import sipl.walkaroo.databseOperation.DataBaseHandlerSelect;
import sipl.walkaroo.databseOperation.DataBaseHandlerUpdate;
import sipl.walkaroo.properties.GetRcRelationGetterSetter;
import sipl.walkaroo.properties.GetRemarksGetterSetter;
import sipl.walkaroo.properties.MismatchReasonInfo;
import sipl.walkaroo.properties.PacketStatusGetterSetter;
import sipl.walkaroo.properties.PodGetterSetter;
import sipl.walkaroo.sharedpreference.SharedPreferenceManger;
import sipl.walkaroo.webservice.ServiceRequestResponse;
import sipl.walkaroo.webservice.WebServiceCall;

/**
 * Holds one database handler per operation plus the web-request helpers. The no-argument
 * constructor leaves context, the handlers and the dialog null, so only instances built with a
 * Context can run the download or parse methods.
 */
public class FillRecordsInLocalDatabase {

    //Declare variables
    public static final String TAG = FillRecordsInLocalDatabase.class.getSimpleName();

    //Declare Object
    DataBaseHandlerSelect DBObjSel;
    //Insert data
    DataBaseHandlerInsert DBObjIns;
    //update data
    DataBaseHandlerUpdate DBObjUpd;
    //delete data
    DataBaseHandlerDelete DBObjDel;

    ApplicationConfiguration appConfig;
    //Declare Global Context Variables
    Context context;
    WebServiceCall obj;

    //Declare Service Request Response Calss Object
    ServiceRequestResponse jsonRequest;

    //Declare JSON String for Output
    String JSONResponse = "";

    /**
     * Created once in the constructor and shown before each Volley post. Each callback dismisses
     * it only if it is still showing, so overlapping requests share one indicator and the first
     * reply to arrive hides it.
     */
    Dialog pd;
    /**
     * Reassigned every time an alert is built. The click listeners dismiss whatever dialog this
     * field holds when they run, not necessarily the one they were created with.
     */
    AlertDialog alertDialog;

    //Declare Constructor
    public FillRecordsInLocalDatabase() {
    }

    //Declare Parameterized Constructor
    public FillRecordsInLocalDatabase(Context _context) {
        //Initialize Context
        context = _context;
        //Object of DataBase handler Insert
        DBObjIns = new DataBaseHandlerInsert(context);
        //Object of DataBase handler update
        DBObjUpd = new DataBaseHandlerUpdate(context);
        //Object of DataBase handler delete
        DBObjDel = new DataBaseHandlerDelete(context);

        //Initialize Application Configuration Object
        appConfig = new ApplicationConfiguration();

        // Object of Web service call with parameters to get JSON string
        // as a response
        obj = new WebServiceCall(ApplicationConfiguration.GetNameSpace(),
                ApplicationConfiguration.GetURL(), _context);

        //Initialize Service Request Object
        jsonRequest = new ServiceRequestResponse(context);

        //Initialize Progress Dialog
        pd = CustomProgressDialog.getInstance().customProgressDialog(_context);
    }

    /**
     * Reads the IPv4 address of the current Wi-Fi connection as an int and turns it into dotted
     * text with Formatter.formatIpAddress. Only the Wi-Fi service is queried, so with no Wi-Fi
     * connection the platform reports 0, which formats as 0.0.0.0.
     */
    public String getWifiIPAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return  Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Returns the versionName of this app's own package. If the package lookup fails, the stack
     * trace is printed and the empty string is returned, so AppAndroidVersion is then sent empty.
     */
    public String getVersionName() {
        String version = "";
        try {
            // Flag 0 requests no optional package details; only versionName is read from the
            // result.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Posts a PendingList request for the employee id stored in shared preferences. A non-empty
     * reply goes to funcGetPod, which replaces the contents of the PODDetail table. Without a
     * connection it shows the shared network dialog and sends nothing.
     */
    public void funDownPodList(){
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(context)) {
            // The four Volley downloads send the same keys. Only CallType differs, along with the
            // user key: UserID from shared preferences here and in funDownRcRelation, a fixed
            // UserCode in the packet-status and mismatch calls. Latitude and Longitude are sent as
            // "0" and the CommonID fields as empty text.
            Map<String, String> params = new HashMap<String, String>();
            params.put("AccessKey", ApplicationConfiguration.AccessKey);
            params.put("UserID", SharedPreferenceManger.getEmpID(context));
            params.put("Password", "");
            params.put("CallType", ApplicationConfiguration.PendingList);
            params.put("Latitude", String.valueOf(0));
            params.put("Longitude", String.valueOf(0));
            // Both helpers query system services on the calling thread before the request is
            // queued. getDeviceId yields the empty string when the telephony call throws.
            params.put("IPAddress", getWifiIPAddress());
            params.put("IMEINO", getDeviceId());
            params.put("CommonID1", "");
            params.put("CommonID2", "");
            params.put("CommonID3", "");
            params.put("CommonID4", "");
            params.put("AppAndroidVersion", getVersionName());
            params.put("MobileAndroidVersion", "12");
            // Shown before posting and dismissed in both callbacks, so the indicator covers the
            // whole round trip.
            if (pd != null) {
                pd.show();
            }
            // CustomVolley.postVolley sends the map to ApplicationConfiguration.CommonAPI tagged
            // with TAG. The response callback below receives the body as a String, and the error
            // callback receives a VolleyError.
            CustomVolley.getInstance().postVolley(context, ApplicationConfiguration.CommonAPI, params, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    // Dismissed before the body is examined, so the indicator closes even when
                    // parsing then fails.
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    // A null or empty body is dropped without any message, since the dialog is
                    // already closed and no alert is built on this path.
                    if (response != null) {
                        if (!response.isEmpty()) {
                            try {
                                funcGetPod(response);
                            } catch (Exception e) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Alert!", e.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server failure: the dialog is closed and the VolleyError text is
                    // shown in a single-button alert. Nothing is written to the database.
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            // Offline path. Unlike getMismatchReason, which shows a toast, this uses the shared
            // network dialog.
            CustomAlertDialog.getInstance().customNetworkDialog(context);
        }
    }

    /**
     * Same request flow as funDownPodList, with CallType GetPacketStatus and the fixed UserCode in
     * place of the stored employee id. A successful body goes to funcGetPacketStatus, which
     * appends rows without clearing the table first.
     */
    public void funDownPacketStatus(){
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("AccessKey", ApplicationConfiguration.AccessKey);
            params.put("UserCode", "123");
            params.put("Password", "");
            params.put("CallType", ApplicationConfiguration.GetPacketStatus);
            params.put("Latitude", String.valueOf(0));
            params.put("Longitude", String.valueOf(0));
            params.put("IPAddress", getWifiIPAddress());
            params.put("IMEINO", getDeviceId());
            params.put("CommonID1", "");
            params.put("CommonID2", "");
            params.put("CommonID3", "");
            params.put("CommonID4", "");
            params.put("AppAndroidVersion", getVersionName());
            params.put("MobileAndroidVersion", "12");
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(context, ApplicationConfiguration.CommonAPI, params, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    if (response != null) {
                        if (!response.isEmpty()) {
                            try {
                                // funcGetPacketStatus catches every Exception itself, so parse and
                                // insert failures are logged there rather than shown in this
                                // alert.
                                funcGetPacketStatus(response);
                            } catch (Exception e) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Alert!", e.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same error handling as the other downloads; the packet status table is left
                    // untouched.
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(context);
        }
    }

    /**
     * Requests the mismatch reason list with the fixed UserCode and hands the body to
     * funcGetMisMactchReason. When offline it shows a short toast instead of the network dialog
     * used by the other downloads.
     */
    public void getMismatchReason(){
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("AccessKey", ApplicationConfiguration.AccessKey);
            params.put("UserCode", "123");
            params.put("Password", "");
            params.put("CallType", ApplicationConfiguration.GetMismatchReason);
            params.put("Latitude", String.valueOf(0));
            params.put("Longitude", String.valueOf(0));
            params.put("IPAddress", getWifiIPAddress());
            params.put("IMEINO", getDeviceId());
            params.put("CommonID1", "");
            params.put("CommonID2", "");
            params.put("CommonID3", "");
            params.put("CommonID4", "");
            params.put("AppAndroidVersion", getVersionName());
            params.put("MobileAndroidVersion", "12");
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(context, ApplicationConfiguration.CommonAPI, params, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    if (response != null) {
                        if (!response.isEmpty()) {
                            try {
                                // Like the packet status parser, this one swallows its own
                                // exceptions, so the user sees no alert when the list fails to
                                // store.
                                funcGetMisMactchReason(response);
                            } catch (Exception e) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Alert!", e.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(context, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the RC relation list for the stored employee id. The reply goes to funcGetRelation,
     * which appends one row per element.
     */
    public void funDownRcRelation() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(context)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("AccessKey", ApplicationConfiguration.AccessKey);
            params.put("UserID", SharedPreferenceManger.getEmpID(context));
            params.put("Password", "");
            params.put("CallType", ApplicationConfiguration.GetRcRelation);
            params.put("Latitude", String.valueOf(0));
            params.put("Longitude", String.valueOf(0));
            params.put("IPAddress", getWifiIPAddress());
            params.put("IMEINO", getDeviceId());
            params.put("CommonID1", "");
            params.put("CommonID2", "");
            params.put("CommonID3", "");
            params.put("CommonID4", "");
            params.put("AppAndroidVersion", getVersionName());
            params.put("MobileAndroidVersion", "12");
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(context, ApplicationConfiguration.CommonAPI, params, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    if (response != null) {
                        if (!response.isEmpty()) {
                            try {
                                // funcGetRelation also catches every Exception, so this alert is
                                // only for failures that escape it.
                                funcGetRelation(response);
                            } catch (Exception e) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Alert!", e.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(context);
        }
    }

    /**
     * Uses getJSONString, which returns its JSON directly, so the reply is parsed within this same
     * call. There is no connectivity check or progress dialog on this path. The raw reply is kept
     * in JSONResponse and then stored through funcGetRemarks.
     */
    public void funDownRcRemarks(){
        // Call Method To Return JSON String
        JSONResponse = jsonRequest.getJSONString("SP_Android_GetRCRemarks", null, null, null, null, null, "Request", "", null);
        funcGetRemarks(JSONResponse);
    }

    /**
     * Fetches the server date the same synchronous way and writes it into the login table through
     * funcUpdateServerDate. JSONResponse afterwards holds the raw reply of whichever of these two
     * methods ran last.
     */
    public void funUpdateloginTable(){
        // Call Method To Return JSON String
        JSONResponse = jsonRequest.getJSONString("Sp_Android_GetServerDate", null, null, null, null, null, "Request", "", null);
        funcUpdateServerDate(JSONResponse);
    }

    /**
     * Expects a top-level JSON array and looks only at its first element. An element with an Error
     * key is ignored; otherwise its ServerDate text is passed to updateLoginServerDate. For
     * example, [{"ServerDate":"X"}] stores X, while [] or [{"Error":"E"}] change nothing.
     */
    public void funcUpdateServerDate(String result) {
        //Check Response status is null.
        if(result == null)
            return;
        else {
            if (result != "") {
                try {
                    JSONArray parentArray = new JSONArray(result);
                    JSONObject finalObject = null;

                    if (parentArray.length() != 0) {
                        finalObject = parentArray.getJSONObject(0);
                        if (finalObject.has("Error")) {

                        } else {
                            // A first element without an Error key but also without ServerDate
                            // makes getString throw JSONException, which is logged below and
                            // leaves the stored date unchanged.
                            DBObjUpd.updateLoginServerDate(finalObject.getString("ServerDate"));
                        }
                    }
                } catch (JSONException e) {
                    Log.e("Error ", e.getMessage());
                }
            }
        }
    }

    /**
     * Reads the Table array from a JSON object reply. A non-empty array first clears PODDetail,
     * then inserts one PodGetterSetter per element built from thirteen string fields, so the table
     * holds only the latest download. An empty array keeps the old rows and shows a Not Record
     * Found alert.
     */
    public void funcGetPod(String result){
        //Check Response status is null.
        if(result == null)
            return;
        else {
            if (result != "") {
                try {
                    JSONObject parentJSONObject = new JSONObject(result);
                    JSONArray parentArray = parentJSONObject.getJSONArray("Table");
                    JSONObject finalObject = null;

                    if (parentArray.length() != 0) {
                        // The delete runs before the loop. If, say, the third element lacks a key,
                        // getString throws after two rows were inserted: the table keeps only
                        // those two rows and the error is only logged.
                        DBObjDel.deleteAnyTable("PODDetail");
                        for (int i = 0; i < parentArray.length(); i++) {
                            finalObject = parentArray.getJSONObject(i);
                            DBObjIns.addRecordIntoPODPendingDetail(new PodGetterSetter(finalObject.getString("InvoiceDate"),
                                    finalObject.getString("InvoiceNumber"),
                                    finalObject.getString("BillingNumber"),
                                    finalObject.getString("BilledQuantity"),
                                    finalObject.getString("ReceivedQuantity"),
                                    finalObject.getString("TransporterCode"),
                                    finalObject.getString("TransporterName"),
                                    finalObject.getString("VehicleNumber"),
                                    finalObject.getString("WaybillNumber"),
                                    finalObject.getString("LRNumber"),
                                    finalObject.getString("ExpectedDeliveryDate"),
                                    finalObject.getString("ActualDeliveryDate"),
                                    finalObject.getString("DealerPODNumber")
                                    ));
                        }
                    } else {
                        // Only the POD download reports an empty list to the user; the other
                        // parsers return silently on an empty Table.
                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Status!", "Not Record Found", false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                            @Override
                            public void onCustomClick() {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    Log.e("Error ", e.getMessage());
                }
            }
        }
    }

    /**
     * Parses the Table array and appends one PacketStatusGetterSetter per element from
     * PacketStatusCode and PacketStatus. Unlike funcGetPod, nothing is deleted first.
     */
    public void funcGetPacketStatus(String result){
        //Check Response status is null.
        if (result == null)
            return;
        else {
            if (result != "") {

                //Parse the JSON string and Inset the data into local database
                try {
                    JSONObject parentJSONObject = new JSONObject(result);
                    JSONArray parentArray = parentJSONObject.getJSONArray("Table");

                    JSONObject finalObject = null;

                    // An empty Table adds nothing and shows no message.
                    if (parentArray.length() != 0) {

                        for (int i = 0; i < parentArray.length(); i++) {
                            finalObject = parentArray.getJSONObject(i);

                            //Insert data into packet status table
                            DBObjIns.addRecordIntoPacketStatusTable(new PacketStatusGetterSetter(
                                    finalObject.getString("PacketStatusCode"),
                                    finalObject.getString("PacketStatus")
                            ));
                        }
                    }

                }
                // Catch Exception
                catch (Exception e) {
                    // Catching Exception rather than JSONException means insert failures also end
                    // here. Rows inserted before the failure stay in the table.
                    Log.e("Error ", e.getMessage());
                }
            }
        }
    }

    /**
     * Same shape as funcGetPacketStatus, but each element supplies only MismatchReason. For
     * example, {"Table":[{"MismatchReason":"A"},{"MismatchReason":"B"}]} adds two rows through
     * addRecordIntoMisMatchReasonTable.
     */
    public void funcGetMisMactchReason(String result){
        //Check Response status is null.
        if (result == null)
            return;
        else {
            if (result != "") {

                //Parse the JSON string and Inset the data into local database
                try {
                    JSONObject parentJSONObject = new JSONObject(result);
                    JSONArray parentArray = parentJSONObject.getJSONArray("Table");

                    JSONObject finalObject = null;

                    if (parentArray.length() != 0) {

                        for (int i = 0; i < parentArray.length(); i++) {
                            finalObject = parentArray.getJSONObject(i);

                            //Insert data into mismatch reason table
                            DBObjIns.addRecordIntoMisMatchReasonTable(new MismatchReasonInfo(
                                    finalObject.getString("MismatchReason")
                            ));
                        }
                    }
                }
                // Catch Exception
                catch (Exception e) {
                    Log.e("Error ", e.getMessage());
                }
            }
        }
    }

    /**
     * Appends RcRelationCode and RcRelation pairs from the Table array. A reply without a Table
     * key throws JSONException at getJSONArray, which is logged, and nothing is stored.
     */
    public void funcGetRelation(String result){
        //Check Response status is null.
        if (result == null)
            return;
        else {
            if (result != "") {

                //Parse the JSON string and Inset the data into local database
                try {
                    JSONObject parentJSONObject = new JSONObject(result);
                    JSONArray parentArray = parentJSONObject.getJSONArray("Table");

                    JSONObject finalObject = null;

                    if (parentArray.length() != 0) {

                        for (int i = 0; i < parentArray.length(); i++) {
                            finalObject = parentArray.getJSONObject(i);

                            //Insert data into RC relation table
                            DBObjIns.addRecordIntoRcRelationTable(new GetRcRelationGetterSetter(
                                    finalObject.getString("RcRelationCode"),
                                    finalObject.getString("RcRelation")
                            ));
                        }
                    }
                }
                // Catch Exception
                catch (Exception e) {
                    Log.e("Error ", e.getMessage());
                }
            }
        }
    }

    /**
     * Unlike the Volley parsers, this one expects a bare top-level array and appends RcRemarksCode
     * and RcRemarks pairs. A reply shaped as {"Table":[...]} fails in the JSONArray constructor
     * and is only logged.
     */
    public void funcGetRemarks(String result) {
        //Check Response status is null.
        if(result == null)
            return;
        else {
            if (result != "") {

                //Parse the JSON string and Inset the data into local database
                try {
                    JSONArray parentArray = new JSONArray(result);

                    JSONObject finalObject = null;

                    if (parentArray.length() != 0) {

                        for (int i = 0; i < parentArray.length(); i++) {
                            finalObject = parentArray.getJSONObject(i);

                            //Insert data into remarks table
                            DBObjIns.addRecordIntoRemarksTable(new GetRemarksGetterSetter(
                                    finalObject.getString("RcRemarksCode"),
                                    finalObject.getString("RcRemarks")
                            ));
                        }
                    }
                }
                // Catch Exception
                catch (Exception e) {
                    Log.e("Error ", e.getMessage());
                }
            }
        }
    }

    /**
     * Fetches the current version synchronously and returns the AndroidVersion field of the first
     * array element. It returns the empty string when the reply is null, empty, an empty array, an
     * object carrying an Error key, or unparsable.
     */
    public String getCurrentRunningVersionFromLive() {
        String versionName = "";
        try {
            // Call Method To Return JSON String
            String jsonString = jsonRequest.getJSONString("Sp_Android_GetCurrentAndroidVersion", null, null, null, null, null, "Request", "", null);
            //Check Response status is null.
            if(jsonString == null)
                return "";
            else {
                if (!jsonString.equals("")) {
                    try {
                        // The reply here is a bare array, not an object with a Table key.
                        JSONArray parentArray = new JSONArray(jsonString);
                        JSONObject finalObject = null;

                        if (parentArray.length() != 0) {
                            finalObject = parentArray.getJSONObject(0);
                            // An Error key on the first element leaves versionName empty.
                            if (finalObject.has("Error")) {

                            } else {
                                versionName = finalObject.getString("AndroidVersion");
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("Error ", e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // The outer catch covers failures of getJSONString itself. Both catch paths leave
            // versionName as the empty string.
            Log.e("Error ", e.getMessage());
        }
        return versionName;
    }

    //Getting Device id
    public String getDeviceId() {
        // Reads the telephony device id. Any exception, including a SecurityException when
        // READ_PHONE_STATE is not granted or the platform restricts the identifier, is logged and
        // the empty string is returned. A null returned by the platform is passed back as is.
        String deviceid = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Result is not acted upon; a missing permission surfaces as an exception below
            ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            deviceid = telephonyManager.getDeviceId();

        } catch (Exception exception) {
            Log.e("Error ", exception.getMessage());
        }

        return deviceid;
    }
}
