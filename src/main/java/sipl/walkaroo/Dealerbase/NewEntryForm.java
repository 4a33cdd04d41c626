/*
 * Collects one dealer proof-of-delivery entry and posts it to the server. onCreate reads the user
 * id, LR number, invoice number and received quantity from intent extras and prefills the form. It
 * also fills the spinners from the local database and starts a location-settings check. The LR,
 * invoice and truck buttons set a slot flag and open the camera on one shared file, which
 * onActivityResult decodes into that slot's bitmap; the signature comes back as a byte array from
 * SignatureGesture. Saving validates the form, encodes the bitmaps as Base64 PNG and waits for the
 * last known location. SaveNewPodEntry then builds a PodGetterSetter, and UpdateRecordOnLive posts
 * it through CustomVolley and updates local tables from the JSON reply.
 */
package sipl.walkaroo.Dealerbase;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sipl.walkaroo.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import sipl.walkaroo.CommonClasses.AlertDialogManager;
import sipl.walkaroo.CommonClasses.CustomAlertDialog;
import sipl.walkaroo.CommonClasses.CustomDatePicker;
import sipl.walkaroo.CommonClasses.CustomNetworkConnectivity;
import sipl.walkaroo.CommonClasses.CustomProgressDialog;
import sipl.walkaroo.CommonClasses.CustomVolley;
import sipl.walkaroo.CommonClasses.ICustomClickListener;
import sipl.walkaroo.CommonClasses.Messages;
import sipl.walkaroo.configuration.ApplicationConfiguration;
import sipl.walkaroo.databseOperation.DataBaseHandlerDelete;
import sipl.walkaroo.databseOperation.DataBaseHandlerInsert;
import sipl.walkaroo.databseOperation.DataBaseHandlerSelect;
import sipl.walkaroo.databseOperation.DataBaseHandlerUpdate;
import sipl.walkaroo.gpstracker.GPSTracker;
import sipl.walkaroo.helper.ConnectionDetector;
import sipl.walkaroo.helper.SignatureGesture;
import sipl.walkaroo.properties.PodGetterSetter;
import sipl.walkaroo.webservice.ServiceRequestResponse;

/**
 * PermissionsDispatcher generates NewEntryFormPermissionsDispatcher from this annotation, and the
 * generated class calls the annotated methods below, so those methods must stay non-private.
 */
@RuntimePermissions
public class NewEntryForm extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Serves as the log tag, as the Volley request tag in UpdateRecordOnLive, and as the name of
     * the photo subdirectory in getPhotoFileUri.
     */
    public final String APP_TAG = NewEntryForm.class.getSimpleName();
    /**
     * Request code that lets onActivityResult tell the signature result apart from the camera
     * (100) and location-settings (999) results.
     */
    public static final int SIGNATURE_ACTIVITY = 1;

    DataBaseHandlerSelect DBObjSel;

    /**
     * Evaluated once, when the activity instance is constructed, so the captured moment is the
     * form's creation time, not the save time.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar c = Calendar.getInstance();

    String formattedDate = df.format(c.getTime());
    /**
     * The pattern has a single space between the date and clock parts, so the split yields exactly
     * two elements: [0] is the yyyy-MM-dd part and [1] is the HH:mm:ss part.
     */
    String[] divide = formattedDate.split("\\s");
    String date = divide[0];
    String time = divide[1];
    TextView tvUserID;
    EditText txtLRNo, txtInvoiceNo, txtRecQua, txtComment, txtDate, txtTime, txtMismatchSerialNo;
    ImageView ImgViewInvoice, ImgViewLR, ImgViewuploadtruck, ImgViewOptional;
    TableLayout tblSaveRecordCEF, tblBackCEF;
    TableLayout tblRTO;
    TableRow tblrowInvoiceNo, tblrowLRNo, tblrowRecQua, tblComment, tblMismatchReason, tblrowMismatchSerialNo, tblrowDate, tblrowTime;
    TableRow tblrowNegRemarks,tblPosRemarks,tblrowRecieveAmount;
    Spinner spnPaymentType, spnMismatchReason, spnpktStatus, spnIdProof, spnRCRelation;
    android.app.AlertDialog alertDialog;
    Button btnCapturePhotoLr, btnCapturePhotoInvoice, btnCaptureTruck, btnCaptureoptonal;
    Dialog pd;
    private FusedLocationProviderClient mFusedLocationClient;
    LocationRequest mLocationRequestHighAccuracy;
    LocationRequest mLocationRequestBalancedPowerAccuracy;
    Context context;
    AlertDialogManager alertDialogManager;

    private ProgressDialog pDialog;
    GPSTracker gps;
    ServiceRequestResponse jsonRequest;
    /**
     * Request code for the camera intent started in captureImage and checked in onActivityResult.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    String ValueAllQty;
    String UserId="";
    private ConnectionDetector cd;
    DataBaseHandlerInsert DBObjIns;
    DataBaseHandlerUpdate DBObjUpd;
    DataBaseHandlerDelete DBObjDel;
    /**
     * Counts successful uploads made by this activity instance; only UpdateRecordOnLive increments
     * it and Notification prints it.
     */
    int TotalUpdated = 0;
    String LRNo = "";
    String Result = "";
    String InvoiceNo = "";
    /**
     * The Base64 fields start empty and are filled by the save click just before the location
     * lookup; SaveNewPodEntry copies them into the pod in that later callback.
     */
    String base64imginvoice = "";
    String base64imgLr = "";
    String base64imgTruck = "";
    String base64signature = "";
    /**
     * Slot flags that route the next camera result to a preview. A capture button sets one and
     * clears the other two; each preview clears its own flag after decoding.
     */
    boolean Invoice = false, Lr = false, Truck = false, Optional = false;
    List<String> listpktstatus = new ArrayList<String>();
    List<String> listRcRelation = new ArrayList<String>();
    List<String> listRcRemarks = new ArrayList<String>();
    List<String> listIDProof = new ArrayList<String>();
    /**
     * Request code for the system dialog that startGPSLocation opens when location settings need
     * changing.
     */
    static final int REQUEST_CHECK_SETTINGS = 999;
    /**
     * bitmapSignature is decoded from the signature activity's byte array. NewValidateEntryForm
     * requires it and bitmapImgLr to be non-null; the invoice and truck bitmaps are optional.
     */
    Bitmap bitmapImg = null, bitmapSignature = null;
    Bitmap bitmapImgInvoice, bitmapImgLr, bitmapImgTruck, bitmapImgOptional;
    TimePickerDialog picker1;

    /**
     * Views must be bound by GetControls before the extras are written into them. Each of the four
     * extras is required: a missing one makes getSerializableExtra return null, and the following
     * toString call throws and aborts creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_entry_form);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        cd = new ConnectionDetector(NewEntryForm.this);
        jsonRequest = new ServiceRequestResponse(this);
        DBObjSel = new DataBaseHandlerSelect(this);
        DBObjIns = new DataBaseHandlerInsert(this);
        DBObjDel = new DataBaseHandlerDelete(this);
        DBObjUpd = new DataBaseHandlerUpdate(this);
        alertDialogManager = new AlertDialogManager(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        GetControls();
        gps = new GPSTracker(NewEntryForm.this);

        Intent in = getIntent();
        Serializable UID = in.getSerializableExtra("UserId");
        UserId = UID.toString();
        tvUserID.setText("User-" + UserId);
        Serializable LRnumber = in.getSerializableExtra("LRNumber");
        LRNo = LRnumber.toString();
        txtLRNo.setText(LRNo);

        Serializable InvoiceNu = in.getSerializableExtra("InvoiceNo");
        InvoiceNo = InvoiceNu.toString();
        txtInvoiceNo.setText(InvoiceNo);

        Serializable ReceivedQuantity = in.getSerializableExtra("ReceivedQuantity");
        ValueAllQty = ReceivedQuantity.toString();
        txtRecQua.setText(ValueAllQty);

        tblSaveRecordCEF.setOnClickListener(this);
        tblBackCEF.setOnClickListener(this);
        btnCaptureoptonal.setOnClickListener(this);
        btnCaptureTruck.setOnClickListener(this);
        btnCapturePhotoLr.setOnClickListener(this);
        btnCapturePhotoInvoice.setOnClickListener(this);
        // The settings check may open a system dialog whose result reaches onActivityResult;
        // doTask then loads the spinner lists from the local database.
        startGPSLocation();
        doTask();
    }

    /**
     * Binds every view field, creates the progress dialog pd used by uploads, and attaches the
     * date and time pickers. onItemSelected calls it again, which rebinds the same views,
     * reattaches the listeners and replaces pd with a new dialog.
     */
    public void GetControls() {
        tvUserID = findViewById(R.id.tvUserID);

        tblSaveRecordCEF = findViewById(R.id.tblSaveRecordCEF);
        tblBackCEF = findViewById(R.id.tblBackCEF);
        tblrowInvoiceNo = findViewById(R.id.tblrowInvoiceNo);
        txtInvoiceNo = findViewById(R.id.txtInvoiceNo);
        tblrowLRNo = findViewById(R.id.tblrowLRNo);
        txtLRNo = findViewById(R.id.txtLRNo);
        tblrowRecQua = findViewById(R.id.tblrowRecQua);
        txtRecQua = findViewById(R.id.txtRecQua);
        spnpktStatus = findViewById(R.id.spnPktStatus);
        spnPaymentType = findViewById(R.id.spnPaymentType);


        tblComment = findViewById(R.id.tblComment);
        txtComment = findViewById(R.id.txtComment);

        tblMismatchReason = findViewById(R.id.tblMismatchReason);
        spnMismatchReason = findViewById(R.id.spnMismatchReason);

        tblrowMismatchSerialNo = findViewById(R.id.tblrowMismatchSerialNo);
        txtMismatchSerialNo = findViewById(R.id.txtMismatchSerialNo);


        tblrowDate = findViewById(R.id.tblrowDate);
        txtDate = findViewById(R.id.txtDate);

        tblrowTime = findViewById(R.id.tblrowTime);
        txtTime = findViewById(R.id.txtTime);

        ImgViewInvoice = findViewById(R.id.ImgViewInvoice);
        ImgViewLR = findViewById(R.id.ImgViewLR);
        ImgViewuploadtruck = findViewById(R.id.ImgViewuploadtruck);
        ImgViewOptional = findViewById(R.id.ImgViewOptional);
        btnCaptureoptonal = findViewById(R.id.btnCaptureoptonal);
        btnCaptureTruck = findViewById(R.id.btnCaptureTruck);
        btnCapturePhotoInvoice = findViewById(R.id.btnCapturePhotoInvoice);
        btnCapturePhotoLr = findViewById(R.id.btnCapturePhotoLr);
        pd = CustomProgressDialog.getInstance().customProgressDialog(this);


        txtDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // CustomDatePicker opens a date dialog and writes the chosen date into txtDate,
                // which validation requires to be non-empty.
                new CustomDatePicker(NewEntryForm.this).getCurrentDatePickDialog(txtDate);
            }
        });

        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current hour and minute, and the true argument selects
                // 24-hour mode.
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minutes = c.get(Calendar.MINUTE);

                // time picker dialog
                picker1 = new TimePickerDialog(NewEntryForm.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker tp, int sHour,
                                                  int sMinute) {
                                // Hour and minute are concatenated without zero padding, so 9 and
                                // 5 become "9:5" rather than "09:05"; this text is sent as the
                                // confirmation time.
                                txtTime.setText(sHour + ":" + sMinute);

                            }
                        }, hour, minutes, true);
                picker1.show();
            }

        });

    }




    /**
     * Returns the client created in onCreate; it builds a new one from the application context
     * only if the field is null.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(
                    getApplicationContext());
        }
        return mFusedLocationClient;
    }

    // Saves the entry once the last known location is available.
    @SuppressWarnings("MissingPermission")
    void registerForLocationUpdates() {
        // The lookup is asynchronous, so the save happens inside the completion callback and not
        // when this method returns.
        FusedLocationProviderClient mFusedLocationProviderClient = getFusedLocationProviderClient();
        if (null != mFusedLocationProviderClient) {
            try {
                mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed task or an empty location cache both yield null. A longitude of
                        // exactly 0.0 is also treated as no fix, so the entry is saved only with
                        // real coordinates.
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        if (location != null && location.getLongitude() != 0.0) {
                            latitude1 = location.getLatitude();
                            longitude1 = location.getLongitude();
                            // Coordinates are stored first because UpdateRecordOnLive reads
                            // latitude1 and longitude1 when it builds the request.
                            SaveNewPodEntry();
                            } else{
                            Toast.makeText(NewEntryForm.this, "Please Connect Gps", Toast.LENGTH_SHORT).show();
                            }
                    }
                });
            } catch (SecurityException e) {
                // Without location permission the lookup throws here and no save takes place.
                e.getMessage();
            }
        }
    }


    /**
     * Every capture writes to the same file named by photoFileName, so a new capture overwrites
     * the last photo; the chosen slot's preview decodes the file before the next capture. The
     * FileProvider authority must match the provider declared for the app. If no camera app
     * resolves the intent, nothing starts and the slot flag stays set.
     */
    @NeedsPermission({Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = getPhotoFileUri(photoFileName);
        Uri fileProvider = FileProvider.getUriForFile(NewEntryForm.this, "com.sipl.walkaroo.provider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * The library calls this before asking again after an earlier denial. Proceed re-issues the
     * request; cancel sends control to showDeniedForCamera.
     */
    @OnShowRationale({Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        alertDialogManager.showDialog(Messages.PERMISSION,Messages.MULTIPLE_PERMISSION_CAMERA_AND_WRITE_RATIONAL,
                true, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        request.proceed();
                    }
                }, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        request.cancel();
                    }
                });
    }

    /**
     * Shows an explanation only; the capture is not retried until a capture button is pressed
     * again.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {
        alertDialogManager.showDialog(Messages.PERMISSION,Messages.MULTIPLE_PERMISSION_CAMERA_AND_WRITE_EXTERNAL_DENIED,
                true, null, null);

    }

    /**
     * When the user has chosen never to be asked again, the positive action opens the app settings
     * and the negative action leaves the form through onBackPressed.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {

        alertDialogManager.showDialog(Messages.PERMISSION,Messages.MULTIPLE_PERMISSION_CAMERA_AND_WRITE_EXTERNAL_NEVER_ASK_AGAIN
                , true, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        goToAppSetting();
                    }
                }, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        onBackPressed();
                    }
                });
    }

    /**
     * Forwarding to the generated dispatcher is what delivers a grant to captureImage or a refusal
     * to the denied and never-ask handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        NewEntryFormPermissionsDispatcher.onRequestPermissionsResult(NewEntryForm.this, requestCode, grantResult);
    }


    /**
     * Opens this package's system details screen, where the user can grant camera and storage
     * access by hand.
     */
    public void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCaptureoptonal:
                // The signature result returns under SIGNATURE_ACTIVITY and is stored in
                // bitmapSignature.
                Intent I = new Intent(this, SignatureGesture.class);
                startActivityForResult(I, SIGNATURE_ACTIVITY);
                break;

            case R.id.tblSaveRecordCEF:
                try {
                    // Validation has already ensured bitmapImgLr and bitmapSignature are non-null,
                    // so their conversions below have a bitmap to compress. Invoice and truck
                    // photos are optional and become empty strings when absent.
                    boolean check = NewValidateEntryForm();
                    if (check == true) {
                        if ((base64imginvoice == null) || (base64imgLr == null) || (base64signature == null)) {
                            base64imginvoice = "";
                            base64imgLr = "";
                            base64imgTruck = "";
                        } else {
                            base64imgLr = BitmapToBase64StringConvertion(bitmapImgLr);
                            base64signature = BitmapToBase64StringConvertion(bitmapSignature);
                            if (bitmapImgInvoice != null) {
                                base64imginvoice = BitmapToBase64StringConvertion(bitmapImgInvoice);
                            } else {
                                base64imginvoice = "";
                            }
                            if (bitmapImgTruck != null) {
                                base64imgTruck = BitmapToBase64StringConvertion(bitmapImgTruck);
                            } else {
                                base64imgTruck = "";
                            }

                        }
                        // The save continues in registerForLocationUpdates' callback, which runs
                        // SaveNewPodEntry after a location fix; that method validates the form
                        // again.
                        isUpdateButtonPressed = true;
                        registerForLocationUpdates();
                    }
                } catch (Exception e) {
                    // Any exception during encoding ends the save here, and only the stack trace
                    // records it.
                    e.printStackTrace();
                }


                break;

            case R.id.tblBackCEF:
                // Returns to the case list with the user id and finishes, so this form is not left
                // on the back stack.
                Intent newintent = new Intent(this, NewCaseListActivity.class);
                newintent.putExtra("UserID", UserId);
                startActivity(newintent);
                finish();
                break;
            // The slot flag is set before the permission check because onActivityResult uses it to
            // decide which preview receives the shared photo file. The other slots' flags are
            // cleared, so a cancelled capture or a denied permission leaves no slot waiting.
            case R.id.btnCaptureTruck:
                Truck = true;
                Lr = Invoice = false;
                NewEntryFormPermissionsDispatcher.captureImageWithPermissionCheck(this);
                break;
            case R.id.btnCapturePhotoLr:
                Lr = true;
                Truck = Invoice = false;
                NewEntryFormPermissionsDispatcher.captureImageWithPermissionCheck(this);
                break;
            case R.id.btnCapturePhotoInvoice:
                Invoice = true;
                Truck = Lr = false;
                NewEntryFormPermissionsDispatcher.captureImageWithPermissionCheck(this);
                break;
        }
    }

    /**
     * One file name shared by all three photo slots; see captureImage.
     */
    public String photoFileName = "photo.jpg";
    File photoFile;

    /**
     * Places the file under the app-specific external pictures directory, in a subfolder named
     * APP_TAG. A failed mkdirs is only logged and the path is still returned; the method returns
     * null when external storage is not mounted.
     */
    public File getPhotoFileUri(String fileName) {
        File mediaStorageDir;
        if (isExternalStorageAvailable()) {
            mediaStorageDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_TAG);
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d(APP_TAG, "failed to create directory");
            }
            return new File(mediaStorageDir.getPath() + File.separator + fileName);
        } else {
            return null;
        }
    }

    /**
     * Only the MEDIA_MOUNTED state counts as available, so read-only media returns false.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The three request codes are checked independently, and each branch acts only on its own
     * code.
     */
    @Override
    protected void onActivityResult(int RequestCode, int ResultCode, Intent operation) {
        if (RequestCode == SIGNATURE_ACTIVITY) {
            if (ResultCode == RESULT_OK) {
                // The signature screen must return status "done" and the PNG bytes under "draw".
                // The bytes are decoded twice: once for the on-screen view and once into
                // bitmapSignature, the bitmap that validation and encoding use.
                Bundle b = operation.getExtras();
                String status = b.getString("status");
                if (status.equalsIgnoreCase("done")) {
                    ImageView signview = findViewById(R.id.ImgViewOptional);
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(operation.getExtras().getByteArray("draw")));
                    signview.setImageBitmap(bitmap);
                    signview.setBackgroundResource(R.drawable.imageborder);
                    byte[] byteArray = operation.getExtras().getByteArray("draw");
                    bitmapSignature = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                }
            }
        }
        if (RequestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (ResultCode == Activity.RESULT_OK) {

                // The slots are tested independently. Only the one flagged by the last button
                // press is set, and each preview clears its own flag.
                if (Invoice) {
                    previewCapturedInvoiceImage();
                }
                if (Lr) {
                    previewCapturedLrImage();
                }
                if (Truck) {
                    previewCapturedTruckImage();
                }

            } else if (ResultCode == Activity.RESULT_CANCELED) {
                ShowMessage("User cancelled image capture");
            } else {
                ShowMessage("User cancelled image capture");
            }
        }
        // Result of the location-settings dialog: refusing closes the form, because saving cannot
        // proceed without a location fix.
        if (RequestCode == REQUEST_CHECK_SETTINGS) {
            switch (ResultCode) {
                case Activity.RESULT_OK:
                    Toast.makeText(NewEntryForm.this, "GPS is ON!", Toast.LENGTH_SHORT).show();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(NewEntryForm.this, "GPS is OFF!", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * inSampleSize 8 decodes at one eighth of the width and height; a 4000x3000 photo becomes
     * 500x375, about 1/64 of the pixels. This downsampled bitmap is the one later Base64-encoded
     * and uploaded. A null photoFile raises the caught NullPointerException, and the flag is
     * cleared even then.
     */
    private void previewCapturedInvoiceImage() {
        try {
            ImgViewInvoice.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            bitmapImgInvoice = BitmapFactory.decodeFile(photoFile.getPath(), options);
            ImgViewInvoice.setImageBitmap(bitmapImgInvoice);
            ImgViewInvoice.setBackgroundResource(R.drawable.imageborder);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Invoice = false;
    }

    /**
     * Same decoding as the invoice preview, but into bitmapImgLr. Validation requires this bitmap,
     * so a missing or unreadable file that leaves it null blocks saving.
     */
    private void previewCapturedLrImage() {
        try {

            ImgViewLR.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            bitmapImgLr = BitmapFactory.decodeFile(photoFile.getPath(), options);
            ImgViewLR.setImageBitmap(bitmapImgLr);
            ImgViewLR.setBackgroundResource(R.drawable.imageborder);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Lr = false;
    }


    /**
     * Same decoding into bitmapImgTruck; the truck photo is optional and becomes an empty string
     * when absent.
     */
    private void previewCapturedTruckImage() {
        try {

            ImgViewuploadtruck.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            bitmapImgTruck = BitmapFactory.decodeFile(photoFile.getPath(), options);
            ImgViewuploadtruck.setImageBitmap(bitmapImgTruck);
            ImgViewuploadtruck.setBackgroundResource(R.drawable.imageborder);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Truck = false;
    }

    /**
     * Decodes the shared photo file into bitmapImgOptional. This bitmap is separate from
     * bitmapSignature, which the signature result fills and validation checks.
     */
    private void previewCapturedOptionalImage() {
        try {
            ImgViewOptional.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            bitmapImgOptional = BitmapFactory.decodeFile(photoFile.getPath(), options);
            ImgViewOptional.setImageBitmap(bitmapImgOptional);
            ImgViewOptional.setBackgroundResource(R.drawable.imageborder);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Optional = false;
    }

    /**
     * Case-insensitive linear search that returns the first match. For items [A, B, C], "b" gives
     * 1, while "x" or an empty spinner gives 0, the same as a match at position 0.
     */
    private int getIndex(Spinner myspinner, String myString) {
        int index = 0;

        for (int i = 0; i < myspinner.getCount(); i++) {
            if (myspinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;

            }
        }

        return index;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {

            case R.id.spnPktStatus:

                // The size check keeps getSelectedItem from being read on an empty spinner. Any
                // status other than "DLVRD" shows the remark rows, the amount row and all capture
                // buttons and previews; "DLVRD" leaves visibility unchanged.
                if (listpktstatus.size() > 0) {
                    if (spnpktStatus.getSelectedItem().toString().equalsIgnoreCase("DLVRD")) {

                    } else {
                        tblRTO.setVisibility(View.GONE);
                        tblrowNegRemarks.setVisibility(View.VISIBLE);
                        tblPosRemarks.setVisibility(View.VISIBLE);
                        tblrowRecieveAmount.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4.0f);
                        params.setMargins(4, 18, 4, 4);
                        btnCapturePhotoInvoice.setVisibility(View.VISIBLE);
                        ImgViewInvoice.setVisibility(View.VISIBLE);
                        btnCapturePhotoLr.setVisibility(View.VISIBLE);
                        ImgViewLR.setVisibility(View.VISIBLE);
                        btnCaptureTruck.setVisibility(View.VISIBLE);
                        ImgViewuploadtruck.setVisibility(View.VISIBLE);
                        btnCaptureoptonal.setVisibility(View.VISIBLE);
                        ImgViewOptional.setVisibility(View.VISIBLE);
                        GetControls();
                    }
                }
                break;
                // Both "Cash Collection" and "Prepaid" show the amount row. Any other value leaves
                // its visibility unchanged, and this branch never hides it.
                case R.id.spnPaymentType:
                    spnPaymentType.setClickable(true);
                    if(spnPaymentType.getSelectedItem().toString().equalsIgnoreCase("Cash Collection") )
                    {
                        tblrowRecieveAmount.setVisibility(View.VISIBLE);
                    }
                    if(spnPaymentType.getSelectedItem().toString().equalsIgnoreCase("Prepaid"))
                    {
                      tblrowRecieveAmount.setVisibility(View.VISIBLE);
                    }
                break;
                case R.id.spnRCRelation:
                if (listpktstatus.size() > 0) {
                    if (listRcRelation.size() > 0) {
                        Boolean flag = spnRCRelation.getSelectedItem().toString().equalsIgnoreCase("SELF") & spnpktStatus.getSelectedItem().toString().equalsIgnoreCase("DLVRD");
                        }

                }
                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void hide_UnhideControls(boolean val) {

    }

    /**
     * Compresses the already downsampled bitmap and Base64-encodes it for the form post. A null
     * bitmap throws, so callers pass only bitmaps that are validated or null-checked.
     */
    public String BitmapToBase64StringConvertion(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored. Base64.DEFAULT inserts a line
        // break every 76 output characters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Checks run in a fixed order (date, then time, then the LR photo together with the
     * signature), and the first failure shows its toast and returns false. The invoice and truck
     * photos are not required. A save runs this twice: on the click and again in SaveNewPodEntry.
     */
    public boolean NewValidateEntryForm() {

            if (txtDate.getText().toString().isEmpty()) {
                ShowMessage("Please Select Date");
                return false;
            }

            if (txtTime.getText().toString().isEmpty()) {
                ShowMessage("Please Select Time");
                return false;
            }

            if ((bitmapImgLr == null || bitmapSignature == null))
            {
                ShowMessage("Please take All POD pic.");
                return false;
            }
            return true;

    }

    /**
     * Returns an empty string when reading the telephony id throws.
     */
    public String getDeviceId_2() {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return deviceId;

    }

    /**
     * Shows each list element as one spinner row using the platform's simple item and dropdown
     * layouts.
     */
    protected void BindSpinner(List<String> SpItems, Spinner Sp) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp.setAdapter(adapter);
    }

    /**
     * Uses the application context, so the toast is not tied to this activity's window.
     */
    public void ShowMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same navigation as the back button on the form; the never-ask-again dialog also uses it to
     * leave the screen.
     */
    @Override
    public void onBackPressed() {
        Intent newintent = new Intent(NewEntryForm.this, NewCaseListActivity.class);
        newintent.putExtra("UserID", UserId);
        startActivity(newintent);
        finish();
    }

    /**
     * Dismisses pDialog when it exists so a visible dialog does not outlive the paused window.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pDialog != null)
            pDialog.dismiss();
    }

    public void FinishActivity() {
        onStop();
        finish();
        onDestroy();
    }

    /**
     * Returns true only when the GPS provider itself is enabled, so network-only location counts
     * as off. It also replaces the gps tracker.
     */
    private boolean CheckGPSSetting() {
        gps = new GPSTracker(this);
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Reassigning listpktstatus matters because onItemSelected checks its size before reading the
     * status spinner.
     */
    private void doTask() {
        listpktstatus = DBObjSel.GetPacketStatus();
        BindSpinner(listpktstatus, spnpktStatus);

        misMatchList = DBObjSel.GetMisMatchStatus();
        BindSpinner(misMatchList, spnMismatchReason);
    }

    public void ToastMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Requires the context field to be assigned before the call. Notification id 0 is fixed, so
     * each call replaces the previous notification; the text shows the TotalUpdated count.
     */
    public void Notification() {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(context.getString(R.string.notificationticker))
                .setContentTitle(context.getString(R.string.notificationtitle))
                .setContentText(TotalUpdated + " Packet(s) Updated On Live.")
                .setSound(defaultSoundUri)
                .setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Set to true by the save click before the location lookup starts.
     */
    boolean isUpdateButtonPressed = false;
    public String getWifiIPAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return Formatter.formatIpAddress(ipAddress);
    }
    /**
     * Returns the installed versionName, or an empty string (with a toast) when the package lookup
     * fails.
     */
    public String getVersionName(){
        String version="";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Zero until registerForLocationUpdates stores a fix; a save only runs after that assignment.
     */
    public double latitude1 = 0.0;
    public double longitude1 = 0.0;
    List<String> misMatchList = new ArrayList<String>();
    String Status ="";
    /**
     * Builds the form fields from the pod, the stored coordinates, the user id and the Wi-Fi
     * address, then posts them asynchronously. The returned Status is read before the reply
     * arrives, so it is "Success" only if an earlier request from this instance succeeded, and
     * otherwise "".
     */
    public String UpdateRecordOnLive(final PodGetterSetter pod) {
        String baseUrl = ApplicationConfiguration.UpdateStatus;
        boolean status = CustomNetworkConnectivity.getInstance().checkInternetConnection(this);
        if (status) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("AccessKey", ApplicationConfiguration.AccessKey);
            params.put("LRNumber", pod.getLRNumber());
            // Delivery_Status is posted as an empty string; the reply's DeliveryStatus field picks
            // the dialog shown afterwards.
            params.put("Delivery_Status", "");
            params.put("ReceivedQuantity", pod.getReceivedQuantity());
            params.put("MismatchReason", pod.getMismatchReason());
            params.put("MismatchSerialNo", pod.getMismatchSerialNo());
            params.put("Comments", pod.getComments());
            params.put("Latitude", String.valueOf(latitude1));
            params.put("Longitude", String.valueOf(longitude1));
            params.put("PodImage1", pod.getInvoicePic());
            params.put("PodImage2", pod.getLrPic());
            params.put("PodImage3", pod.getTruckPic());
            params.put("Signature", pod.getSignature());
            params.put("UserCode", UserId);
            params.put("InvoiceNo", pod.getInvoiceNumber());
            params.put("DealerConfirmationDate",pod.getDate());
            params.put("DealerConfirmationTime",pod.getTime());
            params.put("CreatedByIPAddress",getWifiIPAddress());

            // The progress dialog is shown before the post, and both callbacks below dismiss it.
            if (pd != null)
                pd.show();
            CustomVolley.getInstance().postVolley(this, baseUrl, params, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    if (response != null && !response.isEmpty()) {
                        try {
                            // The reply is expected to be an object with a "Table" array whose
                            // first row has feed, Msg and DeliveryStatus. Only row 0 is read, and
                            // any parse error or missing key is swallowed by the catch below.
                            JSONObject result = new JSONObject(response);
                            JSONArray resultArray = result.getJSONArray("Table");
                            JSONObject resObject = resultArray.getJSONObject(0);
                            String feed = resObject.getString("feed");
                            String Msg=resObject.getString("Msg");
                            if(feed.equalsIgnoreCase("SUCCESS"))
                            {

                                // On SUCCESS both local tables are marked for this LR number
                                // before any dialog opens, and the upload counter goes up by one.
                                DBObjUpd.funToUpdatePODDetail(pod.getLRNumber());
                                Status = "Success";
                                TotalUpdated = TotalUpdated + 1;
                                DBObjUpd.updatePODInsertTable(pod.getLRNumber());
                                // DELIVERED, UN-DELIVERED and BAD POD each open the same
                                // server-message dialog, whose OK opens DashboardActivity. Any
                                // other status shows no dialog and leaves the user on the form.
                                if(resObject.getString("DeliveryStatus").equalsIgnoreCase("UN-DELIVERED")) {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewEntryForm.this, "Status!", Msg, false, null, null
                                            , "ok", new CustomAlertDialog.CustomClickListener() {
                                                @Override
                                                public void onCustomClick() {
                                                    Intent intent = new Intent(NewEntryForm.this, DashboardActivity.class);
                                                    startActivity(intent);
                                                    alertDialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                                if(resObject.getString("DeliveryStatus").equalsIgnoreCase("DELIVERED")) {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewEntryForm.this, "Status!", Msg, false, null, null
                                            , "ok", new CustomAlertDialog.CustomClickListener() {
                                                @Override
                                                public void onCustomClick() {
                                                    Intent intent = new Intent(NewEntryForm.this, DashboardActivity.class);
                                                    startActivity(intent);
                                                    alertDialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                                if(resObject.getString("DeliveryStatus").equalsIgnoreCase("BAD POD")) {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewEntryForm.this, "Status!", Msg, false, null, null
                                            , "ok", new CustomAlertDialog.CustomClickListener() {
                                                @Override
                                                public void onCustomClick() {
                                                    Intent intent = new Intent(NewEntryForm.this, DashboardActivity.class);
                                                    startActivity(intent);
                                                    alertDialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }
                            else if(feed.equalsIgnoreCase("FAILED"))
                            {
                                // FAILED marks the same two local tables as SUCCESS, but sets no
                                // Status, counts nothing and shows no dialog.
                                DBObjUpd.funToUpdatePODDetail(pod.getLRNumber());
                                DBObjUpd.updatePODInsertTable(pod.getLRNumber());
                            }
                        } catch (Exception err) {
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    // Transport or server errors show the Volley error text in a dialog that only
                    // dismisses itself.
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(NewEntryForm.this, "Alert!", error.toString(), false, null, null
                            , "ok", new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });
        } else {
            // Without a connection nothing is posted, and Status keeps its earlier value.
            Toast.makeText(this, "Please check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }
        return Status;
    }

    /**
     * Builds a high-accuracy and a balanced-power request, both at 1000 ms intervals, and uses
     * them only to ask whether device settings satisfy them. If a fix is needed, the system dialog
     * opens with REQUEST_CHECK_SETTINGS and onActivityResult handles the answer; other failure
     * codes are ignored.
     */
    public void startGPSLocation() {


        mLocationRequestHighAccuracy = LocationRequest.create();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequestHighAccuracy.setInterval(1 * 1000);
        mLocationRequestHighAccuracy.setFastestInterval(1 * 1000);

        mLocationRequestBalancedPowerAccuracy = LocationRequest.create();
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequestBalancedPowerAccuracy.setInterval(1 * 1000);
        mLocationRequestBalancedPowerAccuracy.setFastestInterval(1 * 1000);


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequestHighAccuracy)
                .addLocationRequest(mLocationRequestBalancedPowerAccuracy);


        builder.setNeedBle(false);

        SettingsClient client = LocationServices.getSettingsClient(NewEntryForm.this);

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());


        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {


            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings are not satisfied; a success
                    // needs no further action.
                    LocationSettingsResponse response = task.getResult(ApiException.class);

                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Starting the resolution needs the activity so the answer returns
                                // to this screen's onActivityResult.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(NewEntryForm.this,
                                        REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {

                            } catch (ClassCastException e) {

                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Modal connection-error alert; setCanceledOnTouchOutside(false) makes a tap outside it leave
     * the dialog open, so OK closes it.
     */
    public void alertInternet() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle("Connection Error.");
        alertDialogBuilder.setMessage("Sorry,No Internet Connection!!\n Enable Internet and Try Again.");
        alertDialogBuilder.setIcon(R.drawable.fail);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * Runs from the location callback, so the form is validated again before the pod is built from
     * the current views and the Base64 fields. Online, it hands off to UpdateRecordOnLive;
     * offline, it shows the network dialog and opens the case list without finishing this form. It
     * returns false on every path.
     */
    public boolean SaveNewPodEntry() {

        try {
            boolean check = NewValidateEntryForm();
            if (check == true) {
                PodGetterSetter pod = new PodGetterSetter();
                pod.setSignature(base64signature);
                pod.setInvoicePic(base64imginvoice);
                pod.setLrPic(base64imgLr);
                pod.setTruckPic(base64imgTruck);
                pod.setPktStatus(spnpktStatus.getSelectedItem().toString());
                pod.setLRNumber(txtLRNo.getText().toString());
                pod.setComments(txtComment.getText().toString());
                pod.setDate(txtDate.getText().toString());
                pod.setReceivedQuantity(txtRecQua.getText().toString());
                // Only the mismatch serial number is trimmed; the other text fields are stored as
                // typed.
                pod.setMismatchSerialNo(txtMismatchSerialNo.getText().toString().trim());
                pod.setMismatchReason(spnMismatchReason.getSelectedItem().toString());
                pod.setInvoiceNumber(txtInvoiceNo.getText().toString());
                pod.setTime(txtTime.getText().toString());


                // Connectivity is checked here with ConnectionDetector and again inside
                // UpdateRecordOnLive with CustomNetworkConnectivity, and both must pass for the
                // post to be sent.
                if (cd.isConnectingToInternet()) {
                    UpdateRecordOnLive(pod);
                }
                else {
                    CustomAlertDialog.getInstance().customNetworkDialog(this);
                    Intent newintent = new Intent(NewEntryForm.this, NewCaseListActivity.class);
                    startActivity(newintent);

                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
            return false;

    }


}
