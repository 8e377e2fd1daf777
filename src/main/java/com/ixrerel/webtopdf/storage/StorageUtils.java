/*
 * Maps a filesystem File to a DocumentFile under one of the storage-access tree URIs saved in
 * AppSettings, for writing on secondary storage. getDocumentFile canonicalises the path and picks
 * the first saved URI whose mapped path, built by getTreeUriPath, is a prefix. getTreeUriPath
 * joins a volume path found by reflection on StorageManager with the path part of the tree
 * document id. If nothing matches, the first URI is used with the file's storage root from
 * getStorageRoots as the prefix. The remaining path segments are then walked from the tree root,
 * creating folders or a file as the flags allow.
 */
package com.ixrerel.webtopdf.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.ixrerel.webtopdf.WebtoPDFApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class StorageUtils {
    // Roots of the secondary external storages, derived from the app's external files dirs.
    private static String[] getStorageRoots() {
            List<String> roots = new ArrayList<String>();
            // One entry per volume; the primary volume's dir equals getExternalFilesDir and is
            // skipped, as are null entries for unavailable volumes.
            for (File file : WebtoPDFApplication.getAppContext().getExternalFilesDirs("external")) {
                if (file != null && !file.equals(WebtoPDFApplication.getAppContext().getExternalFilesDir("external"))) {
                    // The root is everything before "/Android/data":
                    // "/storage/X/Android/data/pkg/files/external" gives "/storage/X".
                    int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                    if (index < 0) {
                        Log.w("WebtoPDFApplication", "Unexpected external file dir: " + file.getAbsolutePath());
                    } else {
                        String path = file.getAbsolutePath().substring(0, index);
                        try {
                            path = new File(path).getCanonicalPath();
                        } catch (IOException e) {
                            // Keep non-canonical path.
                        }
                        roots.add(path);
                    }
                }
            }
            return roots.toArray(new String[roots.size()]);
    }

    public static String getStorageRootOf(File path) {
        String[] roots = getStorageRoots();
        try {
            for (String root : roots) {
                // Adding a separator to both sides stops prefix matches on siblings: root
                // "/storage/AB" does not match "/storage/ABC/f.pdf".
                if ((path.getCanonicalPath() + File.separator).startsWith(root + File.separator)) {
                    return root;
                }
            }
            // Null when the file lies on the primary volume or on no listed root; a
            // canonicalisation error also gives null.
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    // Walks down from the matching tree URI, creating missing parts where allowed.
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, boolean createDirectories) {
        Uri[] internalUris = AppSettings.getInternalUris();
        // With no saved tree URI there is nothing to resolve against.
        if (internalUris.length == 0) {
            return null;
        }

        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }

        String prefixPath = null;
        int uriIndex = 0;
        Uri selectedUri = null;
        // Stops at the first URI whose tree path is a whole-segment prefix of the file's path;
        // URIs whose volume cannot be mapped are passed over.
        for (; prefixPath == null && uriIndex < internalUris.length; uriIndex++) {
            String uriTreePath = getTreeUriPath(internalUris[uriIndex]);
            if (uriTreePath != null && (canonicalPath + File.separator).startsWith(uriTreePath + File.separator)) {
                selectedUri = internalUris[uriIndex];
                prefixPath = uriTreePath;
            }
        }

        if (prefixPath == null) {
            // Fallback: the first saved URI, with the file's storage root as the prefix to strip.
            selectedUri = internalUris[0];
            prefixPath = getStorageRootOf(file);
        }

        if (prefixPath == null) {
            return null;
        }

        // The separator after the prefix is skipped: prefix "/storage/X" and path
        // "/storage/X/a/b.pdf" give ["a", "b.pdf"]. The prefix's own folder gives no parts.
        String relativePath = canonicalPath.substring(prefixPath.length());
        String[] parts = relativePath.isEmpty() ? new String[0] : relativePath.substring(1).split("\\/");
        // Starts the walk at the tree's root document.
        DocumentFile documentFile = DocumentFile.fromTreeUri(WebtoPDFApplication.getAppContext(), selectedUri);
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = documentFile.findFile(parts[i]);
            if (nextDocument == null) {
                // Missing folders along the way are created only when createDirectories is true;
                // the last segment is created whatever that flag is, as a folder or a file by
                // isDirectory.
                if (i < parts.length - 1) {
                    if (!createDirectories) {
                        return null;
                    }
                    documentFile = documentFile.createDirectory(parts[i]);
                } else if (isDirectory) {
                    documentFile = documentFile.createDirectory(parts[i]);
                } else {
                    // For parts ["a", "b.pdf"] with neither present and createDirectories true,
                    // folder "a" is created, then file "b.pdf" inside it with the MIME type given
                    // as "pdf".
                    documentFile = documentFile.createFile("pdf", parts[i]);
                }
            } else {
                documentFile = nextDocument;
            }
        }
        // With no parts, this is the tree root itself.
        return documentFile;
    }

    /**
     * Maps a tree URI to a filesystem path, or to null when its volume is unknown.
     */
    private static String getTreeUriPath(Uri uri) {
        if (uri == null) {
            return null;
        }

        // The volume id is the text before ":" in the tree document id.
        String volumePath = getVolumePathForUuid(getTreeVolumeId(uri));
        if (volumePath == null) {
            return null;
        }
        // Trailing separators are stripped so that getDocumentFile skips just the separator after
        // the prefix.
        if (volumePath.endsWith(File.separator)) {
            volumePath = volumePath.substring(0, volumePath.length() - 1);
        }

        String treeRelativePath = getTreeRelativePath(uri);
        if (treeRelativePath.endsWith(File.separator)) {
            treeRelativePath = treeRelativePath.substring(0, treeRelativePath.length() - 1);
        }

        // For volume "/storage/X" and relative "Docs/": "Docs" gives "/storage/X/Docs". A relative
        // part of "/" strips to empty and gives just the volume path.
        if (treeRelativePath.length() > 0) {
            if (treeRelativePath.startsWith(File.separator)) {
                return volumePath + treeRelativePath;
            } else {
                return volumePath + File.separator + treeRelativePath;
            }
        }
        return volumePath;
    }

    private static String getVolumePathForUuid(String uuid) {
        // Below Lollipop no volume is mapped, so getDocumentFile falls back to the storage root.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        try {
            final StorageManager storageManager = (StorageManager) WebtoPDFApplication.getAppContext().getSystemService(Context.STORAGE_SERVICE);
            // StorageManager.getVolumeList and the StorageVolume getters are reached by
            // reflection; any failure, from a missing method to a bad cast, ends in the catch and
            // returns null.
            final Class<?> storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getUuid = storageVolumeClass.getMethod("getUuid");
            Method getPath = storageVolumeClass.getMethod("getPath");
            Method isPrimary = storageVolumeClass.getMethod("isPrimary");

            final Object result = getVolumeList.invoke(storageManager);

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                final Object storageVolumeElement = Array.get(result, i);
                final String uuidTemp = (String) getUuid.invoke(storageVolumeElement);
                final Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);

                // The id "primary" selects the primary volume whatever its UUID returns; any other
                // id must equal a volume's UUID.
                if (primary && "primary".equals(uuid)) {
                    return (String) getPath.invoke(storageVolumeElement);
                }
                if (uuidTemp != null && uuidTemp.equals(uuid)) {
                    return (String) getPath.invoke(storageVolumeElement);
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String getTreeVolumeId(Uri treeUri) {
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":");
        // split drops trailing empty strings, so an id of only colons yields an empty array and
        // null.
        if (split.length > 0) {
            return split[0];
        }
        return null;
    }

    private static String getTreeRelativePath(Uri treeUri) {
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":");
        // An id without a second part maps to "/", which getTreeUriPath reduces to the bare volume
        // path.
        if (split.length >= 2 && split[1] != null) {
            return split[1];
        }
        return File.separator;
    }
}
