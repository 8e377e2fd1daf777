/*
 * Translates the app's PaperSize choice and a portrait flag into an Android print framework
 * MediaSize. getMediaSize picks the predefined framework size with the same name for each listed
 * ISO A, B, C and North American constant and hands it to applyOrientation, which turns it
 * portrait or landscape. The class has no fields, so the object from getInstance only carries
 * these calls. PdfPrinter uses the result as the media size of its PrintAttributes.
 */
package com.allador;

import android.annotation.TargetApi;
import android.os.Build;
import android.print.PrintAttributes;

public class MediaSizeResolver {
    /**
     * Builds a fresh object on every call rather than reusing one; since there are no fields,
     * separate instances behave the same.
     */
    public static MediaSizeResolver getInstance() {
        return new MediaSizeResolver();
    }

    /**
     * TargetApi marks the method as needing API 19, where PrintAttributes.MediaSize appears, so
     * callers must check the SDK level first, as PdfPrinter does. Each case maps the constant of
     * the same name, e.g. ISO_A4 with false yields ISO_A4.asLandscape(). A null paperSize throws
     * NullPointerException at the switch.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public PrintAttributes.MediaSize getMediaSize(PaperSize paperSize, boolean orientationIsPortrait) {
        switch (paperSize) {
            case ISO_A0:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A0, orientationIsPortrait);
            case ISO_A1:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A1, orientationIsPortrait);
            case ISO_A2:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A2, orientationIsPortrait);
            case ISO_A3:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A3, orientationIsPortrait);
            case ISO_A4:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A4, orientationIsPortrait);
            case ISO_A5:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A5, orientationIsPortrait);
            case ISO_A6:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A6, orientationIsPortrait);
            case ISO_A7:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A7, orientationIsPortrait);
            case ISO_A8:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A8, orientationIsPortrait);
            case ISO_A9:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A9, orientationIsPortrait);
            case ISO_A10:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A10, orientationIsPortrait);
            case ISO_B0:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B0, orientationIsPortrait);
            case ISO_B1:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B1, orientationIsPortrait);
            case ISO_B2:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B2, orientationIsPortrait);
            case ISO_B3:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B3, orientationIsPortrait);
            case ISO_B4:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B4, orientationIsPortrait);
            case ISO_B5:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B5, orientationIsPortrait);
            case ISO_B6:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B6, orientationIsPortrait);
            case ISO_B7:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B7, orientationIsPortrait);
            case ISO_B8:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B8, orientationIsPortrait);
            case ISO_B9:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B9, orientationIsPortrait);
            case ISO_B10:
                return applyOrientation(PrintAttributes.MediaSize.ISO_B10, orientationIsPortrait);
            case ISO_C0:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C0, orientationIsPortrait);
            case ISO_C1:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C1, orientationIsPortrait);
            case ISO_C2:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C2, orientationIsPortrait);
            case ISO_C3:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C3, orientationIsPortrait);
            case ISO_C4:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C4, orientationIsPortrait);
            case ISO_C5:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C5, orientationIsPortrait);
            case ISO_C6:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C6, orientationIsPortrait);
            case ISO_C7:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C7, orientationIsPortrait);
            case ISO_C8:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C8, orientationIsPortrait);
            case ISO_C9:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C9, orientationIsPortrait);
            case ISO_C10:
                return applyOrientation(PrintAttributes.MediaSize.ISO_C10, orientationIsPortrait);
            case NA_LEGAL:
                return applyOrientation(PrintAttributes.MediaSize.NA_LEGAL, orientationIsPortrait);
            case NA_LETTER:
                return applyOrientation(PrintAttributes.MediaSize.NA_LETTER, orientationIsPortrait);
            case NA_TABLOID:
                return applyOrientation(PrintAttributes.MediaSize.NA_TABLOID, orientationIsPortrait);
            case NA_FOOLSCAP:
                return applyOrientation(PrintAttributes.MediaSize.NA_FOOLSCAP, orientationIsPortrait);

            // Any PaperSize constant not listed above falls back to ISO A4 in portrait, ignoring
            // orientationIsPortrait, so a landscape request for such a size still yields portrait
            // A4.
            default:
                return applyOrientation(PrintAttributes.MediaSize.ISO_A4, true);
        }
    }

    /**
     * asPortrait and asLandscape return the size in that orientation, swapping width and height
     * when needed, so callers need not know which way the predefined size is stored.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private PrintAttributes.MediaSize applyOrientation(PrintAttributes.MediaSize mediaSize, boolean isPortrait) {
        if (isPortrait){
            return mediaSize.asPortrait();
        } else {
            return mediaSize.asLandscape();
        }
    }


}
