/*
 * Lists the directory given by the "dirpath" extra, showing its subfolders first and then its PDF
 * files, each group sorted by name ignoring case, and lets the user select, delete, share or open
 * them. loadFiles fills the shared files list of FileItem, and the inner FileAdapter and its
 * holders read and change that list directly by position. The menu actions then work on the items
 * whose selected flag is set. On Android M and later, loading waits for storage permission, either
 * already held or granted later through onRequestPermissionsResult. Tapping a folder starts
 * another instance of this activity on that folder, and tapping a file opens it in an external
 * viewer.
 */
package com.ixrerel.webtopdf.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixrerel.webtopdf.binding.FileBrowserBinding;
import com.ixrerel.webtopdf.binding.FileItemBinding;
import com.ixrerel.webtopdf.lite.R;
import com.ixrerel.webtopdf.model.FileItem;
import com.ixrerel.webtopdf.storage.EventLogger;
import com.ixrerel.webtopdf.storage.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * This class is used to show all generated pdf files in the device. The class implements this behaviour by reading the storage directory
 * passed in the "dirpath" extra.
 */
public class ConvertedPDFActivity extends BaseActivity {

    /**
     * Data-bound layout that provides the toolbar, banner ad view, the RecyclerView and the "no
     * files" text.
     */
    private FileBrowserBinding binding;
    private String dirPath;
    /**
     * The single list shared by the activity and FileAdapter, where row positions are indexes into
     * it, so any code that removes or replaces entries must call notifyDataSetChanged afterwards.
     */
    private ArrayList<FileItem> files = new ArrayList<>();
    /**
     * Stays null until loadFiles finds at least one entry, which is why the menu actions check it
     * before working on the list.
     */
    private FileAdapter adapter;
    /**
     * Replaced with a new instance each time an interstitial is closed.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_converted_pdf);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The directory comes only from the launching intent here, and onRestoreInstanceState sets
        // it again after the activity is recreated.
        Bundle extras = getIntent().getExtras(); // Get saved state from bundle
        if (extras != null) {
            dirPath = extras.getString("dirpath");  // Get directory path
        }
        if ("lite".equalsIgnoreCase("lite")) {
            loadBannerAd();

            interstitialAd = createInterstitialAd();
            loadInterstitialAd();
        } else {
            binding.adView.setVisibility(View.GONE);
        }
        // Below M, storage permission is granted at install time, so files load at once; on M and
        // later they load here only when PermissionHelper.requestStoragePermission returns true,
        // and otherwise from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionHelper.requestStoragePermission(ConvertedPDFActivity.this)) {
                loadFiles();
            }
        } else {
            loadFiles();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saving the list keeps each item's selected flag across recreation, which works because
        // FileItem is Parcelable.
        savedInstanceState.putString("dirpath", dirPath);
        savedInstanceState.putParcelableArrayList("fileitems", files);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Always call the superclass so it can restore the view hierarchy

        // Restore state members from saved instance
        dirPath = savedInstanceState.getString("dirpath");
        // This replaces the list object, and the adapter still sees it because it reads the outer
        // files field on every call rather than keeping its own copy.
        files = savedInstanceState.getParcelableArrayList("fileitems");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_converted_pdf, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_selectall) {
            // Folders are marked too, even though their checkbox is hidden.
            for (int i = 0; i < files.size(); i++) {
                FileItem fItem = files.get(i);
                fItem.setSelected(true);
                files.set(i, fItem);
            }
            // The adapter is null when the last load found nothing to show.
            if (adapter != null)
                adapter.notifyDataSetChanged();
            return true;
        } else if (item.getItemId() == R.id.menu_delete_pdf) {
            if (adapter != null) {
                trackEvent("Delete PDF", new Bundle());
                deleteSelectedFiles();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_share_pdf) {
            if (adapter != null) {
                trackEvent("Share PDF", new Bundle());
                shareSelectedFiles();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is the main method do populate all files
     */
    private void loadFiles() {
        File directory = new File(dirPath);
        // An unreadable directory only raises an alert, and listing is still tried; a null result
        // from listFiles is handled below.
        if (!directory.canRead()) {
            showAlert("AccessError");
        }
        File[] filesArr = null;
        try {
            filesArr = directory.listFiles();
        } catch (Exception e) { // This is to show any unknown exception
            showAlert(e.getLocalizedMessage());
        }
        // File.listFiles returns null when the path is not a directory or cannot be listed, and
        // the screen then shows the empty message.
        if (filesArr == null) { // Directory could not be listed
            showAlert("UnknownError");
            binding.tvNoFiles.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing before the refill keeps a repeated load from adding duplicate entries.
        files.clear();

        // Whether each entry is a directory is compared first, so a folder "zeta" sorts before a
        // file "Alpha.pdf". Between two files, compareToIgnoreCase puts "A.pdf" before "b.pdf".
        Arrays.sort(filesArr, new Comparator<File>() { // Folders first, then sorting files according to name
            public int compare(File o1, File o2) {
                return compareFiles(o1, o2);
            }

            public int compareFiles(File f1, File f2) {
                if (f1.isDirectory() != f2.isDirectory())
                    return f1.isDirectory() ? -1 : 1;
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        });

        for (File file : filesArr) {
            if (!file.getName().startsWith(".")) {// Skip files starting with '.', which are hidden files

                FileItem fileInfo = new FileItem();
                fileInfo.setName(file.getName());
                fileInfo.setPath(file.getAbsolutePath());
                // The size is taken from File.length for every entry, then overwritten with
                // "Folder" for directories.
                fileInfo.setSize(formatFileSize(file.length()));

                if (file.isDirectory()) {
                    fileInfo.setIcon(R.drawable.ic_folder);
                    fileInfo.setSize("Folder");
                    fileInfo.setFolder(true);
                    files.add(fileInfo);
                } else {
                    String filename = file.getName();
                    // Splitting on a literal dot turns "report.final.pdf" into three parts, so the
                    // extension is "pdf". "README" gives one part and an extension of "?", and so
                    // does "name.", because split drops trailing empty strings.
                    String[] strFileName = filename.split("\\.");

                    fileInfo.setExtension((1 < strFileName.length) ? strFileName[strFileName.length - 1] : "?");
                    String strLowerCase = filename.toLowerCase();
                    // Only names ending in .pdf in any letter case are kept, and every other file
                    // is dropped.
                    if (strLowerCase.endsWith(".pdf") || strLowerCase.endsWith(".PDF")) {
                        fileInfo.setIcon(R.drawable.ic_share_white_24dp);
                        fileInfo.setFolder(false);
                        files.add(fileInfo);
                    }
                }

            }
        }
        // A new layout manager and adapter are built on every load that finds at least one entry.
        if (files != null && files.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            binding.rvDirectory.setLayoutManager(layoutManager);
            adapter = new FileAdapter(context);
            binding.rvDirectory.setAdapter(adapter);
            binding.tvNoFiles.setVisibility(View.GONE);
        } else {
            binding.tvNoFiles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is used to show user-friendly error when there is an exception or other unknown failures
     *
     * @param message The message will be shown to user
     */
    private void showAlert(String message) {
        // A null button listener leaves the button with only its default dismiss on tap.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.dialog_button_ok), null)
                .show();
    }

    /**
     * Loads the banner ad in the lite version, hides it otherwise.
     */
    private void loadBannerAd() {
        if ("lite".contains("lite")) {
            // Requests from the listed test devices receive test ads instead of live ones.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("CF15DCABB3B07D1FC7DB382C90BC10C0")
                    .build();
            binding.adView.loadAd(adRequest);
        } else {
            binding.adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled, and any other code is ignored.
        switch (requestCode) {
            case 2:
                // Files load only when both the first and the second result are granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    loadFiles();
                } else {
                    // When no rationale may be shown, the dialog's OK button opens the system app
                    // details screen for this package through a "package" URI.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // user won't be asked again, so point to the app settings
                        (new MaterialDialog.Builder(this)).title(R.string.permission_dialog_title).content(getResources().
                                getString(R.string.error_msg_storagepermission)).positiveText(R.string.dialog_button_ok)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                }).show();
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        // permission denied, ask again
                        (new MaterialDialog.Builder(this)).title(R.string.permission_dialog_title)
                                .content(getResources().getString(R.string.error_msg_storagepermission))
                                .positiveText(R.string.dialog_button_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                PermissionHelper.requestStoragePermission(context);
                            }
                        }).show();
                    }
                    // The denial is logged and tracked in both dialog cases, and also when neither
                    // dialog is shown.
                    EventLogger.logEvent("Permission denied", "Denied");
                    trackEvent("Permission Denied", new Bundle());
                }
                break;
        }
    }

    /**
     * Create instance of the interstitial add and attach the listener.
     *
     * @return instance of the InterstitialAd
     */
    private InterstitialAd createInterstitialAd() {
        // Each call builds a new instance, and its listener refers back to this activity.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // Set the ad listener to allow for the next interstitial ad to load when the viewer exits the current ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged, with no new request made.
                EventLogger.logEvent("Errorcode", " Code " + errorCode);
            }

            @Override
            public void onAdClosed() {
                trackEvent("Ad Closed", new Bundle());

                // Create and load the next interstitial ad.
                ConvertedPDFActivity.this.interstitialAd = createInterstitialAd();
                loadInterstitialAd();
                finish();
            }

            @Override
            public void a() {

            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        // Reads the interstitialAd field, so the result of createInterstitialAd must be stored in
        // that field first, as onCreate and onAdClosed do.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("CF15DCABB3B07D1FC7DB382C90BC10C0").build();
        interstitialAd.loadAd(adRequest);
    }

    private void deleteSelectedFiles() {
        // Nothing is deleted unless PermissionHelper.requestStoragePermission returns true.
        if (PermissionHelper.requestStoragePermission(context)) {
            // The loop runs backwards so that removing index i does not shift items it has not
            // visited yet. With selected items at 1 and 2, a forward loop would remove 1 and then
            // skip the item that moved into slot 1.
            for (int i = files.size() - 1; i >= 0; i--) {
                FileItem fItem = files.get(i);
                if (fItem.isSelected()) {
                    File file = new File(fItem.getPath());

                    // Entries whose file no longer exists, or whose delete fails, stay in the list
                    // and stay selected.
                    if (file.exists()) {
                        if (file.delete()) {
                            System.out.println("file Deleted :" + fItem.getPath());
                            files.remove(i);
                        } else {
                            System.out.println("file not Deleted :" + fItem.getPath());
                        }
                    }
                }
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // The message is shown after every pass that got past the permission check, whatever
            // the number of files removed.
            Snackbar.make(binding.getRoot(), context.getResources().getString(R.string.message_pdf_deleted), Snackbar.LENGTH_SHORT).show();
        }
    }

    private void shareSelectedFiles() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // The share text is made by inserting a link into the message_share_pdf format string.
        if ("lite".contains("lite"))
            intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getResources().getString(R.string.message_share_pdf), "https://goo.gl/gnCK2w"));
        else
            intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getResources().getString(R.string.message_share_pdf), "https://goo.gl/oigN4o"));

        ArrayList<Uri> uriList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            FileItem fItem = files.get(i);
            if (fItem.isSelected()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outFile = new File(fItem.getPath());
                    Uri outFileUri = FileProvider
                            .getUriForFile(context, context.getPackageName() + ".fileprovider",
                                    outFile);
                    uriList.add(outFileUri);
                } else {
                    uriList.add(Uri.parse("file://" + fItem.getPath()));
                }
            }
        }
        // If nothing is selected, the chooser still opens, with an empty stream list.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        intent.setType("application/pdf");
        startActivity(Intent.createChooser(intent, "Share PDF..."));
    }

    /**
     * Used to open generated pdf file
     * @param path - Absolute path of the pdf file
     */
    private void openPdf(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The read grant lets the viewer open the content URI, and NO_HISTORY keeps the
                // viewer activity off the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
                File newFile = new File(path);
                Log.e("Package Name","Name: "+getPackageName());
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);
                intent.setDataAndType(contentUri, "application/pdf");
            } else {
                intent.setDataAndType(Uri.parse("file://" + path), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Snackbar.make(binding.getRoot(), R.string.error_open_pdf, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Used to convert byte value to formatted string
     * @param size Byte size of the file
     * @return String formatted size
     */
    private static String formatFileSize(long size) {
        // For example, 1023 gives "1023 B", 1536 gives 1536/1024 = "1.5 KB", and 5242880 gives
        // "5.0 MB". 1024*1024*1024 still fits in an int, and String.format uses the default
        // locale, so the decimal separator may be a comma.
        if (size < 1024) {
            return String.format("%d B", size);
        } else if (size < (1024 * 1024)) {
            return String.format("%.1f KB", (float) size / 1024);
        } else if (size < (1024 * 1024 * 1024)) {
            return String.format("%.1f MB", ((float) size / 1024) / 1024);
        } else {
            return String.format("%.1f GB", ((float) size / 1024) / 1024 / 1024);
        }
    }

    /**
     * Inner class for recyclerview adapter
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ItemHolder> {
        private LayoutInflater inflater;
        private Context context;
        private FileItemBinding itemBinding;
        /**
         * Filled once in the constructor from each item's toString, so it does not follow later
         * changes to files.
         */
        private ArrayList<String> paths = new ArrayList<>();

        FileAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            for (int i = 0; i < files.size(); i++) {
                paths.add(files.get(i).toString());
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The field is overwritten on each inflate, while each holder keeps its own binding.
            itemBinding = DataBindingUtil.inflate(inflater,
                    R.layout.item_file_browser, parent, false);
            return new ItemHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            FileItemBinding binding = holder.getBinding();
            FileItem info = files.get(position);
            if (info.isFolder()) {
                binding.ivFolderImage.setImageResource(info.getIcon());
                binding.checkBox.setVisibility(View.GONE);
            } else {
                binding.checkBox.setVisibility(View.VISIBLE); // Show or hide checkbox
                // The listener is removed before setChecked, so restoring a recycled row's state
                // does not fire checkListener and write it into the list. It is attached again
                // afterwards.
                binding.checkBox.setOnCheckedChangeListener(null);
                binding.checkBox.setChecked(info.isSelected());
                binding.checkBox.setOnCheckedChangeListener(holder.checkListener);
            }
            binding.tvFileName.setText(info.getName());
            binding.tvFileSize.setText(info.getSize());
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
            private FileItemBinding binding;
            private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The holder's current adapter position is the index into files, because rows
                    // map one to one onto the list.
                    int pos = getAdapterPosition();
                    FileItem fItem = files.get(pos);
                    if (isChecked) {
                        fItem.setSelected(true);
                    } else {
                        fItem.setSelected(false);
                    }
                    files.set(pos, fItem);
                    // Rebinds every row, and onBindViewHolder then shows the new flag.
                    notifyDataSetChanged();
                }
            };

            ItemHolder(FileItemBinding itemBinding) {
                super(itemBinding.getRoot());
                this.binding = itemBinding;
                // Applies the binding at once, so the views are ready before the listeners are
                // attached.
                binding.executePendingBindings();
                binding.checkBox.setOnCheckedChangeListener(checkListener);
                binding.getRoot().setOnClickListener(this);
            }

            FileItemBinding getBinding() {
                return binding;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = getAdapterPosition();
                FileItem fItem = files.get(pos);
                if (isChecked) {
                    fItem.setSelected(true);
                } else {
                    fItem.setSelected(false);
                }
                files.set(pos, fItem);
                notifyDataSetChanged();
            }

            @Override
            public void onClick(View v) {
                // Folders open in a new instance of this activity, started through the adapter's
                // own context, and files go to openPdf.
                int pos = getAdapterPosition();
                FileItem fInfo = files.get(pos);
                if (fInfo.isFolder()) {
                    Intent viewIntent = new Intent(context, ConvertedPDFActivity.class);
                    viewIntent.putExtra("dirpath", fInfo.getPath());
                    viewIntent.putExtra("isFolderView", false);
                    context.startActivity(viewIntent);
                } else {
                    openPdf(fInfo.getPath());
                }
            }
        }
    }

}
