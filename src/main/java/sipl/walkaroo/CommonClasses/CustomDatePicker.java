/*
 * Formats dates as dd-MM-yyyy text, either today's date or one the user picks in a
 * DatePickerDialog that writes straight into a given EditText. Both paths go through format, so
 * the screens see one layout.
 */
package sipl.walkaroo.CommonClasses;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the screens show them and the requests carry them: dd-MM-yyyy.
 */
public class CustomDatePicker {

    public static final String DATE_FORMAT = "dd-MM-yyyy";

    Context context;

    public CustomDatePicker(Context context) {
        this.context = context;
    }

    /**
     * Today's date on the device's calendar.
     */
    public String getCurrentDate() {
        return format(Calendar.getInstance());
    }

    /**
     * Shows a date picker opened at today's date; the picked date is written into editText.
     */
    public void getCurrentDatePickDialog(final EditText editText) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it is passed unchanged;
                // month index 2 is written as 03.
                picked.set(year, month, dayOfMonth);
                editText.setText(format(picked));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private String format(Calendar calendar) {
        // A new formatter per call avoids sharing one SimpleDateFormat; Locale.US keeps the digits
        // ASCII whatever the device language.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }
}
