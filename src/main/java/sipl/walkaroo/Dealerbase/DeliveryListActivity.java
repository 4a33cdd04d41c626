/*
 * Lists a user's delivered packets for a chosen date and keeps a local database copy in step with
 * a server. Pressing the save row asks for location permission and reads the last known location
 * into latitude and longitude. If a connection is found, it then posts a request carrying the user
 * ID, that location, IP address, device ID, picked date and app version. A response with rows is
 * parsed, stored through the insert handler and displayed by ToggleList, which reads its rows back
 * from the local database rather than from the response. With no connection the stored delivered
 * rows are redrawn instead, and server errors, "Msg" answers and exceptions each end in a
 * one-button alert dialog.
 */
package sipl.walkaroo.Dealerbase;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONObject;

import sipl.walkaroo.CommonClasses.CustomAlertDialog;
import sipl.walkaroo.CommonClasses.CustomDatePicker;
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

public class DeliveryListActivity extends AppCompatActivity {
    public static final String TAG = DeliveryListActivity.class.getSimpleName();
    /**
     * Every parsed response row is appended here; its size only decides whether ToggleList is
     * called during parsing, since the view itself is filled from the database.
     */
    List<PodGetterSetter> DeliveredUnList = new ArrayList<>();
    DataBaseHandlerSelect DBObjSel;
    DataBaseHandlerDelete DBObjDel;
    DataBaseHandlerUpdate dbUpdate;
    DataBaseHandlerInsert dbInsert;
    /**
     * Shown before the request and dismissed at the start of the string callback, in each case
     * only when it is non-null.
     */
    Dialog pd;
    /**
     * Holds the rows ToggleList last read from the database and handed to the adapter.
     */
    List<PodGetterSetter> list = null;
    /**
     * Employee ID from shared preferences, loaded in findViewById and sent to the server as
     * UserCode.
     */
    String UserID = "";
    ListView   listView;
    ImageView ImgNodata;
    TextView  txtpodCount;
    TextView  tvEmptyMessage;

    LinearLayout linearList;
    TableLayout  tblBackCEF;
    TableLayout  tblSaveRecordCEF;
    EditText txtDateFrom;

    /**
     * Each dialog's OK listener dismisses whatever this field holds at click time, so it must
     * point at the most recently built dialog.
     */
    private AlertDialog alertDialog;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Both stay 0.0 until a location with a non-zero longitude arrives, and are sent as text such
     * as "0.0".
     */
    private double latitude;
    private double longitude;

    /**
     * Count text from the select handler; for example "3" is shown as "Packets : [3]".
     */
    String PodCount = "";
    /**
     * Static, so it is shared by every instance of this activity; it is set to "D" before each
     * redraw in this class.
     */
    static String toggletype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_list);

        // findViewById has to run first, because onClickListener attaches listeners to the views
        // it looks up; without it those fields would be null.
        findViewById();
        onClickListener();
    }
    /**
     * Private no-argument helper, separate from the framework's findViewById(int): it binds the
     * views, loads the user ID, creates the four database handlers and puts today's date in the
     * date field so a fetch works without picking one.
     */
    private void findViewById() {
        listView          = findViewById(R.id.CaseList);
        ImgNodata         = findViewById(R.id.ImgNodata);
        txtpodCount       = findViewById(R.id.txtpodCount);
        tvEmptyMessage    = findViewById(R.id.tvEmptyMessage);

        linearList        = findViewById(R.id.linearList);
        tblBackCEF        = findViewById(R.id.tblBackCEF);
        tblSaveRecordCEF  = findViewById(R.id.tblSaveRecordCEF);

        txtDateFrom  = findViewById(R.id.txtDateFrom);

        UserID  = SharedPreferenceManger.getEmpID(this);

        DBObjSel    = new DataBaseHandlerSelect(this);
        DBObjDel    = new DataBaseHandlerDelete(this);
        dbInsert    = new DataBaseHandlerInsert(this);
        dbUpdate    = new DataBaseHandlerUpdate(this);

        txtDateFrom.setText(new CustomDatePicker(this).getCurrentDate());

    }
    private void onClickListener() {
        tblBackCEF.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Returns to the dashboard and finishes this activity so Back does not lead here
                // again.
                Intent intent = new Intent(DeliveryListActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        txtDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen date into txtDateFrom, whose text is later sent as
                // CommonID1.
                new CustomDatePicker(DeliveryListActivity.this).getCurrentDatePickDialog(txtDateFrom);
            }
        });


        tblSaveRecordCEF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the fetch chain: permission check, then location read, then the network
                // request.
                registerForLocationUpdates();
            }
        });
    }
    /**
     * Returns the telephony device ID, or the empty string if the call throws SecurityException;
     * the value is sent as IMEINO.
     */
    public String getDeviceId_2() {
        String deviceId = "";
        try {
            deviceId=((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }catch(SecurityException e){
            e.printStackTrace();
        }
        return deviceId;
    }

    public String getWifiIPAddress() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return  Formatter.formatIpAddress( manager.getConnectionInfo().getIpAddress());
    }

    /**
     * Reads versionName from this package's PackageInfo; if the lookup fails, a toast is shown and
     * the empty string is returned.
     */
    public String getVersionName(){
        String version ="";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Creates the client once from the application context and returns the same one on later
     * calls.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient()
    {
        if(null == mFusedLocationClient)
        {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
        return mFusedLocationClient;
    }

    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    private void registerForLocationUpdates()
    {
        // This local shadows the field but holds the same cached client.
        FusedLocationProviderClient mFusedLocationClient = getFusedLocationProviderClient();
        try {
            if (null != mFusedLocationClient) {
                // With neither fine nor coarse location granted, this asks for it and returns; the
                // button fetches once it is granted.
                if (ActivityCompat.checkSelfPermission(DeliveryListActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(DeliveryListActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return;
                }
                // getLastLocation does not request a new fix; it reports the last known one, which
                // may be absent.
                mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task)
                    {
                        // A failed task and a successful one with no cached location both give
                        // null here.
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        // A fix whose longitude is exactly 0 is ignored like a missing one, so the
                        // earlier values (initially 0.0) are kept; the request goes ahead either
                        // way.
                        if(null != location && 0 != location.getLongitude())
                        {
                            latitude  = location.getLatitude();
                            longitude = location.getLongitude();
                        }

                        ConnectionDetector cd = new ConnectionDetector(DeliveryListActivity.this);
                        // When offline, the stored delivered rows are shown along with a toast
                        // instead of calling the server.
                        if (cd.isConnectingToInternet()) {
                            NewDelivertList();
                        } else {
                            toggletype = "D";
                            ToggleList(toggletype,"");

                            Toast.makeText(DeliveryListActivity.this, "Please Connect To Internet To Get Report From Live", Toast.LENGTH_SHORT).show();

                        }



                    }
                });
            } else {
                Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void NewDelivertList() {
        // A second connectivity check; failing it shows the shared network dialog and nothing is
        // sent.
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DeliveryListActivity.this)) {

            HashMap<String, String> mHashMap = new HashMap<>();
            mHashMap.put("AccessKey", ApplicationConfiguration.AccessKey);
            mHashMap.put("UserCode", UserID);
            mHashMap.put("Password", "");
            mHashMap.put("CallType", ApplicationConfiguration.DeliveredList);
            mHashMap.put("Latitude", String.valueOf(latitude));
            mHashMap.put("Longitude",String.valueOf(longitude));
            mHashMap.put("IPAddress", getWifiIPAddress());
            mHashMap.put("IMEINO", getDeviceId_2());
            // The date is sent exactly as the field shows it, in whatever format CustomDatePicker
            // writes.
            mHashMap.put("CommonID1", txtDateFrom.getText().toString());
            mHashMap.put("CommonID2", "");
            mHashMap.put("CommonID3", "");
            mHashMap.put("CommonID4", "");
            mHashMap.put("AppAndroidVersion",getVersionName());
            mHashMap.put("MobileAndroidVersion","12");

            if (null != pd)
                pd.show();

            // Results arrive in one of the two callbacks below: the body text in onStringResponse,
            // and request failures in onErrorResponse.
            CustomVolley.getInstance().postVolley(this,ApplicationConfiguration.CommonAPI,mHashMap,TAG,new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response)
                {
                    if (null != pd && pd.isShowing())
                        pd.dismiss();

                    try
                    {
                        // A null or empty body only dismisses the progress dialog and leaves the
                        // screen as it was.
                        if(null != response && !response.isEmpty())
                        {
                            JSONObject o = new JSONObject(response);
                            // Only the "Table" array is read; a missing key throws and is reported
                            // by the catch dialog.
                            JSONArray  a = o.getJSONArray("Table");

                            // The first row decides the case: an "Error" key, whatever its value,
                            // gives a generic dialog, and a "Msg" key hides the list and reports
                            // no records.
                            if (a.getJSONObject(0).has("Error"))
                            {



                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryListActivity.this, "Error Status", "Error",false,
                                        null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                                alertDialog.dismiss();
                                            }
                                        });
                                alertDialog.show();


                            }

                            else if (a.getJSONObject(0).has("Msg")) {


                                linearList.setVisibility(View.GONE);


                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryListActivity.this, "Status", "No Record Found",false,
                                        null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                                alertDialog.dismiss();
                                            }
                                        });
                                alertDialog.show();



                            }
                            else {
                          if (a.length() > 0) {

                              DataBaseHandlerDelete dbHandlerDel = new DataBaseHandlerDelete(DeliveryListActivity.this);
                              // The delete of "DELIVERED" rows runs once, before the first insert
                              // of this response.
                              dbHandlerDel.deleteOldDeliveredList("DELIVERED");
                              linearList.setVisibility(View.VISIBLE);
                              for (int i = 0; i < a.length(); i++)
                              {
                                  PodGetterSetter podGetterSetter = new PodGetterSetter();
                                  JSONObject      obj             = a.getJSONObject(i);

                                  // Each getString throws if its key is missing, which stops the
                                  // loop and shows the exception text; rows inserted before that
                                  // point stay stored.
                                  podGetterSetter.setLRNumber(obj.getString("LRNumber"));
                                  podGetterSetter.setInvoiceDate(obj.getString("InvoiceDate"));
                                  podGetterSetter.setInvoiceNumber(obj.getString("InvoiceNumber"));
                                  podGetterSetter.setActualDeliveryDate(obj.getString("PODDate"));
                                  podGetterSetter.setDealerPODNumber(obj.getString("DealerPODNumber"));
                                  podGetterSetter.setPktStatus(obj.getString("PacketStatus"));
                                  // Read as a double and stored as text, so 5 becomes "5.0".
                                  podGetterSetter.setReceivedQuantity(String.valueOf(obj.getDouble("ReceivedQuantity")));
                                  DeliveredUnList.add(podGetterSetter);

                                  DataBaseHandlerInsert dbHandler = new DataBaseHandlerInsert(DeliveryListActivity.this);
                                  dbHandler.DeliveredUnList(podGetterSetter);

                                  // This is true from the first added row on, so the list is
                                  // redrawn after each insert and the last redraw shows every row
                                  // of this response.
                                  if (DeliveredUnList.size() > 0)
                                  {
                                      toggletype = "D";
                                      ToggleList(toggletype, "");
                                  }

                              }
                          }
                            else
                          {


                              alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryListActivity.this, "Status", "No Record Found",false,
                                      null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                          @Override
                                          public void onCustomClick() {
                                              alertDialog.dismiss();
                                          }
                                      });
                              alertDialog.show();

                          }
                            }
                        }
                    } catch (Exception e) {

                        // Parse failures and missing keys end here, and the dialog shows the
                        // exception's text.
                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryListActivity.this, "Alert!", e.toString(),false,
                                null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                        alertDialog.show();


                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Request failures show the error's text in the same kind of dialog.
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryListActivity.this, "Alert!", error.toString(),false,
                            null, null, "ok", new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }

            });
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(DeliveryListActivity.this);
        }



    }

    /**
     * Redraws the screen from the local database: Type "D", "R" and "UD" load rows stored as
     * "DELIVERED", "RTO" and "UN-DELIVERED", and any other Type updates only the count and list
     * visibility.
     */
    public void ToggleList(String Type,String Response) {
        // A "Msg" answer hides the list; it shows again whenever it is redrawn.
        linearList.setVisibility(View.VISIBLE);
        // The packet count is refreshed on every call, whatever the Type.
        PodCount    = DBObjSel.getDeliveredPacketStatus();
        txtpodCount.setText("Packets : [" + PodCount + "]");
        if (Type.equals("D")) {
            list = DBObjSel.GetPODListDelivered("DELIVERED");

            // An adapter is set even for an empty list, so rows from an earlier draw are replaced;
            // the image and message then mark the empty case.
            if(list.isEmpty()) {
                PodListDataAdapter adapter       = new PodListDataAdapter(this, list, false, Type);
                listView.setAdapter(adapter);
                ImgNodata.setVisibility(View.VISIBLE);
                tvEmptyMessage.setVisibility(View.VISIBLE);
                tvEmptyMessage.setText("No Packets Delivered.!!");
            } else {
                PodListDataAdapter adapter       = new PodListDataAdapter(this, list, false, Type);
                listView.setAdapter(adapter);
                ImgNodata.setVisibility(View.GONE);
                tvEmptyMessage.setVisibility(View.GONE);
                tvEmptyMessage.setText("");
            }
        } else if (Type.equals("R")) {
            list = DBObjSel.GetPODListDelivered("RTO");

            if(list.isEmpty())
            { PodListDataAdapter adapter       = new PodListDataAdapter(this, list, false, Type);
                listView.setAdapter(adapter);
                ImgNodata.setVisibility(View.VISIBLE);
                tvEmptyMessage.setVisibility(View.VISIBLE);
                tvEmptyMessage.setText("No Packets RTO.!!");
            } else {
                PodListDataAdapter adapter       = new PodListDataAdapter(this, list, false, Type);
                listView.setAdapter(adapter);
                ImgNodata.setVisibility(View.GONE);
                tvEmptyMessage.setVisibility(View.GONE);
                tvEmptyMessage.setText("");
            }
        }
        else if (Type.equals("UD")) {
            list = DBObjSel.GetPODListDelivered("UN-DELIVERED");

            if(list.isEmpty()) { PodListDataAdapter adapter       = new PodListDataAdapter(this, list, false, Type);
                listView.setAdapter(adapter);

        ImgNodata.setVisibility(View.VISIBLE);
        tvEmptyMessage.setVisibility(View.VISIBLE);
        tvEmptyMessage.setText("No Packets UnDelivered.!!");
    } else {
        PodListDataAdapter adapter       = new PodListDataAdapter(this, list, false, Type);
        listView.setAdapter(adapter);
        ImgNodata.setVisibility(View.GONE);
        tvEmptyMessage.setVisibility(View.GONE);
        tvEmptyMessage.setText("");
    }
        }
   }
}
