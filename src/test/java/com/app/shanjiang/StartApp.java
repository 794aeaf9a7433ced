/*
 * Reads the activity, its extras and the PNG path from system properties, and builds that activity
 * with Robolectric. It lets the looper run for three seconds, then draws the decor view into a
 * bitmap and writes it out. The static startServer here hides AppTestBase.startServer, and calls
 * it explicitly only when nothing answers on the port.
 */
package com.app.shanjiang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.shanjiang.main.frame.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric against the replacement server and writes a PNG of its screen
 * (README: "Start the app"). -Dactivity names another activity, -Dextras=key=value,... its string
 * extras, -Dscreenshot the PNG file.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    /** Uses the replacement server that already answers on server.port; starts one only when none does. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Defaults to port 8765 when server.port is not set.
        String port = System.getProperty("server.port", "8765");
        // A successful connect proves something is listening; try-with-resources closes the probe
        // socket at once.
        try (Socket answered = new Socket("127.0.0.1", Integer.parseInt(port))) {
            System.out.println("using the shop server already on port " + port);
        } catch (IOException none) {
            // Any IOException, such as a refused connection, leads to starting a server.
            AppTestBase.startServer();
        }
    }

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        // E.g. -Dextras=type=1,fromPage=x gives string extras "type"="1" and "fromPage"="x". The
        // split is at the first '=', so values may contain '='; entries without '=' are skipped,
        // including the empty default.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> start = Class.forName(System.getProperty("activity", MainActivity.class.getName()))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, intent).setup().get();
        runFor(3000); // the answers and images arrive meanwhile
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap throws IllegalArgumentException if
        // either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw produce real pixels.
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/screen.png"))) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot written to " + System.getProperty("screenshot", "target/screen.png"));
    }
}
