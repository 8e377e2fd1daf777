/*
 * Drives the main screen under Robolectric through its address bar, drawer and back key, and reads
 * each outcome off shadows: the web view's last loaded URL and goBack count, and the activity's
 * started intents. JUnit makes a new instance for each test, so these fields give every test a
 * fresh, resumed activity.
 */
package com.ixrerel.webtopdf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixrerel.webtopdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the activity up to resumed, so the view lookups declared after this field find the
     * laid-out views.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final EditText address = activity.findViewById(R.id.etWebURL);
    private final WebView webView = activity.findViewById(R.id.webView);

    @Test
    public void loadsTypedAddressAndRefusesEmptyOne() {
        address.setText("example.com");
        activity.findViewById(R.id.ivWebviewLoadURL).performClick();
        assertEquals("http://example.com", shadowOf(webView).getLastLoadedUrl());

        address.setText("https://example.org/page");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        // A URL that already has a scheme, sent by the Go action, loads unchanged.
        assertEquals("https://example.org/page", shadowOf(webView).getLastLoadedUrl());

        address.setText("  ");
        activity.findViewById(R.id.ivWebviewLoadURL).performClick();
        assertNotNull(address.getError());
        // A blank address sets an error and loads nothing, so the URL from the Go step stays the
        // last one loaded.
        assertEquals("https://example.org/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void drawerOpensConvertedPdfsAndSettings() {
        // The drawer hands the PDF list the WebtoPDF folder under external storage.
        String storage = new File(Environment.getExternalStorageDirectory(), "WebtoPDF").getAbsolutePath();
        NavigationView navigation = activity.findViewById(R.id.nav_view);

        navigation.getMenu().performIdentifierAction(R.id.nav_converted_pdf, 0);
        Intent converted = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConvertedPDFActivity.class.getName(), converted.getComponent().getClassName());
        assertEquals(storage, converted.getStringExtra("dirpath"));

        navigation.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenStepsBackThenLeaves() {
        // The drawer is found as the navigation view's direct parent, so this cast depends on that
        // nesting in the layout.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.nav_view).getParent();
        drawer.openDrawer(GravityCompat.START, false);
        // With history present, a back press that reaches the web view steps it back rather than
        // leaving.
        shadowOf(webView).setCanGoBack(true);

        // The first back only starts closing the drawer; Robolectric runs no frames to end it.
        activity.onBackPressed();
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The drawer is closed without animation so it is fully shut before the next back press.
        drawer.closeDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        // With no history left, back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
