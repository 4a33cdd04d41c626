/*
 * findView and onClickListener set up the login form, then checkLocationPermission asks for
 * location if it is needed. When the code is blank, Login only shows a toast. Otherwise it saves
 * the code and starts a dashboard without finishing this screen.
 */
package sipl.walkaroo.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.sipl.walkaroo.R;

import sipl.walkaroo.Dealerbase.DashboardActivity;
import sipl.walkaroo.databseOperation.DataBaseHandlerInsert;
import sipl.walkaroo.sharedpreference.SharedPreferenceManger;

/**
 * Launcher screen, and the screen both logouts return to. The user types a user code and picks
 * Dealer or Transporter; Login stores the code and opens the matching dashboard. Location
 * permission is asked for here, since the list screens load nothing without it.
 */
public class MainActivity extends AppCompatActivity {

    //*************Declare Global Variables Widget**************//

    EditText edtUserCode;
    RadioButton rbDealer;
    Button btnLogin;

    /**
     * Request code handed to requestPermissions so the system's answer can be matched to this
     * request.
     */
    private static final int REQUEST_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        findView();
        onClickListener();
        // Runs on every onCreate, so the request is made again each time the screen is created
        // while either permission is missing.
        checkLocationPermission();
    }

    public void findView() {
        edtUserCode = findViewById(R.id.edtUserCode);
        rbDealer = findViewById(R.id.rbDealer);
        btnLogin = findViewById(R.id.btnLogin);
    }

    private void onClickListener() {

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means a code of only spaces counts as empty and is rejected; "
                // D01 " is stored as "D01".
                String code = edtUserCode.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please Enter User Code.", Toast.LENGTH_SHORT).show();
                    return;
                }

                //******** Store the code every screen reads back, and the login row of the uploads ********//
                SharedPreferenceManger.setEmpID(MainActivity.this, code);
                new DataBaseHandlerInsert(MainActivity.this).addRecordIntoLoginTable(code);

                // Dealer opens the dealer dashboard, Transporter the transporter dashboard.
                Intent intent;
                // Only the dealer button is tested; any other state, including neither button
                // selected, opens the transporter dashboard.
                if (rbDealer.isChecked()) {
                    intent = new Intent(MainActivity.this, DashboardActivity.class);
                } else {
                    intent = new Intent(MainActivity.this, DashboardTransporterActivity.class);
                }
                // This screen is not finished and stays below the dashboard in the task.
                startActivity(intent);
            }
        });
    }

    /**
     * Asks for fine and coarse location when either is not granted yet.
     */
    private void checkLocationPermission() {
        // Both permissions are requested together when either is missing; with coarse granted and
        // fine refused, the request still names both.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }
}
