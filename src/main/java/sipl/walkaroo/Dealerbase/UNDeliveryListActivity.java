/*
 * Shows the user's undelivered packets. On start it asks for a location permission and reads the
 * last known location. It then either posts a request to the common API with the user ID,
 * coordinates, Wi-Fi IP, device ID and app version, or, when offline, falls back to rows cached in
 * the local database. A successful response replaces the cached UN-DELIVERED rows, and ToggleList
 * draws from the database rather than from the response, so the online and offline paths render
 * the same way. The coordinates pass from the location callback to the request builder through
 * fields, so the request must follow the location lookup.
 */
package sipl.walkaroo.Dealerbase;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sipl.walkaroo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sipl.walkaroo.CommonClasses.CustomAlertDialog;
import sipl.walkaroo.CommonClasses.CustomNetworkConnectivity;
import sipl.walkaroo.CommonClasses.CustomVolley;
import sipl.walkaroo.configuration.ApplicationConfiguration;
import sipl.walkaroo.dataadapter.PodListDataAdapter;
import sipl.walkaroo.databseOperation.DataBaseHandlerDelete;
import sipl.walkaroo.databseOperation.DataBaseHandlerInsert;
import sipl.walkaroo.databseOperation.DataBaseHandlerSelect;
import sipl.walkaroo.databseOperation.DataBaseHandlerUpdate;
import sipl.walkaroo.helper.ConnectionDetector;
import sipl.walkaroo.properties.PodGetterSetter;
import sipl.walkaroo.sharedpreference.SharedPreferenceManger;

public class UNDeliveryListActivity extends AppCompatActivity {
    /************
     * Varaibles
     ************/
    List<PodGetterSetter> DeliveredUnList = new ArrayList<>();
    LinearLayout linearList;
    TextView txtpodCount,tvEmptyMessage;
    TableLayout tblBackCEF;
    String UserID = "";
    /**
     * Static, so the last chosen list type is shared by every instance of this activity;
     * ToggleList takes a parameter of the same name, which hides this field inside that method.
     */
    static String toggletype;
    String PodCount = "";
    ImageView ImgNodata;
    ListView listView;
    /**
     * Rows read back from the local database for the current list type; these, not the in-memory
     * response list, are what the adapter displays.
     */
    List<PodGetterSetter> list = null;
    private AlertDialog alertDialog;
    DataBaseHandlerSelect DBObjSel;
    DataBaseHandlerDelete DBObjDel;
    DataBaseHandlerInsert dbInsert;
    DataBaseHandlerUpdate dbUpdate;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Both stay 0.0 until a fix with a non-zero longitude arrives, and are sent in the request as
     * strings such as "0.0".
     */
    private double latitude, longitude;
    Dialog pd;
    public static final String TAG = DeliveryListActivity.class.getSimpleName();

    /****************
     * Default Method
     ****************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undelivery_list);
        // Binds the views and also creates the database handlers and starts the location lookup,
        // which is what eventually loads the list; the back listener is attached afterwards, once
        // tblBackCEF is bound.
        findViewById();
        onClickListener();
    }

    /********************
     * FindViewById Method
     ********************/

    private void findViewById() {

        listView = findViewById(R.id.CaseList);
        ImgNodata = findViewById(R.id.ImgNodata);
        txtpodCount=findViewById(R.id.txtpodCount);
        tvEmptyMessage=findViewById(R.id.tvEmptyMessage);
        linearList = findViewById(R.id.linearList);
        tblBackCEF = findViewById(R.id.tblBackCEF);
        // The employee ID from shared preferences is sent as UserID in the request, so it is read
        // here, before the location callback can fire.
        UserID = SharedPreferenceManger.getEmpID(UNDeliveryListActivity.this);
        // ToggleList uses the select handler for both the packet count and the rows, so it must
        // exist before any list is drawn.
        DBObjSel = new DataBaseHandlerSelect(this);
        DBObjDel=new DataBaseHandlerDelete(this);
        dbInsert = new DataBaseHandlerInsert(UNDeliveryListActivity.this);
        dbUpdate = new DataBaseHandlerUpdate(UNDeliveryListActivity.this);
        // Loading the list is chained onto the location lookup, so the list is fetched or shown
        // only after the last known location completes. If neither location permission is granted,
        // nothing is loaded until one is.
        registerForLocationUpdates();//to get the live location

    }

    /**
     * Retries the lookup as soon as any requested permission is granted, without checking the
     * request code; when every result is denied nothing is loaded and the screen stays empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                registerForLocationUpdates();
                return;
            }
        }
    }

    /***********************
     * onClickListener (Event Handling)
     ***********************/
    private void onClickListener() {
        /*******
         * For redirect To Dashboard Activity
         ********/

        tblBackCEF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard and finishes this activity so that going back does not
                // return here.
                Intent intent = new Intent(UNDeliveryListActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /****
     * For Getting Android iMEI Address
     ***/
    public String getDeviceId_2() {
        // Stays empty when getDeviceId throws SecurityException for a missing permission; the
        // request is still sent with that value.
        String imeiNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            imeiNumber = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imeiNumber;
    }

    /****
     * For Getting Android Wifi Address
     ****/
    public String getWifiIPAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // The address arrives as a packed int, and Formatter turns it into dotted form; an int of
        // 0, as when there is no Wi-Fi address, becomes 0.0.0.0.
        int ip = wifiInfo.getIpAddress();
        String ipString = Formatter.formatIpAddress(ip);
        return ipString;
    }

    public String getVersionName() {
        // Returns an empty string after a toast if the package lookup fails, and that empty value
        // goes into AppAndroidVersion.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return versionName;
    }
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        // Created once from the application context and cached in the field, so repeated lookups
        // reuse the same client.
        if(mFusedLocationClient == null)
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.getApplicationContext());

        return mFusedLocationClient;
    }

    private void registerForLocationUpdates() {

        FusedLocationProviderClient mFusedLocationProviderClient = getFusedLocationProviderClient();

        try {
            if (mFusedLocationProviderClient != null) {
                // Either fine or coarse permission is enough. When both are missing they are asked
                // for, and the list loads once one is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are requested together with request code 1; the result
                    // handler ignores the code and reacts to any single grant.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return;
                }

                mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed task is treated like a missing fix, so the list still loads
                        // either way.
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        // A fix whose longitude is exactly 0 is skipped; latitude and longitude
                        // then keep their earlier values, which are 0.0 on the first run.
                        if(location != null && location.getLongitude()!=0) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }

                        ConnectionDetector conDetector=new ConnectionDetector(UNDeliveryListActivity.this);
                        boolean isConnectionAvailable=conDetector.isConnectingToInternet();
                        // Online, the list is fetched from the server and the cache is refreshed;
                        // offline, the UN-DELIVERED rows saved by an earlier fetch are shown from
                        // the database instead.
                        if(isConnectionAvailable) {
                            UnDelivertList();
                        }else
                        {
                            toggletype = "UD";
                            ToggleList(toggletype, "");
                            Toast.makeText(UNDeliveryListActivity.this, "Please Connect To Internet To Get Report From Live", Toast.LENGTH_SHORT).show();
                        }
                    }

                });


            } else {
                Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception during the lookup is only printed, which leaves the list unloaded.
            e.printStackTrace();
        }
    }

    /************************************
     * Method For UnDelivery List Details
     * **********************************/
    public void UnDelivertList() {
        // Connectivity is checked again here with a different helper; if that check fails, a
        // network dialog is shown and no request is sent.
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(this)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("AccessKey", ApplicationConfiguration.AccessKey);
            params.put("UserID", UserID);
            params.put("Password", "");
            params.put("CallType", ApplicationConfiguration.UnDeliveredList);
            params.put("Latitude", String.valueOf(latitude));
            params.put("Longitude", String.valueOf(longitude));
            params.put("IPAddress", getWifiIPAddress());
            params.put("IMEINO", getDeviceId_2());
            // The four CommonID fields and Password are sent empty for this call type.
            params.put("CommonID1", "");
            params.put("CommonID2", "");
            params.put("CommonID3", "");
            params.put("CommonID4", "");
            params.put("AppAndroidVersion", getVersionName());
            params.put("MobileAndroidVersion", "12");

            // The progress dialog is shown only when pd has been set.
            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(this, ApplicationConfiguration.CommonAPI, params, TAG, new CustomVolley.IRequestCallbacks() {

                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // The in-memory list is cleared before parsing; a null or empty response
                    // leaves it empty and the screen is not redrawn.
                    DeliveredUnList.clear();
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject JObject = new JSONObject(response);
                            // The rows sit in the Table array; when it is empty, reading its first
                            // element throws, and the catch below shows No Record Found.
                            JSONArray Jarray = JObject.getJSONArray("Table");
                            //// Check JSON Response Have Error or Success
                            if (Jarray.getJSONObject(0).has("Error")) {
                                /// JSON Response contain Error
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(UNDeliveryListActivity.this, "Error Status", "Error", false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                // The dialog text is fixed, so the value of the server's Error
                                // field is not shown to the user.
                                alertDialog.show();

                            } else {

                                /// JSON Response Success
                                if (Jarray.length() > 0) {

                                    // Old UN-DELIVERED rows are removed before inserting, so the
                                    // cache mirrors only this response; if a later row fails to
                                    // parse, the rows inserted so far stay and the old ones are
                                    // already gone.
                                    DataBaseHandlerDelete deleteTblDelivered=new DataBaseHandlerDelete(UNDeliveryListActivity.this);
                                    deleteTblDelivered.deleteOldDeliveredList("UN-DELIVERED");

                                    for (int j = 0; j < Jarray.length(); j++) {
                                        PodGetterSetter ds = new PodGetterSetter();
                                        JSONObject act = Jarray.getJSONObject(j);
                                        // Every key must be present, because getString and
                                        // getDouble throw on a missing key; that ends the loop and
                                        // lands in the catch dialog.
                                        ds.setInvoiceDate(act.getString("InvoiceDate"));
                                        ds.setInvoiceNumber(act.getString("InvoiceNumber"));
                                        ds.setBillingNumber(act.getString("BillingNumber"));
                                        // The quantity is read as a double and stored as its
                                        // string, so 5 becomes "5.0".
                                        ds.setReceivedQuantity(String.valueOf(act.getDouble("ReceivedQuantity")));
                                        ds.setTransporterCode(act.getString("TransporterCode"));
                                        ds.setTransporterName(act.getString("TransporterName"));
                                        ds.setVehicleNumber(act.getString("VehicleNumber"));
                                        ds.setLRNumber((act.getString("LRNumber")));
                                        ds.setDealerPODNumber(act.getString("DealerPODNumber"));
                                        ds.setPktStatus(act.getString("PacketStatus"));
                                        DeliveredUnList.add(ds);
                                        DataBaseHandlerInsert DBInsert = new DataBaseHandlerInsert(UNDeliveryListActivity.this);
                                        DBInsert.DeliveredUnList(ds);
                                        // The list is redrawn from the database after each
                                        // inserted row; with three rows, ToggleList runs three
                                        // times and the last call shows all three.
                                        if (DeliveredUnList.size() > 0) {
                                            toggletype = "UD";
                                            ToggleList(toggletype, "");
                                        }

                                    }
                                } else {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(UNDeliveryListActivity.this, "Status!", "No Record Found", false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or database exception, including an empty Table, is
                            // reported as No Record Found.
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(UNDeliveryListActivity.this, "Status!", "No Record Found", false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError errorResponse) {
                    // The message is the toString text of the Volley error.
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(UNDeliveryListActivity.this, "Alert!", errorResponse.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });

        } else {

            CustomAlertDialog.getInstance().customNetworkDialog(this);

        }
    }

    /***** Packet List Toggle *****/
    public void ToggleList(String toggletype, String callType) {

        // The header count is read from the database on every call, whatever list type is chosen.
        PodCount = DBObjSel.getDeliveredPacketStatus();
        txtpodCount.setText("Packets : [" + PodCount + "]");


/*******Below Logic For Show the List*******/


        if (toggletype.equals("D")) {

            // Each type maps to a packet status stored in the database: D to DELIVERED, R to RTO
            // and UD to UN-DELIVERED; any other value only updates the count.
            list = DBObjSel.GetPODListDelivered("DELIVERED");
            if (list.isEmpty()) {
                // An adapter is set even for an empty list so that rows from a previous draw are
                // cleared, and the no-data image and message take their place.
                PodListDataAdapter adapter = new PodListDataAdapter(UNDeliveryListActivity.this, list, false,toggletype);
                listView.setAdapter(adapter);
                ImgNodata.setVisibility(View.VISIBLE);
                tvEmptyMessage.setVisibility(View.VISIBLE);
                tvEmptyMessage.setText("No Packets Delivered.!!");

            } else {
                PodListDataAdapter adapter = new PodListDataAdapter(UNDeliveryListActivity.this, list, false,toggletype);
                listView.setAdapter(adapter);
                ImgNodata.setVisibility(View.GONE);
                tvEmptyMessage.setVisibility(View.GONE);
                tvEmptyMessage.setText("");
            }

        }
        else if (toggletype.equals("R")) {

            list = DBObjSel.GetPODListDelivered("RTO");
            if (list.isEmpty()) {
                PodListDataAdapter adapter = new PodListDataAdapter(UNDeliveryListActivity.this, list, false,toggletype);
                listView.setAdapter(adapter);
                ImgNodata.setVisibility(View.VISIBLE);
                tvEmptyMessage.setVisibility(View.VISIBLE);
                tvEmptyMessage.setText("No Packets RTO.!!");

            } else {
                PodListDataAdapter adapter = new PodListDataAdapter(UNDeliveryListActivity.this, list, false,toggletype);
                listView.setAdapter(adapter);
                ImgNodata.setVisibility(View.GONE);
                tvEmptyMessage.setVisibility(View.GONE);
                tvEmptyMessage.setText("");
            }

        }
        else if (toggletype.equals("UD")) {

            // Every caller in this class passes UD, so this branch is the one that draws this
            // screen.
            list = DBObjSel.GetPODListDelivered("UN-DELIVERED");
            if (list.isEmpty()) {
                PodListDataAdapter adapter = new PodListDataAdapter(UNDeliveryListActivity.this, list, false,toggletype);
                listView.setAdapter(adapter);
                ImgNodata.setVisibility(View.VISIBLE);
                tvEmptyMessage.setVisibility(View.VISIBLE);
                tvEmptyMessage.setText("No Packets UnDelivered.!!");

            } else {
                PodListDataAdapter adapter = new PodListDataAdapter(UNDeliveryListActivity.this, list, false,toggletype);
                listView.setAdapter(adapter);
                // With rows present, the empty-state image and message are hidden and the message
                // is cleared, so a later empty draw starts from a known state.
                ImgNodata.setVisibility(View.GONE);
                tvEmptyMessage.setVisibility(View.GONE);
                tvEmptyMessage.setText("");
            }

        }
    }
}
