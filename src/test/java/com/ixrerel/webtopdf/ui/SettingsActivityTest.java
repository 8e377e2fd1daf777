/*
 * Checks that the settings screen shows the values stored in AppSettings, saves all four on its
 * save button and returns RESULT_OK. After that result, the main screen must switch its web view
 * to a desktop user agent and reload. Leaving through home must save nothing. Settings is opened
 * with the same intent the main screen's drawer starts, and each test gets a fresh main screen
 * from the fields.
 */
package com.ixrerel.webtopdf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.Switch;

import com.ixrerel.webtopdf.lite.R;
import com.ixrerel.webtopdf.storage.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    /**
     * Opens Settings as the main screen's drawer does.
     */
    private Intent openSettings() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void showsStoredValuesAndSavesAllFour() {
        // Stored before the screen is built, so its spinner shows it.
        settings.setPageSize("ISO_B5");
        Intent intent = openSettings();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Switch desktop = activity.findViewById(R.id.switchDesktopView);
        Spinner orientation = activity.findViewById(R.id.spOrientation);
        Spinner colour = activity.findViewById(R.id.spColour);
        Spinner pageSize = activity.findViewById(R.id.spPageSize);
        // Apart from the page size, these are the fresh-install defaults.
        assertFalse(desktop.isChecked());
        assertEquals("Portrait", orientation.getSelectedItem());
        assertEquals("Colour", colour.getSelectedItem());
        assertEquals("ISO_B5", pageSize.getSelectedItem());

        desktop.setChecked(true);
        // These are positions in the spinners' item lists: 1 in orientation saves false, 1 in
        // colour is Monochrome and 34 in page size is NA_LETTER. Reordering those lists breaks
        // this test.
        orientation.setSelection(1);
        colour.setSelection(1);
        pageSize.setSelection(34);
        activity.findViewById(R.id.fabSaveSettings).performClick();

        assertTrue(settings.isDesktopView());
        assertFalse(settings.isPageOrientation());
        assertEquals("Monochrome", settings.getPageColor());
        assertEquals("NA_LETTER", settings.getPageSize());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        WebView webView = main.findViewById(R.id.webView);
        // Hands the result back to the main screen as if Settings had returned it for the intent
        // it was started with.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        // The desktop user agent is recognised by containing X11, and the page must reload exactly
        // once.
        assertTrue(webView.getSettings().getUserAgentString().contains("X11"));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void homeLeavesWithoutSaving() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, openSettings()).setup().get();
        ((Switch) activity.findViewById(R.id.switchDesktopView)).setChecked(true);
        ((Spinner) activity.findViewById(R.id.spColour)).setSelection(1);

        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
        // The switch and spinner changes were never stored.
        assertFalse(settings.isDesktopView());
        assertEquals("Colour", settings.getPageColor());
    }
}
