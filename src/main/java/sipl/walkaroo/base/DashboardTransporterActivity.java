/*
 * Transporter home screen. It shows the transporter code read from shared preferences and offers
 * two buttons that open TransporterActivity and DeliveryConfirmActivity. Tapping the table row
 * asks for logout confirmation. Back and the toolbar home button both ask before closing the app.
 * onCreate must call findView before onClickListener, because the listeners are attached to the
 * views that findView looks up.
 */
package sipl.walkaroo.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sipl.walkaroo.R;

import sipl.walkaroo.sharedpreference.SharedPreferenceManger;

public class DashboardTransporterActivity extends AppCompatActivity {

    //*************Declare Global Variables Widget**************//

    Button btnTranspConfirmation,btnDeliveryConfirmation;
    TextView txtCaseTitle;
    TableLayout tblBackCaseList;
    String UserCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard_transporter);

        findView();
        onClickListener();
    }

    public  void findView() {
        btnTranspConfirmation = findViewById(R.id.btnTranspConfirmation);
        btnDeliveryConfirmation = findViewById(R.id.btnDeliveryConfirmation);
        txtCaseTitle = findViewById(R.id.txtCaseTitle);
        tblBackCaseList = findViewById(R.id.tblBackCaseList);

        //************** Get Data from Share Preference Manger *************************//
        UserCode = "TCode :" + SharedPreferenceManger.getEmpID(this);
        txtCaseTitle.setText(UserCode);
    }

    private void onClickListener() {

        // Both buttons only open their screens and leave this activity on the back stack, so
        // pressing back there returns here.
        btnTranspConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardTransporterActivity.this, TransporterActivity.class);
                startActivity(intent);
            }
        });

        btnDeliveryConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardTransporterActivity.this, DeliveryConfirmActivity.class);
                startActivity(intent);
            }
        });

        tblBackCaseList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logout();
            }
        });
    }

    @Override
    public void onBackPressed(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Exit Confirmation");
        alertDialogBuilder.setMessage("Exit from Application ?");
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface arg0, int arg1) {
                // finishAffinity closes this activity and every activity below it in the task, not
                // just the dashboard.
                finishAffinity();  // close app when click ok

            }

        });

        alertDialogBuilder.setNegativeButton("Cancel", null);

        alertDialogBuilder.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sends the toolbar home button to the same exit confirmation as the back button, and
        // returns true so the press counts as handled.
        if (item.getItemId() == android.R.id.home)

        {

            onBackPressed();   // same as pressing the back button

            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Starts MainActivity first, then finishAffinity clears this screen and the activities below
     * it, so back from the new screen cannot return to the dashboard.
     */
    public void Logout(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Logout Confirmation.");

        alertDialogBuilder.setMessage("Logout From this Application.?");

        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface arg0, int arg1) {

                Intent intent = new Intent(DashboardTransporterActivity.this, MainActivity.class);
                DashboardTransporterActivity.this.startActivity(intent);
                finishAffinity();

            }

        });

        alertDialogBuilder.setNegativeButton("Cancel", null);

        alertDialogBuilder.show();

    }
}
