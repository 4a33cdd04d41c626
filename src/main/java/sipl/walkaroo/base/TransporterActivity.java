/*
 * Runs a transporter pick-up screen. At startup it loads dealer names into an autocomplete box. On
 * Search it reads the last known location and asks the common API for the pick-up list of the
 * chosen date and dealer. Each returned row is drawn as a table row, where cell markup becomes a
 * checkbox, edit boxes, an icon or plain text, and ticking a box adds that row's values to
 * docketList. Confirm sends the ticked rows' fields as comma-joined lists with the typed LR
 * number, so Search must run first to fill docketList.
 */
package sipl.walkaroo.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sipl.walkaroo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sipl.walkaroo.CommonClasses.CustomAlertDialog;
import sipl.walkaroo.CommonClasses.CustomDatePicker;
import sipl.walkaroo.CommonClasses.CustomNetworkConnectivity;
import sipl.walkaroo.CommonClasses.CustomProgressDialog;
import sipl.walkaroo.CommonClasses.CustomVolley;
import sipl.walkaroo.configuration.ApplicationConfiguration;
import sipl.walkaroo.properties.DealerInfo;
import sipl.walkaroo.properties.DocketNoModel;
import sipl.walkaroo.sharedpreference.SharedPreferenceManger;

/**
 * All screen state lives in fields. The network callbacks and the row listeners built below read
 * and write these fields directly instead of passing values to each other.
 */
public class TransporterActivity extends AppCompatActivity {

    /**
     * Passed to CustomVolley as the request tag for every call made from this screen.
     */
    public static final String TAG = TransporterActivity.class.getSimpleName();

    /**
     * txtLRNumber holds the LR number sent on Confirm. txtLRNo is only looked up in findView.
     */
    EditText txtDateFrom, txtDateTo, txtLRNo, txtLRNumber;
    /**
     * DealerCode keeps the dealer box text, and DCode keeps the part before its first ':', which
     * is sent as CommonID3. lrNo is the trimmed LR number captured when Confirm is pressed.
     */
    String UserID, DealerCode, DCode, lrNo;

    /**
     * linearLayouts receives the rendered pick-up table and is emptied at the start of every list
     * or confirm response. linearErrors is hidden once a table is drawn.
     */
    LinearLayout lineaLRRecord, linearLayouts, linearErrors, linearLayout, linearError, linearTotalRecord;

    /**
     * txtWait is shown while a list request is pending and hidden again when a table or a Msg row
     * arrives.
     */
    TextView tv_TotalRecord, tv_TotallineaLRRecord, txtWait;
    Button btn_Search, btn_Comfirm;
    AutoCompleteTextView txtDealer;

    HorizontalScrollView scrollHroiz, scrollHroizs;

    /**
     * checkBox ends up pointing at the checkbox of the last row rendered, and each row's listener
     * uses its own buttonView instead. pos is the 1-based row number of the most recent toggle,
     * that is, the checkbox id plus one.
     */
    CheckBox checkBox;
    int pos;
    /**
     * Scratch strings written while parsing cell markup; each keeps whatever the last parse left
     * in it.
     */
    String valueText = "";
    String vehicleText = "";
    String eDocketText = "";
    String onclickText = "";

    /**
     * Shared by all rows: each holds the value most recently rendered, typed or reread on a
     * toggle. The checkbox listener copies them into the new DocketNoModel it adds.
     */
    String ValueAllQty = "";
    String ValueAllLRNo = "";
    String ValueAllVehicleNo = "";
    String ValueAllInvoiceNo = "";
    String ValueAllReceivedInvoice = "";
    String ValueAllLRNumber = "";

    /**
     * pd is the progress dialog shown for the dealer and confirm requests. alertDialog is
     * reassigned for every alert, and each OK handler dismisses the dialog it refers to at click
     * time.
     */
    Dialog pd;
    private AlertDialog alertDialog;
    /**
     * Gets one entry per checkbox tick in the current table. Entries of unticked rows stay in the
     * list with isChecked false. The list is cleared when a new list response arrives, or when a
     * non-empty confirm response arrives.
     */
    List<DocketNoModel> docketList = new ArrayList<>();

    List<DocketNoModel> docketList1 = new ArrayList<>();
    /**
     * Filled from the dealer response. dealerList is what the autocomplete adapter shows, with
     * "--Select--" as its first item.
     */
    List<DealerInfo> dealerInfo = new ArrayList<>();

    List<String> dealerList = new ArrayList<>();

    /**
     * Joined strings recomputed after each tick, in the same comma-separated form that Confirm
     * sends.
     */
    String isChecke = "";
    String isRecQua = "";
    String isVecNo = "";
    String isInvoiceNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transporter);
        // Setup stops at the first exception and nothing is shown or logged. A failure in findView
        // therefore leaves the dealer load and all listeners unset.
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // Created before getDealer, which shows it while the dealer request runs.
            pd = CustomProgressDialog.getInstance().customProgressDialog(this);
            findView();
            // Runs after findView because its callback sets the adapter on txtDealer. No location
            // has been read yet, so latitude and longitude are sent as "0.0".
            getDealer();
            onClickListener();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Must run before any listener or request, since every view field is null until it is assigned
     * here.
     */
    public void findView() {
        linearTotalRecord = findViewById(R.id.linearTotalRecord);
        linearLayout = findViewById(R.id.linearLayout);
        linearError = findViewById(R.id.linearError);
        lineaLRRecord = findViewById(R.id.lineaLRRecord);
        linearLayouts = findViewById(R.id.linearLayouts);
        linearErrors = findViewById(R.id.linearErrors);


        txtDateFrom = findViewById(R.id.txtDateFrom);
        txtDateTo = findViewById(R.id.txtDateTo);
        txtDealer = findViewById(R.id.txtDealer);
        txtLRNo = findViewById(R.id.txtLRNo);
        txtLRNumber = findViewById(R.id.txtLRNumber);

        tv_TotalRecord = findViewById(R.id.tv_TotalRecord);
        tv_TotallineaLRRecord = findViewById(R.id.tv_TotallineaLRRecord);
        txtWait = findViewById(R.id.txtWait);

        btn_Search = findViewById(R.id.btn_Search);
        btn_Comfirm = findViewById(R.id.btn_Comfirm);

        scrollHroiz = findViewById(R.id.scrollHroiz);
        scrollHroizs = findViewById(R.id.scrollHroizs);
        // Both date boxes start at CustomDatePicker's current date. Only txtDateFrom is sent, as
        // CommonID1 of the list call.
        txtDateFrom.setText(new CustomDatePicker(this).getCurrentDate());
        txtDateTo.setText(new CustomDatePicker(this).getCurrentDate());

        // The stored employee ID is sent as UserCode by the list and confirm calls. The dealer
        // call sends a fixed UserCode instead.
        UserID = SharedPreferenceManger.getEmpID(this);


    }

    /**
     * Wires the two date boxes, Search and Confirm. Each date box opens CustomDatePicker's dialog
     * for that same box.
     */
    private void onClickListener() {

        txtDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDatePicker(TransporterActivity.this).getCurrentDatePickDialog(txtDateFrom);
            }
        });

        txtDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDatePicker(TransporterActivity.this).getCurrentDatePickDialog(txtDateTo);
            }
        });


        btn_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search goes through the location step first. The list request is sent from that
                // step's completion callback, not from here.
                registerForLocationUpdates();
            }
        });

        btn_Comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captured here and sent as AllLRNumber. Validate reads the box again and only
                // checks that it is not blank.
                lrNo = txtLRNumber.getText().toString().trim();

                if (Validate()) {
                    getComfirmAndCreatePOD();

                }
            }
        });

    }


    /**
     * Posts the ticked rows to UpdatePickUpStatus. The four getSelected helpers each walk
     * docketList in the same order, so the n-th items of AllPacketID, AllQty, AllInvoiceNo and
     * AllVehicleNumber all come from the same tick. With nothing ticked, all four are empty
     * strings.
     */
    public void getComfirmAndCreatePOD() {

        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(TransporterActivity.this)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("UserCode", UserID);
            stringHashMap.put("AllPacketID", getSelectedOnes());
            stringHashMap.put("AllQty", getSelectedRecQua());
            stringHashMap.put("AllLRNumber", lrNo);
            stringHashMap.put("AllInvoiceNo", getSelectedInvoiceN());
            stringHashMap.put("AllVehicleNumber", getSelectedVecN());
            stringHashMap.put("CreatedByIPAddress", getWifiIPAddress());
            stringHashMap.put("AccessKey", ApplicationConfiguration.AccessKey);


            // Shown here and dismissed in both callbacks.
            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(TransporterActivity.this, ApplicationConfiguration.UpdatePickUpStatus, stringHashMap, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    // The table is removed on any response, so the ticked checkboxes disappear
                    // whatever the status turns out to be.
                    linearLayouts.removeAllViews();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // An empty body only dismisses the progress dialog. docketList is cleared only
                    // when there is a body to parse.
                    if (response != null && !response.isEmpty()) {
                        try {
                            docketList.clear();
                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray = jsonObject.getJSONArray("Table");
                            // Each row of Table raises its own dialog chosen by Status. Status 1
                            // clears the LR box and reruns Search on OK, while 2 and 0 only clear
                            // the box. Any other Status shows nothing.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String Result = jsonObject1.getString("Result");
                                    if (jsonObject1.getInt("Status") == 1) {

                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(TransporterActivity.this, "Status ", Result, false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                                txtLRNumber.getText().clear();
                                                txtLRNumber.setText("");
                                                // Rerunning the location step refetches the pick-up
                                                // list and draws it again, because the old table was
                                                // removed above.
                                                registerForLocationUpdates();
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();

                                    }

                                    if (jsonObject1.getInt("Status") == 2) {

                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(TransporterActivity.this, "Status ", Result, false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                                txtLRNumber.setText("");
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                    if (jsonObject1.getInt("Status") == 0) {
                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(TransporterActivity.this, "Status ", Result, false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                                txtLRNumber.setText("");
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    }


                                }

                            }

                        } catch (Exception e) {
                            // A body that is not JSON, or that lacks Table, Result or an integer
                            // Status, ends here as a toast of the parser message.
                            Toast.makeText(TransporterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors show their text in an alert, and the selections in docketList
                    // are kept.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(TransporterActivity.this, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(TransporterActivity.this, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {
        // Back starts DashboardTransporterActivity and finishes this screen instead of popping the
        // stack.
        Intent o = new Intent(TransporterActivity.this, DashboardTransporterActivity.class);
        startActivity(o);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar Up arrow goes through onBackPressed, so Up and Back both lead to the
        // dashboard.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the telephony device ID, sent as IMEINO. If the call throws SecurityException, the
     * empty starting value is returned.
     */
    public String getDeviceId_2() {
        String deviceID = "";
        try {

            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = tm.getDeviceId();


        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return deviceID;
    }

    public String getWifiIPAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        return Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Last known coordinates. They stay 0.0 until a location with non-zero longitude arrives, and
     * otherwise keep the previous reading.
     */
    private double latitude;
    private double longitude;

    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Creates the client once from the application context and reuses it on later searches.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
        return mFusedLocationClient;
    }

    /**
     * Runs on every Search and again after a status-1 confirm.
     */
    private void registerForLocationUpdates() {
        FusedLocationProviderClient client = getFusedLocationProviderClient();

        try {
            if (client != null) {
                // If neither location permission is granted, this asks for it and no report is
                // fetched; Search fetches once one is granted.
                if (ActivityCompat.checkSelfPermission(TransporterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(TransporterActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return;
                }
                // getLastLocation returns a cached location without requesting a new one, so the
                // result can be null. The list request is sent either way.
                client.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        // A failed task or a null location leaves latitude and longitude
                        // unchanged, and a longitude of exactly 0 is treated the same way.
                        if (location != null && location.getLongitude() != 0) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                        // The LR box is shown before the request, so it stays visible when the
                        // list comes back with no rows. It is hidden only for a Msg reply.
                        txtWait.setVisibility(View.VISIBLE);
                        txtLRNumber.setVisibility(View.VISIBLE);

                        LRNumberDeliveryReport();
                    }
                });
            } else {
                Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception from the permission check or the client is only printed to the log.
            e.printStackTrace();
        }
    }

    /**
     * get the app version name
     */
    public String getVersionName() {
        // Returns the installed version name, sent as AppAndroidVersion. If the package lookup
        // fails, a toast is shown and the empty starting value is returned.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Sets isChecked on the entry at list index r. The index is matched directly, not against
     * DocketID.
     */
    public void checkSelected(boolean p, int r) {
        for (int i = 0; i < docketList.size(); i++) {
            if (i == r) {
                DocketNoModel checkID = docketList.get(i);
                checkID.isChecked = p;
                break;
            }
        }


    }

    /**
     * Joins the trimmed EDocket of each ticked entry with commas, in docketList order. Each value
     * is appended with a trailing comma and the running string minus its last character is kept.
     * Ticks "A" then "B" give "A," then "A,B,", so the method returns "A,B"; with no ticks it
     * returns "".
     */
    public String getSelectedOnes() {

        List<DocketNoModel> chekedItems = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel docno = new DocketNoModel();
                docno.EDocket = docketList.get(i).EDocket.trim();

                chekedItems.add(docno);
            }
        }

        String SelectedDocno = "";
        String SelectedDocImage = "";
        for (int q = 0; q < chekedItems.size(); q++) {
            SelectedDocImage += chekedItems.get(q).EDocket.concat(",");
            SelectedDocno = SelectedDocImage.substring(0, SelectedDocImage.length() - 1);
        }

        return SelectedDocno;
    }


    /**
     * Same joining as getSelectedOnes, over RecQuantity without trimming, so quantities line up
     * position by position with the docket list.
     */
    public String getSelectedRecQua() {

        List<DocketNoModel> chekedItems = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel docno = new DocketNoModel();
                docno.RecQuantity = docketList.get(i).RecQuantity;
                chekedItems.add(docno);
            }
        }

        String SelectedDocno = "";
        String SelectedDocImage = "";
        for (int q = 0; q < chekedItems.size(); q++) {

            SelectedDocImage += chekedItems.get(q).RecQuantity.concat(",");
            SelectedDocno = SelectedDocImage.substring(0, SelectedDocImage.length() - 1);
        }

        return SelectedDocno;
    }

    /**
     * Same joining over VehicleNo, giving the AllVehicleNumber list in tick order.
     */
    public String getSelectedVecN() {

        List<DocketNoModel> chekedItems = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel docno = new DocketNoModel();
                docno.VehicleNo = docketList.get(i).VehicleNo;
                chekedItems.add(docno);
            }
        }

        String SelectedDocno = "";
        String SelectedDocImage = "";
        for (int q = 0; q < chekedItems.size(); q++) {

            SelectedDocImage += chekedItems.get(q).VehicleNo.concat(",");
            SelectedDocno = SelectedDocImage.substring(0, SelectedDocImage.length() - 1);
        }

        return SelectedDocno;
    }

    /**
     * Same joining over InvoiceNo, giving the AllInvoiceNo list in tick order.
     */
    public String getSelectedInvoiceN() {

        List<DocketNoModel> chekedItems = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel docno = new DocketNoModel();
                docno.InvoiceNo = docketList.get(i).InvoiceNo;
                chekedItems.add(docno);
            }
        }

        String SelectedDocno = "";
        String SelectedDocImage = "";
        for (int q = 0; q < chekedItems.size(); q++) {

            SelectedDocImage += chekedItems.get(q).InvoiceNo.concat(",");
            SelectedDocno = SelectedDocImage.substring(0, SelectedDocImage.length() - 1);
        }

        return SelectedDocno;
    }

    /**
     * Requests the dealer names through CommonAPI with CallType GetDealer and feeds them to
     * txtDealer.
     */
    private void getDealer() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(TransporterActivity.this)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("AccessKey", ApplicationConfiguration.AccessKey);
            // Unlike the list call, this one sends a fixed UserCode and blank CommonID fields.
            stringHashMap.put("UserCode", "123");
            stringHashMap.put("Password", "");
            stringHashMap.put("CallType", ApplicationConfiguration.GetDealer);
            stringHashMap.put("Latitude", String.valueOf(latitude));
            stringHashMap.put("Longitude", String.valueOf(longitude));
            stringHashMap.put("IPAddress", getWifiIPAddress());
            stringHashMap.put("IMEINO", getDeviceId_2());
            stringHashMap.put("CommonID1", "");
            stringHashMap.put("CommonID2", "");
            stringHashMap.put("CommonID3", "");
            stringHashMap.put("CommonID4", "");
            stringHashMap.put("AppAndroidVersion", getVersionName());
            // Sent as the fixed text "12" here and in the list call, not read from the device.
            stringHashMap.put("MobileAndroidVersion", "12");


            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(TransporterActivity.this, ApplicationConfiguration.CommonAPI, stringHashMap, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // "Table" is read before the "Error" check, so a response without
                            // "Table" ends in the catch, which shows the error, and fills no dealers.
                            JSONArray jsonArray = jsonObject.getJSONArray("Table");

                            // A response that carries Error stops here, and no dealers are loaded.
                            if (jsonObject.has("Error")) {
                                return;
                            } else if (jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    DealerInfo dInfo = new DealerInfo();
                                    dInfo.DealerCN = jsonObject1.getString("Dealer");
                                    dealerInfo.add(dInfo);
                                }
                            }
                            // "--Select--" is added only when at least one dealer came back. An
                            // empty Table therefore leaves dealerList empty and the adapter unset.
                            if (dealerInfo.size() > 0) {

                                dealerList.add("--Select--");
                                for (DealerInfo dp : dealerInfo) {
                                    dealerList.add(dp.DealerCN);
                                }
                            }

                            if (dealerList.size() > 0) {
                                ArrayAdapter<String> dealer = new ArrayAdapter<String>(TransporterActivity.this, android.R.layout.simple_spinner_item, dealerList);
                                // With a threshold of 1, suggestions appear after a single typed
                                // character.
                                txtDealer.setThreshold(1);
                                txtDealer.setAdapter(dealer);

                            }


                        } catch (Exception e) {
                            Toast.makeText(TransporterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(TransporterActivity.this, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(TransporterActivity.this, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the pick-up list for the from-date and dealer and replaces the table with it. It is
     * called from the location callback, so the coordinates sent are the newest ones read.
     */
    public void LRNumberDeliveryReport() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(TransporterActivity.this)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            // A blank dealer box sends an empty CommonID3. Otherwise the text before the first ':'
            // is sent trimmed, so "D7 : Name" gives "D7", and text without ':' is sent whole.
            if (txtDealer.getText().toString().trim().isEmpty()) {
                DCode = "";
            } else {
                DealerCode = txtDealer.getText().toString().trim();
                DCode = DealerCode.split(":")[0].trim();
            }
            stringHashMap.put("AccessKey", ApplicationConfiguration.AccessKey);
            stringHashMap.put("UserCode", UserID);
            stringHashMap.put("Password", "");
            stringHashMap.put("CallType", ApplicationConfiguration.PickUpList);
            stringHashMap.put("Latitude", String.valueOf(latitude));
            stringHashMap.put("Longitude", String.valueOf(longitude));
            stringHashMap.put("IPAddress", getWifiIPAddress());
            stringHashMap.put("IMEINO", getDeviceId_2());
            stringHashMap.put("CommonID1", txtDateFrom.getText().toString());
            stringHashMap.put("CommonID2", "");
            stringHashMap.put("CommonID3", DCode);
            stringHashMap.put("CommonID4", "");
            stringHashMap.put("AppAndroidVersion", getVersionName());
            stringHashMap.put("MobileAndroidVersion", "12");

            // No progress dialog is shown for this call; txtWait marks the wait instead. The
            // callbacks dismiss pd only if it is already showing.
            CustomVolley.getInstance().postVolley(TransporterActivity.this, ApplicationConfiguration.CommonAPI, stringHashMap, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    // The old table and its ticks are removed before parsing, so a failed parse
                    // leaves the area empty and only rows ticked in the new table are sent.
                    linearLayouts.removeAllViews();
                    docketList.clear();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("Table");
                            // A first row that carries Msg is treated as a server message: the LR
                            // box and wait text are hidden, the message is shown, and no table is
                            // drawn.
                            if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).has("Msg")) {
                                txtLRNumber.setVisibility(View.GONE);
                                txtWait.setVisibility(View.GONE);

                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(TransporterActivity.this, "Status", jsonArray.getJSONObject(0).getString("Msg"), false, null, null, "Ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        txtLRNumber.setText("");
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else if (jsonArray.length() > 0) {


                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                // The count is the number of Table rows; the header is not
                                // included.
                                tv_TotallineaLRRecord.setText("Total Records Found: " + jsonArray.length());
                                scrollHroizs.setVisibility(View.VISIBLE);
                                linearErrors.setVisibility(View.GONE);
                                // The Table array is turned back into JSON text and parsed again
                                // by the table builder. The header colour is passed in.
                                linearLayouts.addView(getTabularFormDatas(TransporterActivity.this, String.valueOf(jsonObject.getJSONArray("Table")), Color.argb(255, 244, 81, 30)));
                                txtWait.setVisibility(View.GONE);

                            } else {
                                // An empty Table only shows the no-record alert. txtWait and the
                                // LR box stay visible, and the old table is already gone.
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(TransporterActivity.this, "Status", "Not Record Found", false, null, null, "Ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        txtLRNumber.setText("");
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();


                            }

                        } catch (Exception e) {
                            // Bad JSON or a missing Table ends here as a toast, with the table
                            // area left empty.
                            Toast.makeText(TransporterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(TransporterActivity.this, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(TransporterActivity.this, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Wraps the built table in a NestedScrollView so a long list scrolls vertically inside
     * linearLayouts.
     */
    public NestedScrollView getTabularFormDatas(Context context, String jsonData, int color) {
        NestedScrollView nestedScrollView = new NestedScrollView(context);
        nestedScrollView.addView(getJsonDataInTabularForms(context, jsonData, color));
        return nestedScrollView;
    }

    /**
     * Builds a TableLayout from a JSON array: one header row from the first object's keys and one
     * data row per object. Each cell adds its view followed by a 2-pixel divider view. Because of
     * that pairing, cell j of a row sits at child index 2*j, which the checkbox listener relies on
     * to find the quantity and vehicle boxes.
     */
    private TableLayout getJsonDataInTabularForms(Context context, String jasonDatas, int color) {
        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        try {
            JSONArray jsonArray = new JSONArray(jasonDatas);
            // A first object with Error produces a single "No records found!" row and nothing
            // else.
            if (jsonArray.getJSONObject(0).has("Error")) {
                TextView noRecord = new TextView(context);
                TableRow.LayoutParams params = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                noRecord.setTextColor(Color.argb(255, 255, 109, 0));
                noRecord.setGravity(Gravity.CENTER);
                noRecord.setLayoutParams(params);
                noRecord.setText("No records found!");
                TableRow llNoRecords = new TableRow(context);
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(5, 5, 5, 5);
                llNoRecords.setLayoutParams(lp);
                llNoRecords.addView(noRecord);
                tableLayout.addView(llNoRecords);
                return tableLayout;
            } else {

                // columns that are hidden from the table
                List<String> hiddenKeys = new ArrayList<>();
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject.has("Error")) {
                    String error = jsonObject.getString("Error");
                    String[] errorCol = new String[1];
                    Collections.addAll(hiddenKeys, error.contains(",") ? error.split(",") : errorCol);
                } else if (jsonObject.has("TotalRecord") || jsonObject.has("PageSize") || jsonObject.has("Columns") || jsonObject.has("AllTaskIDS") || jsonObject.has("RowNumber")) {
                    // If any of these bookkeeping columns is present, all five names are hidden.
                    // Names the object does not have simply match nothing later.
                    String[] invisible = {"TotalRecord", "PageSize", "Columns", "AllTaskIDS", "RowNumber"};
                    Collections.addAll(hiddenKeys, invisible);
                }

                List<String> keys = new ArrayList<>();
                keys.clear();
                // Column order follows the first object's key iterator, and every other row is
                // read by these same keys. A first object with no keys makes next() throw, and the
                // catch below absorbs it.
                Iterator<String> key = jsonObject.keys();
                do {
                    keys.add(key.next());
                } while (key.hasNext());

                // removeAll drops every hidden name on its first pass, so later passes change
                // nothing.
                for (int i = 0; i < keys.size(); i++) {
                    keys.removeAll(hiddenKeys);
                }


                TableRow headerRow = new TableRow(context);
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 5, 5, 5);
                headerRow.setBackgroundColor(color);
                headerRow.setLayoutParams(lp);
                // Header cells show the raw key names, each followed by a white 2-pixel divider.
                for (String column : keys) {
                    TextView labelColumn = new TextView(context);
                    labelColumn.setText(column);
                    labelColumn.setTextColor(Color.WHITE);
                    labelColumn.setPadding(20, 20, 20, 20);
                    labelColumn.setTextSize(17);
                    View view = new View(context);
                    view.setBackgroundColor(Color.WHITE);
                    view.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                    headerRow.addView(labelColumn);
                    headerRow.addView(view);
                }
                tableLayout.addView(headerRow);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject employeeData = jsonArray.getJSONObject(i);
                    final List<String> valueList = new ArrayList<>();
                    for (int j = 0; j < keys.size(); j++) {
                        // getString turns a JSON null into "null", which is shown blank. A row
                        // missing one of the header keys throws, and the build ends with the rows
                        // added so far.
                        valueList.add(employeeData.getString(keys.get(j)).equalsIgnoreCase("null") ? "" : employeeData.getString(keys.get(j)));
                    }
                    TableRow dataRow = new TableRow(context);
                    TableLayout.LayoutParams lp1 = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    lp1.setMargins(5, 5, 5, 5);
                    dataRow.setLayoutParams(lp1);
                    for (final String columnName : valueList) {
                        // Values are matched by markup fragments in this order, so a value is
                        // handled by the first branch whose fragment it contains.
                        if (columnName.contains("<input id=")) {


                            checkBox = new CheckBox(context);
                            checkBox.setPadding(20, 10, 20, 10);
                            checkBox.setTextSize(15);
                            // Id and tag are the 0-based row index. The listener adds one to match
                            // the 1-based suffixes in the row's input ids, so row 0 pairs with
                            // txtReceivedQty_1.
                            checkBox.setId(i);
                            checkBox.setTag(i);
                            checkBox.setChecked(false);
                            dataRow.addView(checkBox);

                            View vieww = new View(context);

                            vieww.setBackgroundColor(Color.GRAY);
                            vieww.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                            dataRow.addView(vieww);


                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                                    final String data = columnName;
                                    final DocketNoModel model = new DocketNoModel();
                                    int id = buttonView.getId();
                                    pos = id + 1;
                                    // The docket value is the text after the first value= up to
                                    // tabindex=. For example, value=X tabindex=2 yields "X " with
                                    // a trailing space, which getSelectedOnes trims.
                                    if (data.contains("value=")) {
                                        valueText = columnName.split("value=")[1];
                                        String[] firstPart = valueText.split("tabindex=");
                                        eDocketText = firstPart[0];
                                    }
                                    // Rereads quantity and vehicle from this row's boxes (as
                                    // rendered or as edited; every cell adds two views to the row)
                                    // and the invoice from its markup on every toggle. This
                                    // overwrites the shared ValueAll fields with the ticked row's
                                    // values before the model below is filled.
                                    for (String columnName : valueList) {
                                        if (columnName.contains("<input type=\"text\" id=\"txtReceivedQty_" + pos)) {
                                            ValueAllQty = ((EditText) ((TableRow) buttonView.getParent()).getChildAt(2 * valueList.indexOf(columnName))).getText().toString();


                                        } else if (columnName.contains("<input type=\"text\" id=\"txtVehicleNumber_" + pos)) {
                                            ValueAllVehicleNo = ((EditText) ((TableRow) buttonView.getParent()).getChildAt(2 * valueList.indexOf(columnName))).getText().toString();


                                        } else if (columnName.contains("<input class=\"InvoiceNumber\" id=\"txtInvoiceNumber_" + pos)) {
                                            final TextView editText = new TextView(TransporterActivity.this);
                                            // The invoice is read from the markup, not from the
                                            // displayed cell: it is the first whitespace-delimited
                                            // token after value=.
                                            valueText = columnName.split("value=")[1];
                                            String[] parts = valueText.split("\\s+");
                                            ValueAllInvoiceNo = parts[0];
                                            editText.setText(ValueAllInvoiceNo);


                                        }
                                    }

                                    // A tick always appends a new entry with DocketID pos, even
                                    // for a row ticked before. Older entries for that row were
                                    // marked unchecked on untick, so the joiners skip them.
                                    if (isChecked) {
                                        model.DocketID = pos;
                                        model.EDocket = eDocketText;
                                        model.RecQuantity = ValueAllQty;
                                        model.VehicleNo = ValueAllVehicleNo;
                                        model.InvoiceNo = ValueAllInvoiceNo;
                                        model.isChecked = true;
                                        docketList.add(model);
                                        isChecke = getSelectedOnes();
                                        isRecQua = getSelectedRecQua();
                                        isVecNo = getSelectedVecN();
                                        isInvoiceNo = getSelectedInvoiceN();


                                    } else {

                                        // Unticking keeps the row's entries but clears isChecked
                                        // and replaces their EDocket with vehicleText, the vehicle
                                        // number parsed last. Only isChecke is recomputed here.
                                        for (DocketNoModel mdl : docketList) {
                                            if (mdl.DocketID == pos) {
                                                mdl.EDocket = vehicleText;
                                                mdl.isChecked = false;
                                                isChecke = getSelectedOnes();
                                            }
                                        }
                                    }
                                }
                            });

                        } else if (columnName.contains("<a class=")) {
                            // Link cells become a pen icon. A tap takes the onclick attribute up
                            // to the first whitespace and keeps the text between its first pair of
                            // double quotes.
                            final ImageView imageView = new ImageView(TransporterActivity.this);
                            imageView.setImageResource(R.drawable.ic_editpen);
                            imageView.setPadding(10, 5, 10, 5);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final String data = columnName;
                                    valueText = data.split("onclick=")[1];
                                    String[] parts = valueText.split("\\s+");
                                    onclickText = parts[0];
                                    String[] onclickParts = onclickText.split("\"");
                                    String onclickValue = onclickParts[1];

                                }
                            });
                            dataRow.addView(imageView);

                            View vieww = new View(context);

                            vieww.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                            dataRow.addView(vieww);

                        } else if (columnName.contains("<input type=\"text\" id=\"txtReceivedQty")) {
                            final EditText editText = new EditText(context);
                            // The quantity is the first whitespace-delimited token after value=,
                            // kept as is. For example, value=12 style=x gives 12, and quotes, if
                            // the markup has them, stay in the value.
                            valueText = columnName.split("value=")[1];
                            String[] parts = valueText.split("\\s+");
                            ValueAllQty = parts[0];
                            editText.setText(ValueAllQty);
                            editText.setPadding(20, 10, 20, 10);
                            editText.setTextSize(15);
                            editText.setLines(1);
                            editText.setTextColor(Color.BLACK);
                            dataRow.addView(editText);

                            View vieww = new View(context);
                            editText.setBackgroundColor(Color.GREEN);

                            vieww.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                            dataRow.addView(vieww);

                            // ValueAllQty is shared by all rows, so it holds whichever quantity
                            // was rendered or typed last. A ticked entry of this row takes the
                            // edit too.
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    ValueAllQty = editText.getText().toString();
                                    for (DocketNoModel mdl : docketList) {
                                        // The closing quote in the match keeps an entry with
                                        // DocketID 1 from also matching the box txtReceivedQty_10.
                                        if (mdl.isChecked && columnName.contains("txtReceivedQty_" + mdl.DocketID + "\"")) {
                                            mdl.RecQuantity = ValueAllQty;
                                        }
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }

                            });

                        } else if (columnName.contains("<input type=\"text\" id=\"txtVehicleNumber")) {
                            final EditText editText = new EditText(context);
                            // The vehicle number is the text between the first two double quotes
                            // after value=, so value="AB 12" class=x gives AB 12 with its space
                            // kept.
                            valueText = columnName.split("value=")[1];
                            String[] parts = valueText.split("\"");
                            vehicleText = parts[1];
                            ValueAllVehicleNo = vehicleText;
                            editText.setText(ValueAllVehicleNo);
                            editText.setPadding(20, 10, 20, 10);
                            editText.setTextSize(15);
                            editText.setLines(1);
                            editText.setTextColor(Color.BLACK);
                            dataRow.addView(editText);

                            View vieww = new View(context);
                            editText.setBackgroundColor(Color.GREEN);

                            vieww.setBackgroundColor(Color.LTGRAY);
                            vieww.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                            dataRow.addView(vieww);

                            // ValueAllVehicleNo is shared across rows and follows the most recent
                            // edit. A ticked entry of this row takes the edit too.
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    ValueAllVehicleNo = editText.getText().toString();
                                    for (DocketNoModel mdl : docketList) {
                                        // As with quantity, the closing quote pins the match to
                                        // exactly this row's DocketID.
                                        if (mdl.isChecked && columnName.contains("txtVehicleNumber_" + mdl.DocketID + "\"")) {
                                            mdl.VehicleNo = ValueAllVehicleNo;
                                        }
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }

                            });
                        } else if (columnName.contains("<input type=\"text\" id=\"txtLRNumber")) {
                            final EditText editText = new EditText(context);
                            // Parsed like the quantity, as the first token after value=. Edits
                            // only update ValueAllLRNo, while Confirm reads txtLRNumber.
                            valueText = columnName.split("value=")[1];
                            String[] parts = valueText.split("\\s+");
                            ValueAllLRNo = parts[0];
                            editText.setText(ValueAllLRNo);
                            editText.setPadding(20, 10, 20, 10);
                            editText.setTextSize(15);
                            editText.setLines(1);
                            editText.setTextColor(Color.BLACK);
                            dataRow.addView(editText);
                            editText.setBackgroundColor(Color.GREEN);

                            View vieww = new View(context);
                            vieww.setBackgroundColor(Color.LTGRAY);
                            vieww.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                            dataRow.addView(vieww);

                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    ValueAllLRNo = editText.getText().toString();
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }

                            });
                        } else if (columnName.contains("<input class=\"InvoiceNumber\"")) {
                            // Invoice cells are read-only TextViews whose id and tag are the row
                            // index, as with the checkbox. They also set ValueAllInvoiceNo to the
                            // parsed token.
                            final TextView textView = new TextView(context);
                            textView.setId(i);

                            textView.setTag(i);
                            valueText = columnName.split("value=")[1];
                            String[] parts = valueText.split("\\s+");
                            ValueAllInvoiceNo = parts[0];
                            textView.setText(ValueAllInvoiceNo);
                            textView.setPadding(20, 10, 20, 10);
                            textView.setTextSize(15);
                            textView.setLines(1);
                            textView.setTextColor(Color.BLACK);
                            dataRow.addView(textView);

                            View vieww = new View(context);
                            vieww.setBackgroundColor(Color.LTGRAY);
                            vieww.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                            dataRow.addView(vieww);
                        } else {
                            // Any value without recognised markup is shown as plain text with a
                            // grey divider.
                            TextView textView = new TextView(context);
                            textView.setText(columnName);
                            textView.setPadding(20, 10, 20, 10);
                            textView.setTextSize(15);
                            textView.setTextColor(Color.BLACK);
                            dataRow.addView(textView);
                            View view1 = new View(context);
                            view1.setBackgroundColor(Color.GRAY);
                            view1.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                            dataRow.addView(view1);
                        }

                    }
                    // Even and odd rows get two different translucent backgrounds, with row 0
                    // taking the first colour.
                    if (i % 2 == 0) {
                        dataRow.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    } else {
                        dataRow.setBackgroundColor(Color.argb(100, 169, 174, 191));
                    }
                    tableLayout.addView(dataRow);
                }
            }
        } catch (Exception e) {
            // A parse error anywhere returns the table as built so far, including the header and
            // any earlier rows.
            e.printStackTrace();
        }
        // pd is dismissed here too, in case the caller left it showing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        return tableLayout;
    }

    /**
     * Checks only that the LR number is not blank. Ticks are not checked, so Confirm can send
     * empty selection lists.
     */
    public boolean Validate() {
        boolean valid = true;
        if (txtLRNumber.getText().toString().trim().isEmpty()) {
            Toast.makeText(TransporterActivity.this, "Please Enter LRNumber.", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }
}
