/*
 * Lets a user list deliveries for a date and an optional dealer, tick rows, and confirm them with
 * a status date and time. On create it loads the dealer list into an autocomplete field. Search
 * reads the last known location and then posts the list request, whose "Table" array is drawn as a
 * table with a checkbox wherever a cell holds an input tag. Each tick appends a DocketNoModel to
 * docketList. Save checks that date and time are filled, then posts the comma-joined ticked values
 * with the coordinates; a successful save clears date and time and runs the search again.
 */
package sipl.walkaroo.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import java.util.Calendar;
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
 * State is held in fields shared by the click handlers and the network callbacks: the coordinates,
 * the dealer lists, docketList and the row last toggled.
 */
public class DeliveryConfirmActivity extends AppCompatActivity {
    public static final String TAG = DeliveryConfirmActivity.class.getSimpleName();
    Button btn_Search, btn_Save;
    LinearLayout linearTotalRecord, linearDateTime, linearLayout, linearError, lineaLRRecord, linearLayouts, linearErrors;
    HorizontalScrollView scrollHroiz, scrollHroizs;
    EditText txtDateTo, txtDate, txtTime;
    AutoCompleteTextView txtDealer;
    TextView tv_TotalRecord, tv_TotallineaLRRecord, txtWait;
    /**
     * Both coordinates stay 0.0 until a location fix with a nonzero longitude arrives, so the
     * dealer request sent from onCreate always carries 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Progress dialog shown before the dealer and save requests; every response path and the table
     * builder dismiss it if it is showing.
     */
    Dialog pd;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * DCode is the dealer code sent as CommonID3. valueText and eDocketText hold the text split
     * out of the most recently toggled checkbox cell, and eDocketText is copied into the new
     * model.
     */
    String UserID, DealerCode, DCode, valueText = "", emptyEDocket = "", eDocketText = "", docketText = "", lrText = "", vehicleText = "", invoiceText = "", quantityText = "", ValueAllQty="",
            ValueAllLRNo= "", ValueAllVehicleNo= "", ValueAllInvoiceNo= "", ValueAllReceivedInvoice= "", ValueAllLRNumber= "";
    /**
     * Refers only to the last checkbox the table builder created; each listener works from the
     * CompoundButton it is handed, not from this field.
     */
    CheckBox checkBox;
    /**
     * One-based row number of the most recently toggled checkbox, that is, the zero-based row
     * index plus one.
     */
    int pos;
    private AlertDialog alertDialog;
    /**
     * One DocketNoModel is appended on every tick. The list is cleared when a save is answered;
     * rebuilding the table alone does not reset it.
     */
    List<DocketNoModel> docketList = new ArrayList<>();
    /**
     * Parsed dealers; getDealer appends to this list and never clears it.
     */
    List<DealerInfo> dealerInfo = new ArrayList<>();
    /**
     * Adapter data for the dealer field: "--Select--" followed by each dealer string.
     */
    List<String> dealerList = new ArrayList<>();
    TimePickerDialog picker1;
    /**
     * isChecke receives the comma-joined ticked values after each toggle.
     */
    String isChecke = "", isRecQua = "", isVecNo = "", isInvoiceNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_confirm);
        // Order matters here: findView binds the views and loads UserID before getDealer and the
        // listeners use them. Any exception is caught, so a failure silently skips the remaining
        // steps.
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            pd = CustomProgressDialog.getInstance().customProgressDialog(DeliveryConfirmActivity.this);
            findView();
            getDealer();
            onClickListener();

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Binds the layout views, fills the to-date field with today's date, and reads the employee ID
     * that search and save send as UserCode.
     */
    public void findView() {
        linearTotalRecord = findViewById(R.id.linearTotalRecord);
        linearLayout = findViewById(R.id.linearLayout);
        linearError = findViewById(R.id.linearError);
        lineaLRRecord = findViewById(R.id.lineaLRRecord);
        linearLayouts = findViewById(R.id.linearLayouts);
        linearErrors = findViewById(R.id.linearErrors);
        txtDateTo = findViewById(R.id.txtDateTo);
        txtDealer = findViewById(R.id.txtDealer);
        tv_TotalRecord = findViewById(R.id.tv_TotalRecord);
        tv_TotallineaLRRecord = findViewById(R.id.tv_TotallineaLRRecord);
        txtTime = findViewById(R.id.txtTime);
        txtDate = findViewById(R.id.txtDate);
        linearDateTime = findViewById(R.id.linearDateTime);
        txtWait = findViewById(R.id.txtWait);
        btn_Search = findViewById(R.id.btn_Search);
        btn_Save = findViewById(R.id.btn_Save);
        scrollHroiz = findViewById(R.id.scrollHroiz);
        scrollHroizs = findViewById(R.id.scrollHroizs);
        txtDateTo.setText(new CustomDatePicker(DeliveryConfirmActivity.this).getCurrentDate());
        UserID = SharedPreferenceManger.getEmpID(DeliveryConfirmActivity.this);
    }

    private void onClickListener() {
        // Each date field opens a date picker that writes back into the field it was opened from.
        txtDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDatePicker(DeliveryConfirmActivity.this).getCurrentDatePickDialog(txtDateTo);
            }
        });
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDatePicker(DeliveryConfirmActivity.this).getCurrentDatePickDialog(txtDate);
            }
        });
        // Opens a 24-hour picker preset to the current time. The choice is written as hour:minute
        // without zero padding, so 09:05 becomes "9:5", and this text is sent unchanged as
        // StatusTime.
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                picker1 = new TimePickerDialog(DeliveryConfirmActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int sHour, int sMinute) {
                        txtTime.setText(sHour + ":" + sMinute);
                    }
                }, hour, minute, true);
                picker1.show();
            }
        });
        // Shows the status date/time panel, then fetches the location. The search request is sent
        // from the location callback, so it always follows the location read.
        btn_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearDateTime.setVisibility(View.VISIBLE);
                registerForLocationUpdates();
            }
        });
        // Only a non-empty date and time are required. With no row ticked the save is still
        // posted, with an empty AllInvoiceNo.
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ValidateDateTime()){
              getComfirmAndCreatePod();
              }
            }
        });
    }

    /**
     * Returns the app's version name for AppAndroidVersion. If the package lookup fails, it toasts
     * and returns an empty string.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            /*Apk Version Name*/
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Reads the telephony device ID for IMEINO. A SecurityException from the call is caught, and
     * the empty string is returned instead.
     */
    public String getDeviceId_2() {
        String imie = "";
        try {
            TelephonyManager tm = (TelephonyManager) DeliveryConfirmActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            imie = tm.getDeviceId();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        return imie;
    }

    public String getWifiIPAddress() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }

    /**
     * Creates the client once from the application context and reuses it on later searches and on
     * the re-search after a save.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.getApplicationContext());
        }
        return mFusedLocationClient;
    }

    /**
     * Reads the last known location once, without subscribing to updates. It stores the fix and
     * then calls SearchDelConfirmReport from the completion callback, so a failed task or a null
     * location still searches with the previous coordinates.
     */
    private void registerForLocationUpdates() {
        FusedLocationProviderClient mFusedLocationClient = getFusedLocationProviderClient();
        try {
            if (mFusedLocationClient != null) {
                // Without fine or coarse location permission this asks for it, and no search
                // request is made.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return;
                }
                mFusedLocationClient.getLastLocation()
                        .addOnCompleteListener(new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> task) {
                                Location location = task.isSuccessful() ? task.getResult() : null;
                                if (location != null) {
                                    // A longitude of exactly 0 is treated as no fix, and the
                                    // earlier coordinates are kept.
                                    if (location.getLongitude() == 0) {
                                    } else {
                                        latitude = location.getLatitude();
                                        longitude = location.getLongitude();
                                    }
                                }
                                SearchDelConfirmReport();
                            }
                        });
            } else {
                Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the delivery-confirmation list request to the common API for the date in txtDateTo and
     * the chosen dealer, then draws the response into linearLayouts.
     */
    public void SearchDelConfirmReport() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DeliveryConfirmActivity.this)) {
            HashMap<String, String> params = new HashMap<>();
            // The dealer code is the text before the first colon, so "D01 : Some Dealer" gives
            // "D01". Text without a colon is sent whole, and an empty field sends an empty code.
            if (txtDealer.getText().toString().trim().isEmpty()) {
                DCode = "";
            } else {
                DealerCode = txtDealer.getText().toString().trim();
                DCode = DealerCode.split(":")[0].trim();
            }
            // CommonID1 carries the to-date and CommonID3 the dealer code; CommonID2, CommonID4
            // and Password are sent empty.
            params.put("AccessKey", ApplicationConfiguration.AccessKey);
            params.put("UserCode", UserID);
            params.put("Password", "");
            params.put("CallType", ApplicationConfiguration.DelConfirmList);
            params.put("Latitude", String.valueOf(latitude));
            params.put("Longitude", String.valueOf(longitude));
            params.put("IPAddress", getWifiIPAddress());
            params.put("IMEINO", getDeviceId_2());
            params.put("CommonID1", txtDateTo.getText().toString().trim());
            params.put("CommonID2", "");
            params.put("CommonID3", DCode);
            params.put("CommonID4", "");
            params.put("AppAndroidVersion", getVersionName());
            params.put("MobileAndroidVersion", "12");
            CustomVolley.getInstance().postVolley(DeliveryConfirmActivity.this, ApplicationConfiguration.CommonAPI, params, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    // The previous table and its ticks are removed before parsing, so a response
                    // that fails to parse leaves the area empty and only rows ticked in the new
                    // table are sent.
                    linearLayouts.removeAllViews();
                    docketList.clear();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("Table");
                            // optJSONObject returns null for an empty array, so an empty Table
                            // falls through to the not-found alert. A first row carrying Msg is a
                            // server message shown in place of a table, and its OK button hides
                            // the date/time panel.
                            JSONObject jsonObjectTable = jsonArray.optJSONObject(0);
                            if (jsonObjectTable != null && jsonObjectTable.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryConfirmActivity.this, "Status", jsonArray.getJSONObject(0).getString("Msg"), false, null, null, "Ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        linearDateTime.setVisibility(View.GONE);
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else if (jsonArray.length() > 0) {
                                JSONObject jsonObject6 = jsonArray.getJSONObject(0);
                                // The count is the number of objects in Table, which is also the
                                // number of data rows drawn.
                                tv_TotallineaLRRecord.setText("Total Records Found: " + jsonArray.length());
                                scrollHroizs.setVisibility(View.VISIBLE);
                                linearErrors.setVisibility(View.GONE);
                                // The Table array is turned back into a string and parsed again by
                                // the table builder; the header colour is an opaque orange.
                                NestedScrollView nestedScrollView = getTabularFormDatas(DeliveryConfirmActivity.this, String.valueOf(jsonObject.getJSONArray("Table")), Color.argb(255, 244, 81, 30));
                                linearLayouts.addView(nestedScrollView);
                            } else {
                                linearDateTime.setVisibility(View.GONE);
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryConfirmActivity.this, "Status", "Not Record Found", false, null, null, "Ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(DeliveryConfirmActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // Network or server failures show the Volley error text in an alert whose OK
                    // only closes it.
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryConfirmActivity.this, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(DeliveryConfirmActivity.this, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the built table in a NestedScrollView so that long result lists scroll vertically.
     */
    public NestedScrollView getTabularFormDatas(Context context, String jsonArrayData, int headerColor) {
        NestedScrollView scrollView = new NestedScrollView(context);
        TableLayout tableLayout = getJsonDataInTabularForms(context, jsonArrayData, headerColor);
        scrollView.addView(tableLayout);
        return scrollView;
    }

    /**
     * Builds a TableLayout from a JSON array string: a header row from the first object's keys,
     * then one row per object in the same column order. Any parse or lookup exception is caught,
     * and the table is returned with the rows added so far.
     */
    private TableLayout getJsonDataInTabularForms(Context context, String jsonTableData, int headerColor) {
        TableLayout tableLayout = new TableLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tableLayout.setLayoutParams(layoutParams);

        try {
            JSONArray jsonArray = new JSONArray(jsonTableData);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // A first object with an Error key produces a single centred "No records found!" row
            // instead of data.
            if (jsonObject.has("Error")) {
                TextView textView = new TextView(context);

                TableRow.LayoutParams layoutParams3 = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(10, 10, 10, 10);
                textView.setTextColor(Color.argb(255, 255, 109, 0));
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(layoutParams3);
                textView.setText("No records found!");

                TableRow tableRow5 = new TableRow(context);
                TableLayout.LayoutParams layoutParams2 = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                layoutParams2.setMargins(5, 5, 5, 5);
                tableRow5.setLayoutParams(layoutParams2);

                tableRow5.addView(textView);
                tableLayout.addView(tableRow5);

                return tableLayout;
            } else {
                ArrayList<String> HeaderList = new ArrayList<String>();

                jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject.has("Error")) {
                    String textHead = jsonObject.getString("Error");
                    String[] Head = new String[textHead.contains(",") ? textHead.split(",").length : 1];
                    Collections.addAll(HeaderList, textHead.contains(",") ? textHead.split(",") : Head);
                } else if (jsonObject.has("TotalRecord") || jsonObject.has("PageSize") ||
                        jsonObject.has("Columns") || jsonObject.has("AllTaskIDS")
                        || jsonObject.has("RowNumber")) {
                    // When the first object has any paging key, all five paging keys are queued
                    // for removal, so none of them appears as a column.
                    Collections.addAll(HeaderList, "TotalRecord", "PageSize", "Columns", "AllTaskIDS", "RowNumber");
                }

                List<String> titleList = new ArrayList<String>();
                titleList.clear();
                //get title list
                Iterator<String> keysToCopyIterator = jsonObject.keys();
                // Column titles come from the first object's keys, and every later row is read by
                // these same keys. Because next() runs before hasNext(), an empty first object
                // throws, and the catch returns a table with no rows.
                do {
                    String key = keysToCopyIterator.next();
                    titleList.add(key);
                }
                while (keysToCopyIterator.hasNext());

                //remove all unwanted headers from list
                for (int i = 0; i < titleList.size(); i++) {
                    titleList.removeAll(HeaderList);
                }

                //display title
                TableRow tableRow1 = new TableRow(context);
                TableLayout.LayoutParams layoutParams1 = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(5, 5, 5, 5);
                //tableheader
                tableRow1.setBackgroundColor(headerColor);
                tableRow1.setLayoutParams(layoutParams1);
                for (String t : titleList) {
                    TextView textView = new TextView(context);
                    textView.setText(t);
                    textView.setTextColor(Color.WHITE);
                    textView.setPadding(20, 20, 20, 20);
                    textView.setTextSize(17);

                    View vline = new View(context);
                    vline.setBackgroundColor(Color.WHITE);
                    vline.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                    tableRow1.addView(textView);
                    tableRow1.addView(vline);
                }
                tableLayout.addView(tableRow1);

                // Every object, the first included, becomes a data row. A later object missing a
                // title key makes getString throw, and the catch stops the table at the rows
                // already added.
                for (int jObj = 0; jObj < jsonArray.length(); jObj++) {
                    jsonObject = jsonArray.getJSONObject(jObj);

                    int ListSize = titleList.size();
                    List<String> jsonValueList = new ArrayList<>();
                    for (int k = 0; k < ListSize; k++) {
                        // The literal text null, in any letter case, is shown as an empty cell.
                        jsonValueList.add(jsonObject.getString(titleList.get(k)).equalsIgnoreCase("null") ? "" : jsonObject.getString(titleList.get(k)));
                    }

                    TableRow tableRow = new TableRow(context);
                    TableLayout.LayoutParams layoutParams2 = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(5, 5, 5, 5);
                    tableRow.setLayoutParams(layoutParams2);

                    for (String str : jsonValueList) {
                        // A cell whose text contains an input tag becomes an unticked checkbox
                        // instead of text. Its id and tag are the zero-based row index, so the
                        // third data row gets id 2 and later DocketID 3.
                        if (str.contains("<input id=")) {
                            checkBox = new CheckBox(context);
                            checkBox.setPadding(20, 10, 20, 10);
                            checkBox.setTextSize(15);
                            checkBox.setId(jObj);
                            checkBox.setTag(jObj);
                            checkBox.setChecked(false);
                            tableRow.addView(checkBox);

                            View vline = new View(context);
                            vline.setBackgroundColor(Color.GRAY);
                            vline.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                            tableRow.addView(vline);

                            // The listener keeps this cell's own text (str) and reads the row back
                            // from the button id, so each checkbox reports its own row even though
                            // the checkBox field has moved on.
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    String check = str;
                                    DocketNoModel docketNoModel = new DocketNoModel();
                                    int id = compoundButton.getId();
                                    pos = id + 1;
                                    // The docket value is the text after the first "value=" and
                                    // before "tabindex=". For a cell like <input id=c value=AB12
                                    // tabindex=1>, that is "AB12 " with a trailing space, which
                                    // getSelectedOnes trims.
                                    if (check.contains("value=")) {
                                        String[] splitValueText = str.split("value=");
                                        valueText = splitValueText[1];
                                        // To get the eDocket No
                                        String[] splitEDocket = valueText.split("tabindex=");
                                        eDocketText = splitEDocket[0];
                                    }
                                    // A tick appends a new model with the one-based row as
                                    // DocketID and recomputes the joined selection into isChecke.
                                    if (b == true) {
                                        docketNoModel.DocketID = pos;
                                        docketNoModel.EDocket = eDocketText;

                                        docketNoModel.isChecked = true;
                                        docketList.add(docketNoModel);
                                        isChecke = getSelectedOnes();
                                    } else {
                                        // Unticking never removes entries: every model with this
                                        // DocketID is blanked and marked unchecked. Ticking the
                                        // row again appends a fresh entry, and the joined
                                        // selection still lists that row once.
                                        for (DocketNoModel dockets : docketList) {
                                            if (dockets.DocketID == pos) {
                                                dockets.EDocket = emptyEDocket;
                                                dockets.isChecked = false;
                                                isChecke = getSelectedOnes();
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            TextView textView = new TextView(context);
                            textView.setText(str);
                            textView.setPadding(20, 10, 20, 10);
                            textView.setTextSize(15);
                            textView.setTextColor(Color.BLACK);
                            tableRow.addView(textView);

                            View vLine = new View(context);
                            vLine.setBackgroundColor(Color.GRAY);
                            vLine.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
                            tableRow.addView(vLine);

                        }
                    }
                    // Rows alternate between translucent white for even indexes and translucent
                    // grey-blue for odd ones.
                    if (jObj % 2 == 0) {
                        tableRow.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    } else {
                        tableRow.setBackgroundColor(Color.argb(100, 169, 174, 191));
                    }
                    tableLayout.addView(tableRow);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress dialog is also dismissed here, once the table is built or has failed.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        return tableLayout;
    }

    public void checkSelected(boolean b, int id) {
        for (int i = 0; i < docketList.size(); i++) {
            if (i == id) {
                docketList.get(i).isChecked = b;
                break;
            }
        }
    }

    /**
     * Joins the trimmed EDocket of every checked model with commas, in docketList order. For
     * example, checked "AB12 " and "CD34" give "AB12,CD34", and nothing checked gives an empty
     * string. After each append the substring drops the trailing comma, so val is complete after
     * the last pass. The result is sent as AllInvoiceNo.
     */
    public String getSelectedOnes() {
        List<DocketNoModel> docketNumber = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel d = new DocketNoModel();
                d.EDocket = docketList.get(i).EDocket.trim();
                docketNumber.add(d);
            }
        }
        String val = "";
        String vall = "";
        for (int i = 0; i < docketNumber.size(); i++) {
            vall = vall + docketNumber.get(i).EDocket.concat(",");
            val = vall.substring(0, vall.length() - 1);
        }
        return val;
    }

    public String getSelectedRecQua() {
        List<DocketNoModel> docketRecQuantit = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel d = new DocketNoModel();
                d.RecQuantity = docketList.get(i).RecQuantity;
                docketRecQuantit.add(d);
            }
        }
        String val = "";
        String vall = "";
        for (int i = 0; i < docketRecQuantit.size(); i++) {
            vall = vall + docketRecQuantit.get(i).RecQuantity.concat(",");
            val = vall.substring(0, vall.length() - 1);
        }
        return val;
    }

    public String getSelectedVecN() {
        List<DocketNoModel> docketVecNumber = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel d = new DocketNoModel();
                d.VehicleNo = docketList.get(i).VehicleNo;
                docketVecNumber.add(d);
            }
        }
        String val = "";
        String vall = "";
        for (int i = 0; i < docketVecNumber.size(); i++) {
            vall = vall + docketVecNumber.get(i).VehicleNo.concat(",");
            val = vall.substring(0, vall.length() - 1);
        }
        return val;
    }

    public String getSelectedInvoiceN() {
        List<DocketNoModel> docketInvoiceNumber = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel d = new DocketNoModel();
                d.InvoiceNo = docketList.get(i).InvoiceNo;
                docketInvoiceNumber.add(d);
            }
        }
        String val = "";
        String vall = "";
        for (int i = 0; i < docketInvoiceNumber.size(); i++) {
            vall = vall + docketInvoiceNumber.get(i).InvoiceNo.concat(",");
            val = vall.substring(0, vall.length() - 1);
        }
        return val;
    }

    public String getSelectedOne() {
        List<DocketNoModel> docketNumber = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel d = new DocketNoModel();
                d.EDocket = docketList.get(i).EDocket.trim();
                docketNumber.add(d);
            }
        }
        String val = "";
        String vall = "";
        for (int i = 0; i < docketNumber.size(); i++) {
            vall = vall + docketNumber.get(i).EDocket.concat(",");
            val = vall.substring(0, vall.length() - 1);
        }
        return val;
    }

    /**
     * Posts the confirmation with the picked status date and time, the joined ticked values and
     * the coordinates. It depends on earlier steps: a search must have filled docketList and the
     * coordinates, and ValidateDateTime must have passed.
     */
    private void getComfirmAndCreatePod() {
        HashMap<String, String> params = new HashMap<>();
        params.put("AccessKey", ApplicationConfiguration.AccessKey);
        params.put("UserCode", UserID);
        params.put("StatusDate", txtDate.getText().toString().trim());
        params.put("StatusTime", txtTime.getText().toString().trim());
        params.put("IPAddress", getWifiIPAddress());
        params.put("AllInvoiceNo", getSelectedOnes());
        params.put("Latitude",  String.valueOf(latitude));
        params.put("Longitude",  String.valueOf(longitude));
        if (pd != null) {
            pd.show();
        }
        // Shows the progress dialog first; both the response and the error path dismiss it.
        CustomVolley.getInstance().postVolley(DeliveryConfirmActivity.this, ApplicationConfiguration.DeliveryConfirmation, params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                // Any string response removes the table, so after a save the rows stay hidden
                // until a search draws them again.
                linearLayouts.removeAllViews();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response != null && !response.isEmpty()) {
                    try {
                        docketList.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        if (jsonArray.length() > 0) {
                            // Each row of Table gets its own dialog. Status 1 reports success, and
                            // its OK clears date and time and re-runs location and search to
                            // redraw the list. Status 0 hides linearLayout and only shows the
                            // message, and other status values are ignored.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjet1 = jsonArray.getJSONObject(i);
                                String result = jsonObjet1.getString("Result");
                                if (jsonObjet1.getInt("Status") == 1) {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryConfirmActivity.this, "Status ", result, false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                            txtDate.setText("");
                                            txtTime.setText("");
                                            registerForLocationUpdates();
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                }
                                if (jsonObjet1.getInt("Status") == 0) {
                                    linearLayout.setVisibility(View.GONE);
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryConfirmActivity.this, "Status ", result, false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Toast.makeText(DeliveryConfirmActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryConfirmActivity.this, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Checks only that date and time are non-empty, date first, and toasts the first one missing.
     * Their format is not checked.
     */
    public boolean ValidateDateTime() {
        if (txtDate.getText().toString().isEmpty()) {
            Toast.makeText(DeliveryConfirmActivity.this, "Please Select Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtTime.getText().toString().isEmpty()) {
            Toast.makeText(DeliveryConfirmActivity.this, "Please Select Time", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    /**
     * Fetches the dealer list on create and binds it to the dealer autocomplete. It runs before
     * any location read, so both coordinates are sent as 0.0.
     */
    private void getDealer() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DeliveryConfirmActivity.this)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("AccessKey", ApplicationConfiguration.AccessKey);
            params.put("UserCode", "123");
            params.put("Password", "");
            params.put("CallType", ApplicationConfiguration.GetDealer);
            params.put("Latitude", String.valueOf(latitude));
            params.put("Longitude", String.valueOf(longitude));
            params.put("IPAddress", getWifiIPAddress());
            params.put("IMEINO", getDeviceId_2());
            params.put("CommonID1", "");
            params.put("CommonID2", "");
            params.put("CommonID3", "");
            params.put("CommonID4", "");
            params.put("AppAndroidVersion", getVersionName());
            params.put("MobileAndroidVersion", "12");
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(DeliveryConfirmActivity.this, ApplicationConfiguration.CommonAPI, params, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("Table");
                            // An Error key at the top level of the response, not inside Table,
                            // ends handling with no list bound. A missing Table key throws first,
                            // and the empty catch swallows it.
                            if (jsonObject.has("Error")) {
                                return;
                            } else {
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        DealerInfo info = new DealerInfo();
                                        // Each dealer's display string is stored whole; the search
                                        // later takes the text before its first colon as the code.
                                        info.DealerCN = jsonObject2.getString("Dealer");
                                        dealerInfo.add(info);
                                    }
                                }
                                // "--Select--" is added first, and only when at least one dealer
                                // was parsed.
                                if (dealerInfo.size() > 0) {
                                    dealerList.add("--Select--");
                                    for (DealerInfo info : dealerInfo) {
                                        String Cargo = info.DealerCN;
                                        dealerList.add(Cargo);
                                    }
                                }
                                if (dealerList.size() > 0) {
                                    // A threshold of 1 makes suggestions appear after the first
                                    // typed character.
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(DeliveryConfirmActivity.this, android.R.layout.simple_spinner_item, dealerList);
                                    txtDealer.setThreshold(1); // will start working from first character
                                    txtDealer.setAdapter(arrayAdapter); // setting the adapter data into the AutoCompleteTextView
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // A failed dealer request shows the Volley error text, and the dealer field is
                    // left without suggestions.
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryConfirmActivity.this, "Alert!", error.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(DeliveryConfirmActivity.this, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back always opens the transporter dashboard as a new activity and finishes this one, instead
     * of returning to whatever started it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DeliveryConfirmActivity.this, DashboardTransporterActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The action-bar up arrow takes the same route as Back; other menu items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
