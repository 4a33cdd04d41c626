/*
 * Stores one string in a private preferences file through static helpers; every call looks the
 * file up again, so the class itself holds no state.
 */
package sipl.walkaroo.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's code, which every screen reads back.
 */
public class SharedPreferenceManger {

    private static final String PREF_NAME = "WalkarooPreferences";
    private static final String KEY_EMP_ID = "EmpID";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored user code, or "" when none is stored.
     */
    public static String getEmpID(Context context) {
        return getPreferences(context).getString(KEY_EMP_ID, "");
    }

    public static void setEmpID(Context context, String empID) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getEmpID already sees the new code.
        getPreferences(context).edit().putString(KEY_EMP_ID, empID).apply();
    }
}
