/*
 * Lets a user look up pending delivery records for a date range, an optional transporter and an LR
 * number, tick rows and confirm them in bulk with a status date and time. On creation the
 * transporter names are fetched into the autocomplete field. Search shows the date-time panel,
 * reads the last known location once and then posts the list request, whose "Table" array
 * getJsonDataInTabularForms draws as rows of text cells, checkboxes and invoice links. Ticking a
 * checkbox records that row's docket number in docketList, and getSelectedOne joins the ticked
 * ones into the comma list that Confirm posts. Location, ticked dockets and values cut from cell
 * markup live in fields shared by these callbacks, so Confirm sends whatever coordinates the
 * latest Search obtained.
 */
package sipl.walkaroo.Dealerbase;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import sipl.walkaroo.base.MainActivity;
import sipl.walkaroo.configuration.ApplicationConfiguration;
import sipl.walkaroo.properties.DealerInfo;
import sipl.walkaroo.properties.DocketNoModel;
import sipl.walkaroo.sharedpreference.SharedPreferenceManger;

/**
 * Its fields are shared by the click listeners, the location callback and the response callbacks
 * below, so a value written in one path is read later by another.
 */
public class NewCaseListActivity extends AppCompatActivity {

    EditText txtDateFrom, txtDateTo;
    AutoCompleteTextView txtDealer;
    EditText txtLRNo;
    Button btn_Search, btn_Comfirm;
    HorizontalScrollView scrollHroizs;
    TableLayout tblBackCEF;
    TextView txtWait;
    /**
     * linearDateTime holds the status date and time inputs; Search shows it, and it is hidden
     * again when the list comes back empty or a confirmation fails.
     */
    LinearLayout lineaLRRecord, linearLayouts, linearErrors, linearRest, linearDateTime;
    TextView tv_TotalRecord, tv_TotallineaLRRecord;
    /**
     * TCode is rebuilt on every list request from the dealer field and sent as CommonID3; UserID
     * is the saved employee id read in findView.
     */
    String UserID, TransporterCode, TCode;
    EditText txtTime, txtDate;
    TimePickerDialog picker1;
    /**
     * Row index of the checkbox toggled last; the checkbox listener stores it in each new
     * DocketNoModel.
     */
    int pos;
    String blankDocket = "";
    CheckBox checkBox;

    public static final String TAG = NewCaseListActivity.class.getSimpleName();
    /**
     * These strings are overwritten while rows are built and when cells are clicked; the ValueAll
     * fields hold what was parsed from the last invoice cell clicked and are what NewEntryForm
     * receives.
     */
    String selectedValue = "", pendingText = "", ValueAllQty = "", ValueAllLRNo = "", ValueAllInvoiceNo = "",
            docketNo = "", closedDockets = "", invoiceStatus = "", checkedStatus = "";
    /**
     * Progress dialog created in onCreate; getTransporter and getComfirmAndCreatePod show it, and
     * each response path dismisses it if it is showing.
     */
    Dialog pd;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Both stay 0.0 until a last known location with a non-zero longitude is read, and are sent
     * with String.valueOf, so the default goes out as "0.0".
     */
    private double latitude, longitude;
    /**
     * dealerInfo and dealerList are filled by the transporter response; dealerList backs the
     * autocomplete adapter.
     */
    List<DealerInfo> dealerInfo = new ArrayList<>();
    List<String> dealerList = new ArrayList<>();
    /**
     * One entry is added per tick; unticking blanks the matching entries instead of removing them,
     * and a new list response clears the whole list.
     */
    List<DocketNoModel> docketList = new ArrayList<>();
    /**
     * Holds the dialog built last so that its own button listener can dismiss it; every new alert
     * replaces this reference.
     */
    private AlertDialog alertDialog;

    /**
     * Order matters: pd must exist before getTransporter shows it, and findView must run first
     * because getTransporter's response fills txtDealer and onClickListener attaches to the found
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_case_list);

        // With no title feature the action bar can be absent, hence the null check before setting
        // the employee id as subtitle.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle("TCode :" + SharedPreferenceManger.getEmpID(this));
        }
        pd = CustomProgressDialog.getInstance().customProgressDialog(this);
        findView();
        getTransporter();
        onClickListener();
    }

    /**
     * Binds every view used later and presets the filter values, so it has to run before any
     * listener or request touches these fields.
     */
    public void findView() {
        lineaLRRecord = findViewById(R.id.lineaLRRecord);
        linearLayouts = findViewById(R.id.linearLayouts);
        linearErrors = findViewById(R.id.linearErrors);
        txtDateFrom = findViewById(R.id.txtDateFrom);
        txtDateTo = findViewById(R.id.txtDateTo);
        txtDealer = findViewById(R.id.txtDealer);
        txtLRNo = findViewById(R.id.txtLRNo);
        btn_Search = findViewById(R.id.btn_Search);
        btn_Comfirm = findViewById(R.id.btn_Comfirm);
        scrollHroizs = findViewById(R.id.scrollHroizs);
        tblBackCEF = findViewById(R.id.tblBackCEF);
        tv_TotalRecord = findViewById(R.id.tv_TotalRecord);
        tv_TotallineaLRRecord = findViewById(R.id.tv_TotallineaLRRecord);
        txtWait = findViewById(R.id.txtWait);
        linearRest = findViewById(R.id.linearRest);
        txtTime = findViewById(R.id.txtTime);
        txtDate = findViewById(R.id.txtDate);
        linearDateTime = findViewById(R.id.linearDateTime);

        // Both dates start as the current date, so an untouched search sends the same value as
        // CommonID1 and CommonID2.
        txtDateFrom.setText(new CustomDatePicker(NewCaseListActivity.this).getCurrentDate());
        txtDateTo.setText(new CustomDatePicker(NewCaseListActivity.this).getCurrentDate());
        UserID = SharedPreferenceManger.getEmpID(this);
    }

    /**
     * Wires the date and time pickers, Search, Confirm and the table tap; it assumes findView has
     * already bound every view.
     */
    private void onClickListener() {
        txtDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDatePicker(NewCaseListActivity.this).getCurrentDatePickDialog(txtDateFrom);
            }
        });
        txtDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDatePicker(NewCaseListActivity.this).getCurrentDatePickDialog(txtDateTo);
            }
        });

        // The panel is shown straight away so the status date and time can be picked; the list
        // itself is requested only from the location callback.
        btn_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearDateTime.setVisibility(View.VISIBLE);
                registerForLocationUpdates();
            }
        });
        // Nothing is posted unless both status date and time hold text; the ticked dockets are
        // read at posting time through getSelectedOne.
        btn_Comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidateDateTime()) {
                    getComfirmAndCreatePod();
                }
            }
        });
        // Tapping the table layout leaves for the dashboard and finishes this screen, the same as
        // back.
        tblBackCEF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewCaseListActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDatePicker(NewCaseListActivity.this).getCurrentDatePickDialog(txtDate);
            }
        });
        // The chosen time is written as hour and minute without padding and later sent as
        // StatusTime.
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();

                // Start the picker at the current hour and minute.
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                picker1 = new TimePickerDialog(NewCaseListActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // No zero padding is applied: hour 9 and minute 5 give "9:5", and 14:30
                        // gives "14:30".
                        txtTime.setText(hourOfDay + ":" + minute);
                    }
                }, hour, minute, true);
                picker1.show();
            }
        });


    }

    /**
     * Back always opens the dashboard and finishes this activity instead of returning to whatever
     * screen was below it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logout, menu);
        return true;
    }

    /**
     * The up arrow routes through onBackPressed, so both lead to the dashboard; any other item
     * goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_logout) {
            Logout();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation; on OK it opens the login screen and finishAffinity closes every
     * activity of this task, while Cancel just dismisses.
     */
    public void Logout() {
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(this);
        alert_dialog.setTitle("Logout Confirmation.");
        alert_dialog.setMessage("Logout From this Application.?");
        alert_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent i = new Intent(NewCaseListActivity.this, MainActivity.class);
                startActivity(i);
                finishAffinity();
            }
        });
        alert_dialog.setNegativeButton("Cancel", null);
        alert_dialog.show();
    }

    /**
     * Returns the telephony device id, or the empty string when the call throws SecurityException;
     * that value is sent as IMEINO.
     */
    public String getDeviceId_2() {
        String deviceId = "";
        TelephonyManager telephonyManager = null;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public String getWifiIPAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        @SuppressLint("DefaultLocale")
        String ip = Formatter.formatIpAddress(ipAddress);
        return ip;
    }

    /**
     * Created lazily once with the application context, so later calls reuse the same client.
     */
    @SuppressWarnings("MissingPermission")
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
        return mFusedLocationClient;
    }

    @SuppressLint("MissingPermission")
    private void registerForLocationUpdates() {
        FusedLocationProviderClient client = getFusedLocationProviderClient();
        try {
            if (client != null) {
                // Either fine or coarse permission is enough. With neither granted they are asked
                // for and no report is requested; Search fetches once one is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    client.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {

                        public void onComplete(@NonNull Task<Location> task) {
                            // A failed task or no cached fix gives null, which leaves the earlier
                            // coordinates, 0.0 on the first search, in place.
                            Location location = task.isSuccessful() ? task.getResult() : null;
                            if (location != null) {
                                // A fix whose longitude is exactly 0.0 is ignored as well, so the
                                // coordinates keep their previous values.
                                if (location.getLongitude() != 0.0) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }
                            }
                            // Runs whether or not the coordinates changed, so the list always
                            // loads once permission is granted.
                            txtWait.setVisibility(View.VISIBLE);
                            LRNumberDeliveryReport();
                        }
                    });
                } else {
                    // Asks for both permissions with request code 1; this call does not start the
                    // list request.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
            } else {
                Toast.makeText(NewCaseListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed app's versionName, or the empty string with a toast if the package
     * lookup fails.
     */
    public String getVersionName() {
        String VersionName = "";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            VersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return VersionName;
    }

    /**
     * Posts the pending-list request with the current filters and replaces the table with the
     * response; it does not show pd, relying on txtWait, which its callers make visible first.
     */
    public void LRNumberDeliveryReport() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(this)) {
            HashMap<String, String> hashMap = new HashMap<>();
            // Only the part before the first colon is sent: "T01 : Name" gives "T01", text without
            // a colon is sent whole, and an empty field sends the empty string.
            if (txtDealer.getText().toString().trim().isEmpty()) {
                TCode = "";
            } else {
                TransporterCode = txtDealer.getText().toString().trim();
                String[] parts = TransporterCode.split(":");
                String tCode = parts[0];
                TCode = tCode.trim();
            }
            // Same envelope as getTransporter, with CallType choosing the server operation and
            // CommonID1 to CommonID4 carrying from date, to date, transporter code and LR number.
            hashMap.put("AccessKey", ApplicationConfiguration.AccessKey);
            hashMap.put("UserCode", UserID);
            hashMap.put("Password", "");
            hashMap.put("CallType", ApplicationConfiguration.PendingListForDealer);
            hashMap.put("Latitude", String.valueOf(latitude));
            hashMap.put("Longitude", String.valueOf(longitude));
            hashMap.put("IPAddress", getWifiIPAddress());
            hashMap.put("IMEINO", getDeviceId_2());
            // Dates are sent exactly as the pickers wrote them into the fields.
            hashMap.put("CommonID1", txtDateFrom.getText().toString());
            hashMap.put("CommonID2", txtDateTo.getText().toString());
            hashMap.put("CommonID3", TCode);
            hashMap.put("CommonID4", txtLRNo.getText().toString().trim().equals("") ? "" : txtLRNo.getText().toString().trim());
            hashMap.put("AppAndroidVersion", getVersionName());
            // The mobile Android version is a fixed text, not read from the device.
            hashMap.put("MobileAndroidVersion", "12");

            CustomVolley.getInstance().postVolley(NewCaseListActivity.this, ApplicationConfiguration.CommonAPI, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onStringResponse(String string) {
                    // The old table and its ticks are removed before parsing, so a failed parse
                    // leaves the area empty, with the error shown, and only rows ticked in the
                    // new table are sent.
                    linearLayouts.removeAllViews();
                    docketList.clear();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // A null or empty body ends here with the table already cleared and no message
                    // shown.
                    if (string != null && !string.isEmpty()) {
                        try {
                            JSONObject obj = new JSONObject(string);
                            JSONArray jsonArray = obj.getJSONArray("Table");
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // The count shown is the number of objects in "Table", which
                                // getJsonDataInTabularForms then draws as one row each.
                                tv_TotallineaLRRecord.setText("Total Records Found: " + jsonArray.length());
                                scrollHroizs.setVisibility(View.VISIBLE);
                                linearErrors.setVisibility(View.GONE);
                                // The array is passed back as text and parsed again; it is
                                // non-empty here, which getJsonDataInTabularForms relies on when
                                // it reads element 0.
                                linearLayouts.addView(getTabularFormDatas(NewCaseListActivity.this, String.valueOf(obj.getJSONArray("Table")), Color.argb(255, 244, 81, 30)));
                                txtWait.setVisibility(View.GONE);
                            } else if (jsonArray.length() == 0) {
                                txtWait.setVisibility(View.GONE);
                                linearDateTime.setVisibility(View.GONE);
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewCaseListActivity.this, "Status", "Not Record Found", false, null, null, "Ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                txtWait.setVisibility(View.GONE);
                                linearDateTime.setVisibility(View.GONE);
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewCaseListActivity.this, "Status", "Not Record Found", false, null, null, "Ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            String error = e.getMessage();
                            txtWait.setVisibility(View.GONE);
                            Toast.makeText(NewCaseListActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewCaseListActivity.this, "Alert!", volleyError.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(NewCaseListActivity.this, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only checks that both fields hold text; the date is checked first, so with both empty only
     * the date message appears.
     */
    public boolean ValidateDateTime() {
        if (txtDate.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Select Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtTime.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Select Time", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Wraps the table in a vertical scroll view; horizontal scrolling comes from scrollHroizs,
     * which holds linearLayouts.
     */
    public NestedScrollView getTabularFormDatas(Context context, String getTabularFormData, int colorHeading) {
        NestedScrollView scrol_view = new NestedScrollView(context);
        scrol_view.addView(getJsonDataInTabularForms(context, getTabularFormData, colorHeading));
        return scrol_view;
    }

    /**
     * Builds a header row from the first object's keys, then one row per object; cells whose text
     * carries input markup become checkboxes, invoice links or LR labels, and everything else a
     * plain text cell.
     */
    private TableLayout getJsonDataInTabularForms(Context con, final String jsonDataInString, int colorHeading) {
        final TableLayout mtableLayout = new TableLayout(con);
        mtableLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        try {
            JSONArray m_jArry = new JSONArray(jsonDataInString);
            // A first object with an "Error" key produces a single "No records found!" row and
            // returns early, so the steps below only see data rows.
            if (m_jArry.getJSONObject(0).has("Error")) {
                TextView textView = new TextView(con);
                TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                textView.setTextColor(Color.argb(255, 255, 109, 0));
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                textView.setText("No records found!");
                TableRow tableRow = new TableRow(con);
                TableLayout.LayoutParams params2 = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params2.setMargins(5, 5, 5, 5);
                tableRow.setLayoutParams(params2);
                tableRow.addView(textView);
                mtableLayout.addView(tableRow);
                return mtableLayout;
            }
            // header collects key names to leave out of the columns; it stays empty unless the
            // first object carries paging keys.
            String[] listHeading = new String[0];
            ArrayList<String> header = new ArrayList<>();
            JSONObject obj = m_jArry.getJSONObject(0);
            if (obj.has("Error")) {
                String error = obj.getString("Error");
                if (error.contains(",")) {
                    listHeading = error.split(",");
                } else {
                    listHeading = new String[1];
                }
                Collections.addAll(header, listHeading);
            } else if (obj.has("TotalRecord") || obj.has("PageSize") || obj.has("Columns") || obj.has("AllTaskIDS") || obj.has("RowNumber")) {
                listHeading = new String[]{"TotalRecord", "PageSize", "Columns", "AllTaskIDS", "RowNumber"};
                Collections.addAll(header, listHeading);
            }

            List<String> newList = new ArrayList<>();
            newList.clear();
            // Columns come from the first object's keys in the order its iterator returns them,
            // and every later row is read with the same keys.
            Iterator<String> iter = obj.keys();
            // A first object with no keys makes next() throw, which the outer catch turns into an
            // empty table.
            do {
                newList.add(iter.next());
            } while (iter.hasNext());

            // Removes every name in header from the column list, whatever its position.
            for (int i = 0; i < newList.size(); i++) {
                newList.removeAll(header);
            }
            // Header cells are white text on the given heading color, each followed by a 2-pixel
            // white divider.
            TableRow head = new TableRow(con);
            @SuppressLint({"NewApi", "LocalSuppress"}) TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            head.setBackgroundColor(colorHeading);
            head.setLayoutParams(params);
            for (String headerValue : newList) {
                TextView txtCell = new TextView(con);
                txtCell.setText(headerValue);
                txtCell.setTextColor(Color.WHITE);
                txtCell.setPadding(20, 20, 20, 20);
                txtCell.setTextSize(17);
                View v = new View(con);
                v.setBackgroundColor(Color.WHITE);
                v.setLayoutParams(new TableRow.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
                head.addView(txtCell);
                head.addView(v);
            }
            mtableLayout.addView(head);
            // Each object becomes one row; a key missing from a later object makes getString
            // throw, so the catch stops here and keeps only the rows already added.
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject m_jjArry = m_jArry.getJSONObject(i);
                List<String> newList1 = new ArrayList<>();
                for (int j = 0; j < newList.size(); j++) {
                    // getString returns the text "null" for a JSON null, so those cells, and any
                    // literal "null" in any case, show as empty.
                    if (m_jjArry.getString(newList.get(j)).equalsIgnoreCase("null")) {
                        newList1.add("");
                    } else {
                        newList1.add(m_jjArry.getString(newList.get(j)));
                    }
                }
                final TableRow tableRow = new TableRow(con);
                @SuppressLint({"NewApi", "LocalSuppress"}) TableLayout.LayoutParams params2 = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.setMargins(5, 5, 5, 5);
                tableRow.setLayoutParams(params2);
                // Some cells carry HTML input markup; the needed values are cut out of it.
                for (final String value : newList1) {
                    // A cell containing an input id becomes a checkbox that records this row's
                    // docket number when ticked.
                    if (value.contains("<input id=")) {
                        checkBox = new CheckBox(con);
                        checkBox.setPadding(20, 10, 20, 10);
                        checkBox.setTextSize(15);
                        // The row index doubles as view id and tag, and the listener reads it back
                        // as the DocketID that links ticks and unticks.
                        checkBox.setId(i);
                        checkBox.setTag(i);
                        checkBox.setChecked(false);
                        tableRow.addView(checkBox);
                        View rowVi = new View(con);
                        rowVi.setBackgroundColor(Color.GRAY);
                        rowVi.setLayoutParams(new TableRow.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
                        tableRow.addView(rowVi);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @SuppressLint("SetTextI18n")
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                String selectedValue = value;
                                DocketNoModel docketNoModel = new DocketNoModel();
                                int id = buttonView.getId();
                                pos = id;
                                // The docket is the text after the first "value=" and before
                                // "tabindex="; for "value=ABC1 tabindex=2" that is "ABC1 ", and
                                // getSelectedOne trims the space.
                                if (selectedValue.contains("value=")) {
                                    NewCaseListActivity.this.selectedValue = value.split("value=")[1];
                                    docketNo = NewCaseListActivity.this.selectedValue.split("tabindex=")[0];
                                }
                                // A tick appends a new entry, so ticking a row again after
                                // unticking leaves an old blanked entry and a new ticked one with
                                // the same DocketID.
                                if (isChecked) {
                                    docketNoModel.DocketID = pos;
                                    docketNoModel.EDocket = docketNo;
                                    docketNoModel.isChecked = true;
                                    docketList.add(docketNoModel);
                                    checkSelected(true, id);
                                    closedDockets = getSelectedOne();
                                } else {
                                    for (DocketNoModel noModels : docketList) {
                                        if (noModels.DocketID == id) {
                                            noModels.EDocket = blankDocket;
                                            noModels.isChecked = false;
                                            checkSelected(false, id);
                                            closedDockets = getSelectedOne();
                                        }
                                    }
                                }
                            }
                        });
                    } else if (value.contains("<input class=\"InvoiceNumber\"")) {
                        final TextView textView = new TextView(con);
                        // The label is the first whitespace-separated token after "value="; the
                        // split tokens are kept for the click handler.
                        selectedValue = value.split("value=")[1];
                        final String[] splited = selectedValue.split("\\s+");
                        ValueAllInvoiceNo = splited[0];
                        textView.setText(ValueAllInvoiceNo);
                        textView.setId(i);
                        textView.setTag(i);
                        textView.setPadding(20, 10, 20, 10);
                        textView.setTextSize(15);
                        textView.setLines(1);
                        textView.setTextColor(Color.BLACK);
                        tableRow.addView(textView);
                        View rowViw = new View(con);
                        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        textView.setBackgroundColor(Color.rgb(50, 205, 50));
                        rowViw.setBackgroundColor(Color.LTGRAY);
                        rowViw.setLayoutParams(new TableRow.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
                        tableRow.addView(rowViw);
                        // The click reads the second and third tokens too, so this markup must
                        // hold at least three tokens after "value=".
                        textView.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onClick(final View view) {
                                String selectedValue = value;
                                DocketNoModel docketNoModel = new DocketNoModel();
                                int id = view.getId();
                                // For tokens "INV1", "id=LR9" and "placeholder=5" the form gets
                                // invoice INV1, LR number LR9 and quantity 5, each taken after its
                                // prefix.
                                if (selectedValue.contains("value=")) {
                                    ValueAllInvoiceNo = splited[0];
                                    String invisalue = splited[1];
                                    invisalue = invisalue.split("id=")[1];
                                    ValueAllLRNo = invisalue;
                                    String ValueAllQtys = splited[2];
                                    ValueAllQtys = ValueAllQtys.split("placeholder=")[1];
                                    ValueAllQty = ValueAllQtys;
                                }
                                NewCaseListActivity.this.selectedValue = value.split("value=")[1];
                                String[] sp_txt = NewCaseListActivity.this.selectedValue.split("\\s+");
                                // Passes the parsed values and the user id as extras; this screen
                                // stays open beneath the form.
                                Intent intent = new Intent(NewCaseListActivity.this, NewEntryForm.class);
                                intent.putExtra("InvoiceNo", ValueAllInvoiceNo);
                                intent.putExtra("LRNumber", ValueAllLRNo);
                                intent.putExtra("UserId", UserID);
                                intent.putExtra("ReceivedQuantity", ValueAllQty);
                                startActivity(intent);
                            }
                        });
                    } else if (value.contains("<input class=\"LRNumber\"")) {
                        final TextView textView = new TextView(con);
                        selectedValue = value.split("value=")[1];
                        final String[] splited = selectedValue.split("\\s+");
                        ValueAllLRNo = splited[0];
                        textView.setText(ValueAllLRNo);
                        textView.setPadding(20, 10, 20, 10);
                        textView.setTextSize(15);
                        textView.setLines(1);
                        textView.setTextColor(Color.BLACK);
                        tableRow.addView(textView);
                        View rowViw = new View(con);
                        rowViw.setBackgroundColor(Color.LTGRAY);
                        rowViw.setLayoutParams(new TableRow.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
                        tableRow.addView(rowViw);
                    } else {
                        TextView txtCell = new TextView(con);
                        txtCell.setText(value);
                        txtCell.setPadding(20, 10, 20, 10);
                        txtCell.setTextSize(15);
                        txtCell.setTextColor(Color.BLACK);
                        tableRow.addView(txtCell);
                        View rowVi = new View(con);
                        rowVi.setBackgroundColor(Color.GRAY);
                        rowVi.setLayoutParams(new TableRow.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
                        tableRow.addView(rowVi);
                    }
                }

                // Rows alternate between two half-transparent backgrounds, starting with the
                // lighter one on row 0.
                if (i % 2 == 0) {
                    tableRow.setBackgroundColor(Color.argb(100, 255, 255, 255));
                } else {
                    tableRow.setBackgroundColor(Color.argb(100, 169, 174, 191));
                }
                mtableLayout.addView(tableRow);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismisses the progress dialog if it is still showing, even though the response callback
        // may already have done so.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        return mtableLayout;
    }

    /**
     * Sets isClose on the docketList entry whose list position equals the given number; that
     * position need not be the entry carrying this DocketID.
     */
    public void checkSelected(boolean isChecked, int DocketID) {
        for (int i = 0; i < docketList.size(); i++) {
            if (i == DocketID) {
                docketList.get(i).isClose = isChecked;
            }
        }
    }

    /**
     * Joins the trimmed docket numbers of entries still marked checked, in the order they were
     * ticked.
     */
    public String getSelectedOne() {
        List<DocketNoModel> selectedList = new ArrayList<>();
        for (int i = 0; i < docketList.size(); i++) {
            if (docketList.get(i).isChecked) {
                DocketNoModel docketNoModel = new DocketNoModel();
                docketNoModel.EDocket = docketList.get(i).EDocket.trim();
                selectedList.add(docketNoModel);
            }
        }
        String AllInvoiceNo = "", AllInvoiceNoA = "";
        // The trailing comma is dropped on every pass: dockets "A" and "B" build "A,B," and return
        // "A,B"; with nothing ticked the result is the empty string.
        for (int i = 0; i < selectedList.size(); i++) {
            AllInvoiceNo = AllInvoiceNo.concat(selectedList.get(i).EDocket.concat(","));
            AllInvoiceNoA = AllInvoiceNo.substring(0, AllInvoiceNo.length() - 1);
        }
        return AllInvoiceNoA;
    }

    /**
     * Loads transporter names into the dealer field's suggestions; in this class it is called only
     * from onCreate, and it appends to dealerInfo and dealerList without clearing them.
     */
    private void getTransporter() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(this)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("AccessKey", ApplicationConfiguration.AccessKey);
            // This call sends the literal user code shown rather than UserID, and empty filter
            // ids.
            hashMap.put("UserCode", "123");
            hashMap.put("Password", "");
            hashMap.put("CallType", ApplicationConfiguration.GetTransporter);
            // No location has been read yet when onCreate calls this, so both coordinates go out
            // as "0.0".
            hashMap.put("Latitude", String.valueOf(latitude));
            hashMap.put("Longitude", String.valueOf(longitude));
            hashMap.put("IPAddress", getWifiIPAddress());
            hashMap.put("IMEINO", getDeviceId_2());
            hashMap.put("CommonID1", "");
            hashMap.put("CommonID2", "");
            hashMap.put("CommonID3", "");
            hashMap.put("CommonID4", "");
            hashMap.put("AppAndroidVersion", getVersionName());
            hashMap.put("MobileAndroidVersion", "12");
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(NewCaseListActivity.this, ApplicationConfiguration.CommonAPI, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onStringResponse(String string) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (string != null && !string.isEmpty()) {
                        try {
                            JSONObject obj = new JSONObject(string);
                            JSONArray jsonArray = obj.getJSONArray("Table");
                            // A top-level "Error" key leaves the suggestions empty; "Table" is
                            // read before this check, so a body without it throws into the catch
                            // below.
                            if (obj.has("Error")) {
                            } else {
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        DealerInfo info = new DealerInfo();
                                        info.TransporterCN = jsonObject.getString("Transporter");
                                        dealerInfo.add(info);
                                    }
                                }
                                // The "--Select--" entry is added only when at least one
                                // transporter arrived, and it can be picked and sent as a code
                                // like any other name.
                                if (dealerInfo.size() > 0) {
                                    dealerList.add("--Select--");
                                    for (DealerInfo info1 : dealerInfo) {
                                        dealerList.add(info1.TransporterCN);
                                    }
                                }
                                if (dealerList.size() > 0) {
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewCaseListActivity.this, android.R.layout.simple_spinner_item, dealerList);
                                    // Suggestions appear after one typed character.
                                    txtDealer.setThreshold(1);
                                    txtDealer.setAdapter(adapter);
                                }
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewCaseListActivity.this, "Alert!", volleyError.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(NewCaseListActivity.this, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the ticked dockets with the chosen status date and time and the current coordinates;
     * unlike the other requests it does not check connectivity first.
     */
    private void getComfirmAndCreatePod() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("AccessKey", ApplicationConfiguration.AccessKey);
        hashMap.put("UserCode", UserID);
        hashMap.put("StatusDate", txtDate.getText().toString().trim());
        hashMap.put("StatusTime", txtTime.getText().toString().trim());
        hashMap.put("IPAddress", getWifiIPAddress());
        // The docket list is rebuilt from docketList at posting time, so it reflects exactly the
        // ticks made since the latest list response.
        hashMap.put("AllInvoiceNo", getSelectedOne());
        hashMap.put("Latitude", String.valueOf(latitude));
        hashMap.put("Longitude", String.valueOf(longitude));
        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(NewCaseListActivity.this, ApplicationConfiguration.DealerConfirmationInBulk, hashMap, TAG, new CustomVolley.IRequestCallbacks() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onStringResponse(String string) {
                // The table is removed before the result is known, so the old ticks can no longer
                // be changed on screen whatever the outcome.
                linearLayouts.removeAllViews();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (string != null && !string.isEmpty()) {
                    try {
                        // Clearing the list here means a later Confirm sends nothing until rows
                        // are ticked again in a fresh table.
                        docketList.clear();
                        JSONObject obj = new JSONObject(string);
                        JSONArray jsonArray = obj.getJSONArray("Table");
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // "feed" is compared case-insensitively; a value other than SUCCESS or
                            // FAILED, or an empty "Table", shows nothing.
                            if (jsonObject.getString("feed").equalsIgnoreCase("SUCCESS")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewCaseListActivity.this, "DeliveryStatus" + jsonObject.getString("DeliveryStatus"), jsonObject.getString("Msg"), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                        txtWait.setVisibility(View.VISIBLE);
                                        linearDateTime.setVisibility(View.VISIBLE);
                                        txtDate.setText("");
                                        txtTime.setText("");
                                        // After a success, OK clears the status date and time,
                                        // shows the wait text and reloads the list with the same
                                        // filters and coordinates.
                                        LRNumberDeliveryReport();
                                    }
                                });
                                alertDialog.show();
                            } else if (jsonObject.getString("feed").equalsIgnoreCase("FAILED")) {
                                linearDateTime.setVisibility(View.GONE);
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewCaseListActivity.this, "DeliveryStatus" + jsonObject.getString("DeliveryStatus"), jsonObject.getString("Msg"), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        String error = e.getMessage();
                        Toast.makeText(NewCaseListActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @SuppressLint("SetTextI18n")
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewCaseListActivity.this, "Alert!", volleyError.toString(), false, null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }
}
