/*
 * Launches the app's first activity and draws its window's decor view into a bitmap the window's
 * size. It saves the bitmap as a PNG under target in the working directory. Native graphics mode
 * makes the drawing produce real pixels.
 */
package sipl.walkaroo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: the web API stand-in first, then the launcher's activity,
 * and writes a picture of the screen it opens to target/main-activity.png.
 * Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity main = launch();
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(System.getProperty("user.dir") + "/target/main-activity.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the file.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + main.getClass().getName() + "; picture: target/main-activity.png");
    }
}
