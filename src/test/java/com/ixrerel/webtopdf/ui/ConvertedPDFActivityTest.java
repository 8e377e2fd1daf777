/*
 * Drives the converted PDF screen through its UI on Robolectric. Each test fills a folder below
 * external storage and opens the screen exactly as the main screen's drawer does. It then checks
 * the rows shown, the intents sent on tap, share and delete, the permission flow, and what
 * survives recreation. The instance initializer stores the folder as the storage path first, so
 * the main screen passes it on instead of its own default.
 */
package com.ixrerel.webtopdf.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrerel.webtopdf.lite.R;
import com.ixrerel.webtopdf.storage.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvertedPDFActivityTest {

    /**
     * Order matters: the last test expects a renewed request to ask for these two permissions in
     * this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Tests create the folder by writing into it; one test deletes it again to reach the missing
     * folder case.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "pdfs");

    {
        // JUnit makes a new instance for each test, so this runs before each test's activities
        // start.
        new AppSettings(RuntimeEnvironment.getApplication()).setStoragePath(folder.getAbsolutePath());
    }

    /**
     * Opens the screen as the main screen's drawer does, on the storage folder.
     */
    private ActivityController<ConvertedPDFActivity> open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_converted_pdf, 0);
        // That captured intent starts the screen, and setup runs it through create, start and
        // resume.
        return Robolectric.buildActivity(ConvertedPDFActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        // Writes zero bytes of the given count; only the size matters for the row text.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static List<String> rows(ConvertedPDFActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvDirectory);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as name, space, size; for example, b.pdf 1.5 KB.
            rows.add(((TextView) row.findViewById(R.id.tvFileName)).getText() + " " + ((TextView) row.findViewById(R.id.tvFileSize)).getText());
        }
        return rows;
    }

    private static View row(ConvertedPDFActivity activity, int position) {
        // The child index equals the list position only while every row is attached, as with these
        // short lists.
        return ((RecyclerView) activity.findViewById(R.id.rvDirectory)).getChildAt(position);
    }

    private static void assertProvided(Uri uri, File file) {
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixrerel.webtopdf.lite.fileprovider", uri.getAuthority());
        // Only the file name is checked, not the folder mapping in the URI path.
        assertEquals(file.getName(), uri.getLastPathSegment());
    }

    @Test
    public void listsOpensSharesAndDeletesPdfs() throws IOException {
        // Granted up front, so the screen lists files at once and asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        File subfolder = write(new File(folder, "reports/inner.pdf"), 1).getParentFile();
        File lower = write(new File(folder, "b.pdf"), 1536);
        File upper = write(new File(folder, "A.PDF"), 10);
        write(new File(folder, "notes.txt"), 1);
        write(new File(folder, ".hidden.pdf"), 1);
        ConvertedPDFActivity activity = open().get();

        // The folder comes first; notes.txt and .hidden.pdf are left out, while A.PDF counts
        // despite its upper case extension. Sizes: 10 bytes stay 10 B, and 1536 bytes are 1536 /
        // 1024 = 1.5 KB.
        assertEquals(Arrays.asList("reports Folder", "A.PDF 10 B", "b.pdf 1.5 KB"), rows(activity));

        // Row 1 is A.PDF: tapping a file views it through a content URI, not a file path.
        row(activity, 1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertProvided(view.getData(), upper);

        // Tapping the folder row opens this screen again on the subfolder.
        row(activity, 0).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConvertedPDFActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(subfolder.getAbsolutePath(), browse.getStringExtra("dirpath"));

        row(activity, 1).findViewById(R.id.checkBox).performClick();
        // Runs what the first check posted to the main looper before the second row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, 2).findViewById(R.id.checkBox).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_share_pdf);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The files are shared in list order, A.PDF then b.pdf.
        assertEquals(2, streams.size());
        assertProvided(streams.get(0), upper);
        assertProvided(streams.get(1), lower);

        // Select all also takes the reports folder row.
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        shadowOf(activity).clickMenuItem(R.id.menu_delete_pdf);
        assertEquals(activity.getString(R.string.message_pdf_deleted), Screens.snackbarText(activity));
        assertFalse(upper.exists() || lower.exists());
        // The folder is not empty, so it is not deleted.
        assertEquals(Arrays.asList("reports Folder"), rows(activity));
    }

    @Test
    public void emptyFolderShowsNoFilesAndMissingOneAnAlert() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // An existing empty folder shows the no files text without an alert.
        folder.mkdirs();
        ConvertedPDFActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoFiles).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the folder is gone, a fresh screen shows the same text plus an alert.
        folder.delete();
        activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoFiles).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Answers the screen's pending permission request with a refusal, as Android does.
     */
    private static void refuse(ConvertedPDFActivity activity) {
        // Robolectric records the permission request as an activity started for a result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // The refusal comes back as RESULT_OK, with results that list every asked permission as
        // denied.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void refusedPermissionLeadsToAppSettingsOrAsksAgain() {
        ConvertedPDFActivity activity = open().get();
        // Without a grant, opening the screen asks at once, with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Android will not ask again: the dialog leads to the app's settings page.
        refuse(activity);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_dialog_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button opens this app's details page in the system settings.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Android may ask again: so does the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity = open().get();
        refuse(activity);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // This time the positive button repeats the request for both permissions.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(STORAGE, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }

    @Test
    public void listAndSelectionSurviveRecreate() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        write(new File(folder, "a.pdf"), 1);
        write(new File(folder, "b.pdf"), 2048);
        ActivityController<ConvertedPDFActivity> controller = open();
        // Checks b.pdf, the second row, before recreating.
        row(controller.get(), 1).findViewById(R.id.checkBox).performClick();

        // recreate destroys the activity and builds a new one from its saved state.
        ConvertedPDFActivity recreated = controller.recreate().get();
        // Lets posted work run so the rebuilt list is attached before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        // 2048 bytes show as 2048 / 1024 = 2.0 KB, with one decimal even when the value is whole.
        assertEquals(Arrays.asList("a.pdf 1 B", "b.pdf 2.0 KB"), rows(recreated));
        assertFalse(((CheckBox) row(recreated, 0).findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) row(recreated, 1).findViewById(R.id.checkBox)).isChecked());
    }
}
