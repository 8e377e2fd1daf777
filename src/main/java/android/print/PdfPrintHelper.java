/*
 * Produces a PDF file from a PrintDocumentAdapter in two asynchronous steps. First, print asks the
 * adapter for a layout with the attributes fixed at construction. Only once layout finishes does
 * write open the target file and ask for every page. The adapter, folder, name and callback travel
 * through the anonymous callbacks, and each layout or write outcome ends in one call to the
 * Callback. One helper may be reused, but every print uses the same attributes.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Prints a document adapter's pages into a PDF file, with fixed print attributes. It lives in
 * android.print because the layout and write callbacks can only be made there.
 */
public class PdfPrintHelper {

    /**
     * Told of the outcome: the file's absolute path, or onFailure() when layout or writing failed or
     * was cancelled.
     */
    public interface Callback {
        void onSuccess(String filePath);

        void onFailure();
    }

    private final PrintAttributes attributes;

    public PdfPrintHelper(PrintAttributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Lays the document out with the attributes, then writes all its pages into path/fileName,
     * making the folder when it is missing.
     */
    public void print(final PrintDocumentAdapter adapter, final File path, final String fileName, final Callback callback) {
        // No previous attributes, cancellation signal or extras are passed, and the layout
        // result's info and changed flag are not used.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                write(adapter, new File(path, fileName), callback);
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                callback.onFailure();
            }

            @Override
            public void onLayoutCancelled() {
                callback.onFailure();
            }
        }, null);
    }

    private void write(PrintDocumentAdapter adapter, final File file, final Callback callback) {
        final ParcelFileDescriptor descriptor;
        try {
            file.getParentFile().mkdirs();
            // CREATE together with TRUNCATE makes the file or empties an existing one of that
            // name, so an older PDF is overwritten rather than appended to.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            callback.onFailure();
            return;
        }
        // The descriptor stays open until one of the write callbacks runs, and each of them closes
        // it before telling the caller.
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        close(descriptor);
                        callback.onSuccess(file.getAbsolutePath());
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        close(descriptor);
                        callback.onFailure();
                    }

                    @Override
                    public void onWriteCancelled() {
                        close(descriptor);
                        callback.onFailure();
                    }
                });
    }

    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException ignored) {
            // The pages are written; nothing is left to release.
        }
    }
}
