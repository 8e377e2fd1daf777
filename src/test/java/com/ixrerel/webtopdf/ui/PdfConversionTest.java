/*
 * Checks that the convert button saves the loaded page as a PDF in the storage folder, using the
 * page size, orientation and colour stored in AppSettings. It also checks that without the storage
 * permission the conversion fails, asks for the permission and creates nothing. WebView's print
 * adapter is shadowed: it keeps the attributes handed to onLayout in a static field and writes a
 * one-page PDF whose media box holds the chosen size, so a test can check both the printer
 * settings and the file. Each test stores its settings and grants permission before convert()
 * builds the activity.
 */
package com.ixrerel.webtopdf.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixrerel.webtopdf.lite.R;
import com.ixrerel.webtopdf.storage.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfConversionTest.ShadowPrintingWebView.class)
public class PdfConversionTest {

    /**
     * Stands in for the web engine, which Robolectric lacks: its print adapter writes a one-page
     * PDF whose media box is the laid-out page size, in points.
     */
    @Implements(WebView.class)
    public static class ShadowPrintingWebView extends ShadowWebView {
        /**
         * Shared by all tests and overwritten by each layout, so a test reads it only after its
         * own conversion.
         */
        static PrintAttributes printed;

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(final String documentName) {
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                     CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
                    printed = newAttributes;
                    // onWrite reads printed, so it depends on onLayout having run first.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                                    WriteResultCallback callback) {
                    PrintAttributes.MediaSize size = printed.getMediaSize();
                    // A mil is a thousandth of an inch and a point is 1/72 inch. Multiplying
                    // before dividing keeps precision, and integer division truncates: ISO A5 in
                    // landscape is 8270 by 5830 mils, which gives 595 by 419.
                    String pdf = "%PDF-1.4\n1 0 obj << /Type /Page /MediaBox [0 0 " + size.getWidthMils() * 72 / 1000
                            + " " + size.getHeightMils() * 72 / 1000 + "] >> endobj\n%%EOF\n";
                    try {
                        // The printer closes the descriptor.
                        new FileOutputStream(destination.getFileDescriptor()).write(pdf.getBytes(StandardCharsets.US_ASCII));
                    } catch (IOException e) {
                        // A failed write is reported with the exception's message, and the return
                        // keeps onWriteFinished from also being called.
                        callback.onWriteFailed(e.getMessage());
                        return;
                    }
                    callback.onWriteFinished(pages);
                }
            };
        }
    }

    /**
     * Built on the same application the activity runs in, so values stored here are the ones a
     * conversion uses.
     */
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

    /**
     * Opens a fresh main screen, loads example.com through the address bar and taps the convert
     * button; results are read afterwards, mostly through Screens, which first runs the looper.
     */
    private MainActivity convert() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.etWebURL)).setText("example.com");
        activity.findViewById(R.id.ivWebviewLoadURL).performClick();
        activity.findViewById(R.id.fabConvertToPDF).performClick();
        return activity;
    }

    @Test
    public void savesPageInStorageFolderWithStoredSizeAndOrientation() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.setPageSize("ISO_A5");
        // false selects landscape, as the 595 by 419 media box checked below shows.
        settings.setPageOrientation(false);
        MainActivity activity = convert();

        File[] pdfs = new File(settings.getStoragePath()).listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().endsWith(".pdf"));
        String pdf = new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.US_ASCII);
        // ISO A5 is 5.83 by 8.27 inches; landscape puts the long side across.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("/MediaBox [0 0 595 419]"));
        // A fresh install converts in colour.
        assertEquals(PrintAttributes.COLOR_MODE_COLOR, ShadowPrintingWebView.printed.getColorMode());
        // The success snackbar carries the saved file's absolute path.
        assertEquals(activity.getString(R.string.message_pdf_saved, pdfs[0].getAbsolutePath()),
                Screens.snackbarText(activity));
    }

    @Test
    public void withoutPermissionFailsAndAsksForIt() {
        MainActivity activity = convert();

        // No permission is granted in this test, so the failure snackbar shows and a permission
        // request follows.
        assertEquals(activity.getString(R.string.message_pdf_failed), Screens.snackbarText(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(new File(settings.getStoragePath()).exists());
    }

    @Test
    public void monochromeAndPortraitSettingsReachThePrinter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the colour is stored, so size and orientation keep their defaults, checked below as
        // A4 portrait.
        settings.setPageColor("Monochrome");
        convert();

        PrintAttributes printed = ShadowPrintingWebView.printed;
        assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, printed.getColorMode());
        assertTrue(printed.getMediaSize().isPortrait());
        // Only the width is compared; together with isPortrait above, this matches A4 in portrait.
        assertEquals(PrintAttributes.MediaSize.ISO_A4.getWidthMils(), printed.getMediaSize().getWidthMils());
    }
}
