/*
 * Builds its screen in findView, which also shows the stored user code, then wires the four click
 * listeners. Each list button starts its activity on top of this one, so going back returns here.
 * The back key and the home menu item both end in an exit confirmation. Logout starts MainActivity
 * before clearing the task.
 */
package sipl.walkaroo.Dealerbase;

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

import sipl.walkaroo.base.MainActivity;
import sipl.walkaroo.commonfillfunction.FillRecordsInLocalDatabase;
import sipl.walkaroo.sharedpreference.SharedPreferenceManger;

/**
 * Dealer home screen. Three buttons open the pending, delivered and undelivered lists, and tapping
 * the table layout starts logout. Opening it downloads the packet statuses and mismatch reasons
 * that NewEntryForm's spinners read from the local database.
 */
public class DashboardActivity extends AppCompatActivity {

    //*************Declare Global Variables Widget**************//

    Button btnNewCase,btnDeliveredList,btnUnDeliveredList;
    TextView txtCaseTitle;
    TableLayout tblBackCaseList;
    /**
     * Holds the label shown in txtCaseTitle, prefix included, not the bare code.
     */
    String UserCode;

    //Declare Object
    FillRecordsInLocalDatabase fillRecords;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        // findView must run first: the listeners are set on the widgets it looks up and would fail
        // on null fields otherwise.
        findView();
        onClickListener();

        //************** Download packet statuses and mismatch reasons into the local database *****//
        fillRecords = new FillRecordsInLocalDatabase(this);
        // The helper is made fresh on every onCreate, so recreating the dashboard, on rotation for
        // example, downloads both lists again.
        fillRecords.funDownPacketStatus();
        fillRecords.getMismatchReason();
    }

    public  void findView() {
        btnNewCase = findViewById(R.id.btnNewCase);
        btnDeliveredList = findViewById(R.id.btnDeliveredList);
        btnUnDeliveredList = findViewById(R.id.btnUnDeliveredList);
        txtCaseTitle = findViewById(R.id.txtCaseTitle);
        tblBackCaseList = findViewById(R.id.tblBackCaseList);

        //************** Get Data from Share Preference Manger *************************//
        UserCode = "DCode :" + SharedPreferenceManger.getEmpID(this);
        txtCaseTitle.setText(UserCode);
    }

    private void onClickListener() {

        btnNewCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardActivity.this, NewCaseListActivity.class);
                startActivity(intent);
            }
        });

        btnDeliveredList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardActivity.this, DeliveryListActivity.class);
                startActivity(intent);
            }
        });

        btnUnDeliveredList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardActivity.this, UNDeliveryListActivity.class);
                startActivity(intent);
            }
        });

        // The table layout doubles as the logout control, guarded by a confirmation dialog.
        tblBackCaseList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logout();
            }
        });
    }

    @Override
    public void onBackPressed(){

        // The override never calls super, so the back key does not finish this screen by itself;
        // only the dialog's OK leaves.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Exit Confirmation");
        alertDialogBuilder.setMessage("Exit from Application ?");
        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface arg0, int arg1) {
                // finishAffinity closes this activity and every one below it in the task with the
                // same affinity, which includes the login screen left underneath.
                finishAffinity();  // close app when click ok

            }

        });

        // A null listener makes Cancel just close the dialog, keeping the user on the dashboard.
        alertDialogBuilder.setNegativeButton("Cancel", null);

        alertDialogBuilder.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home menu item leads to the same exit confirmation as the back key.
        if (item.getItemId() == android.R.id.home)

        {

            // onBackPressed here only shows the dialog, so returning true marks the item handled
            // before the user makes any choice.
            onBackPressed();   // same as pressing the back button

            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Same confirmation pattern as onBackPressed, except that OK opens MainActivity first, so the
     * app lands on the login screen instead of closing.
     */
    public void Logout(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Logout Confirmation.");

        alertDialogBuilder.setMessage("Logout From this Application.?");

        alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface arg0, int arg1) {

                // MainActivity is started before finishAffinity clears this task, so it is the
                // screen left open after logout.
                Intent intent = new Intent(DashboardActivity.this, MainActivity.class);
                DashboardActivity.this.startActivity(intent);
                finishAffinity();

            }

        });

        // Cancel closes the dialog and leaves the dashboard open.
        alertDialogBuilder.setNegativeButton("Cancel", null);

        alertDialogBuilder.show();

    }
}
