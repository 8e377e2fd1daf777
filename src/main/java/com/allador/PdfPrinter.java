/*
 * Renders a WebView's content to a PDF file and reports the outcome through PrintCallback.
 * printToPdf first makes sure storage write permission is held, then builds PrintAttributes from
 * the paper size, colour mode and orientation. It passes the WebView's print adapter, the target
 * folder and the file name to PdfPrintHelper and forwards that helper's result to the caller's
 * callback.
 */
package com.allador;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.print.PdfPrintHelper;
import android.print.PrintAttributes;
import android.webkit.WebView;

import java.io.File;

public class PdfPrinter {
    public static interface PrintCallback {
        /**
         * Receives the file path string that PdfPrintHelper reports.
         */
        void onSuccess(String file);
        void onFailure();
    }
    /**
     * paperSize must match a PaperSize constant name exactly, because valueOf is case-sensitive
     * and throws IllegalArgumentException otherwise. mode "COLOUR" in any letter case selects
     * colour, and any other value selects monochrome; orientation true means portrait. Below API
     * 19 attributes stay null and neither print branch runs, so the callback is not called.
     */
    public static void printToPdf(Activity act, WebView webView, File path, String fileName, String paperSize, String mode, boolean orientation, final PrintCallback callback) {
        //Build the print parameters
        String jobName = act.getString(AppResources.AppStrings.app_name) + " Document";
        PrintAttributes attributes = null;

        // Request storage permission if it has not been granted yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                // Request code 101 comes back in the activity's permission result. This call does
                // not wait, so failure is reported at once and the caller must run printToPdf
                // again after the grant.
                act.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                callback.onFailure();
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attributes = new PrintAttributes.Builder()
                    .setMediaSize(MediaSizeResolver.getInstance().getMediaSize(PaperSize.valueOf(paperSize), orientation))
                    .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .setColorMode(mode.equalsIgnoreCase("COLOUR") ? PrintAttributes.COLOR_MODE_COLOR : PrintAttributes.COLOR_MODE_MONOCHROME)
                    .build();
        }

        //Create a print job with name and adapter instance
        PdfPrintHelper printHelper = new PdfPrintHelper(attributes);
        // The adapter overload that takes a document name exists only from API 21, so API 19 and
        // 20 use the unnamed one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printHelper.print(webView.createPrintDocumentAdapter(jobName),path,fileName,new PdfPrintHelper.Callback() {
                @Override
                public void onSuccess(String filePath) {
                    callback.onSuccess(filePath);
                }

                @Override
                public void onFailure() {
                    // PDF creation failed
                    callback.onFailure();
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            printHelper.print(webView.createPrintDocumentAdapter(),path,fileName,new PdfPrintHelper.Callback() {
                @Override
                public void onSuccess(String filePath) {
                    callback.onSuccess(filePath);
                }

                @Override
                public void onFailure() {
                    // PDF creation failed
                    callback.onFailure();
                }
            });
        }

    }

}
