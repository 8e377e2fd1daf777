/*
 * Finds the launcher activity through the package manager instead of naming it, and runs it
 * through create, start and resume. It then types an address, presses the load button and draws
 * the whole window into a PNG. The loaded address and the file path are printed for the person
 * running it.
 */
package com.ixrerel.webtopdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixrerel.webtopdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host here, Robolectric; an example, not a test. It starts the application
 * and the manifest's launcher activity as Android would, loads the address given as -Durl, and
 * writes a picture of the screen to target/screen.png:
 * mvn -q test -Dtest=StartApp -Durl=example.com
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws at once if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Robolectric has no web engine: its WebView tells the page's client what an engine would.
        WebView webView = activity.findViewById(R.id.webView);
        // Comes after setup so that the client the activity set in onCreate is the one called.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        EditText address = activity.findViewById(R.id.etWebURL);
        address.setText(System.getProperty("url", "example.com"));
        activity.findViewById(R.id.ivWebviewLoadURL).performClick();
        // Runs work posted to the main looper before the URL is read back.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Loaded " + webView.getUrl());

        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative, so the file lands under the directory Maven runs in.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
