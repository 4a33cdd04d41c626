/*
 * Launches the app and checks that the launcher opens MainActivity, and that tapping login with
 * the user code left empty shows a toast and starts no other activity.
 */
package sipl.walkaroo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sipl.walkaroo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sipl.walkaroo.base.MainActivity;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherOpensMainActivityAndRefusesAnEmptyUserCode() throws Exception {
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());

        click(main, R.id.btnLogin);

        assertEquals("Please Enter User Code.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
