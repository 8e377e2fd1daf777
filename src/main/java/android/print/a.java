package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Prints a document adapter's pages into a PDF file, with fixed print attributes. It lives in
 * android.print because the layout and write callbacks can only be made there.
 */
public class a {

    /**
     * Told of the outcome: the file's absolute path, or a() when layout or writing failed or was
     * cancelled.
     */
    public interface a_2 {
        void a(String filePath);

        void a();
    }

    private final PrintAttributes attributes;

    public a(PrintAttributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Lays the document out with the attributes, then writes all its pages into path/fileName,
     * making the folder when it is missing.
     */
    public void a(final PrintDocumentAdapter adapter, final File path, final String fileName, final a_2 callback) {
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                write(adapter, new File(path, fileName), callback);
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                callback.a();
            }

            @Override
            public void onLayoutCancelled() {
                callback.a();
            }
        }, null);
    }

    private void write(PrintDocumentAdapter adapter, final File file, final a_2 callback) {
        final ParcelFileDescriptor descriptor;
        try {
            file.getParentFile().mkdirs();
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (IOException e) {
            callback.a();
            return;
        }
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        close(descriptor);
                        callback.a(file.getAbsolutePath());
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        close(descriptor);
                        callback.a();
                    }

                    @Override
                    public void onWriteCancelled() {
                        close(descriptor);
                        callback.a();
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
