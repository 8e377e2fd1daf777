/*
 * Checks how StorageUtils maps a plain File on the primary volume to a document inside a granted
 * document tree, and how it finds the storage root of a path. Each test mounts a temporary folder
 * as the primary volume and serves it through a provider registered under the external storage
 * authority. Document calls made by the code under test therefore create real files that the
 * asserts can see. Access is granted by storing a tree URI in the default preferences under the
 * key the code reads; with none stored, getDocumentFile gives null.
 */
package com.ixrerel.webtopdf.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.support.v4.provider.DocumentFile;

import com.ixrerel.webtopdf.lite.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    /**
     * Tree URIs built with this authority route every document call to VolumeDocuments once
     * mountVolume registers it.
     */
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * The host's part: a stand-in for Android's external storage documents provider, serving the
     * primary volume from a folder. A document id is "primary:" and the path below the volume.
     */
    public static class VolumeDocuments extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself; mountVolume sets it
         * before each test.
         */
        static File volume;

        private static File file(String documentId) {
            // Takes what follows the first colon as a path below the volume; for example,
            // primary:one/two gives volume/one/two.
            return new File(volume, documentId.substring(documentId.indexOf(':') + 1));
        }

        private static String child(String parentId, String name) {
            // Avoids a slash right after the colon: child of primary: and one is primary:one,
            // while child of primary:one and two is primary:one/two.
            return parentId.endsWith(":") ? parentId + name : parentId + "/" + name;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = DocumentsContract.getDocumentId(uri);
            // A children query lists the folder's entries, each with its own id; any other query
            // describes the one document the id names.
            boolean children = "children".equals(uri.getLastPathSegment());
            for (File file : children ? file(id).listFiles() : new File[]{file(id)}) {
                String documentId = children ? child(id, file.getName()) : id;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns follow the asked projection, anything that is not a folder is
                    // reported as a PDF, and unknown columns stay null.
                    row[i] = Document.COLUMN_DOCUMENT_ID.equals(projection[i]) ? documentId
                            : Document.COLUMN_DISPLAY_NAME.equals(projection[i]) ? file.getName()
                            : Document.COLUMN_MIME_TYPE.equals(projection[i]) ? (file.isDirectory() ? Document.MIME_TYPE_DIR : "application/pdf")
                            : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Creates a document, as DocumentsContract.createDocument asks.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String id = child(DocumentsContract.getDocumentId(parent), extras.getString(Document.COLUMN_DISPLAY_NAME));
            File file = file(id);
            try {
                // mkdir makes one level only, so a missing parent fails and the code under test
                // must create each folder in turn; a name that already exists also gives null.
                if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? !file.mkdir() : !file.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
            Bundle out = new Bundle();
            // The new document keeps the parent's tree, so its id, such as
            // primary:one/two/page.pdf, is what the first test reads back.
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, id));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A device with a secondary storage: its app files folder follows the primary one.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowSecondaryStorage extends ShadowContextImpl {
        static File secondaryFilesDir;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The first entry keeps the real primary folder; the second is the one each test sets.
            return new File[]{getExternalFilesDir(type), secondaryFilesDir};
        }
    }

    @Rule
    public final TemporaryFolder temporary = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private File volume;

    @Before
    public void mountVolume() throws IOException {
        // Canonical, with links resolved, so paths compare equal with those the code derives from
        // the volume.
        volume = temporary.getRoot().getCanonicalFile();
        VolumeDocuments.volume = volume;
        Robolectric.setupContentProvider(VolumeDocuments.class, AUTHORITY);
        // The volume id primary is the prefix of every document id the provider serves.
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", volume, "Internal storage", Process.myUserHandle(), "mounted")
                        .setIsPrimary(true).build());
    }

    private void storeTreeUri() {
        storeTreeUri("primary:");
    }

    private void storeTreeUri(String treeDocumentId) {
        // commit writes at once, so the URI is stored before the next call reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_internal_uri_extsdcard_photos),
                        DocumentsContract.buildTreeDocumentUri(AUTHORITY, treeDocumentId).toString())
                .commit();
    }

    @Test
    public void createsFoldersAndFileBelowTheStoredTree() {
        storeTreeUri();
        File pdf = new File(volume, "one/two/page.pdf");

        DocumentFile document = StorageUtils.getDocumentFile(pdf, false, true);

        assertEquals("primary:one/two/page.pdf", DocumentsContract.getDocumentId(document.getUri()));
        assertTrue(new File(volume, "one/two").isDirectory());
        assertTrue(pdf.isFile());
    }

    @Test
    public void givesNullWithoutTreeOrWhenFolderMayNotBeMade() {
        File pdf = new File(volume, "one/two/page.pdf");
        // With no tree stored, there is no document to give.
        assertNull(StorageUtils.getDocumentFile(pdf, false, true));

        storeTreeUri();
        // With creation not allowed, the missing folders give null, and the still empty volume
        // shows nothing was made.
        assertNull(StorageUtils.getDocumentFile(pdf, false, false));
        assertTrue(volume.list().length == 0);
    }

    @Test
    public void givesTheTreeRootForItsOwnFolder() {
        assertTrue(new File(volume, "Docs").mkdir());
        storeTreeUri("primary:Docs");

        // A folder equal to the tree root maps to the root document itself, not to a child of it.
        DocumentFile document = StorageUtils.getDocumentFile(new File(volume, "Docs"), true, false);

        assertEquals("primary:Docs", DocumentsContract.getDocumentId(document.getUri()));
    }

    @Test
    public void usesNoTreeThatDoesNotHoldThePath() {
        assertTrue(new File(volume, "Docs").mkdir());
        storeTreeUri("primary:Docs");
        // Docs2 starts with Docs but lies outside it, so the tree must match whole path parts.
        assertNull(StorageUtils.getDocumentFile(new File(volume, "Docs2/page.pdf"), false, true));

        // A tree on another volume id does not cover the primary volume.
        storeTreeUri("0000-0000:");
        assertNull(StorageUtils.getDocumentFile(new File(volume, "one/page.pdf"), false, true));
        // Only Docs remains, so neither refused call created anything.
        assertEquals(1, volume.list().length);
    }

    @Test
    @Config(shadows = ShadowSecondaryStorage.class)
    public void namesTheSecondaryStorageRootOfAPath() {
        // With the secondary app folder placed inside the volume, the volume itself is that
        // storage's root.
        ShadowSecondaryStorage.secondaryFilesDir = new File(volume, "Android/data/" + context.getPackageName() + "/files/external");

        assertEquals(volume.getPath(), StorageUtils.getStorageRootOf(new File(volume, "WebtoPDF/page.pdf")));
        // The primary app files folder is on no secondary storage, so no root is named.
        assertNull(StorageUtils.getStorageRootOf(context.getExternalFilesDir("external")));
    }
}
