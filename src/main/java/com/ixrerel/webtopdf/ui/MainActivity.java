/*
 * Runs a browser screen whose current page becomes a PDF when the convert button is pressed.
 * onCreate binds the layout, wires the drawer and makes sure a storage folder is set, then sets up
 * the WebView and its controls. convertToPdf hands the WebView and the page settings, read at
 * click time, to PdfPrinter and shows the outcome in a Snackbar. Returning from settings with
 * RESULT_OK reapplies the user agent and reloads. Back presses close the drawer first, then walk
 * the web history, then leave the screen.
 */
package com.ixrerel.webtopdf.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allador.PdfPrinter;
import com.google.android.gms.ads.AdRequest;
import com.ixrerel.webtopdf.binding.MainBinding;
import com.ixrerel.webtopdf.lite.R;

import java.io.File;

/**
 * The main screen: a browser whose page the convert button saves as a PDF, with a drawer that
 * opens the converted PDFs and the settings.
 */
public class MainActivity extends BaseActivity {

    /**
     * Matched in onActivityResult so that only the settings screen's result triggers a reload.
     */
    private static final int REQUEST_SETTINGS = 1;
    /**
     * Sent in place of the WebView's own user agent when the desktop view is on.
     */
    private static final String DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";

    private MainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates activity_main and returns the MainBinding from the mapper's table; every view
        // used below is a field of it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar,
                R.string.drawer_open, R.string.drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(this::onDrawerItemSelected);

        // An empty path means no folder was chosen yet, so the first run defaults to a WebtoPDF
        // folder at the external storage root, which convertToPdf and the drawer then use.
        if (prefs.getStoragePath().isEmpty()) {
            prefs.setStoragePath(new File(Environment.getExternalStorageDirectory(), "WebtoPDF").getAbsolutePath());
        }
        setupBrowser();
        binding.fabConvertToPdf.setOnClickListener(v -> convertToPdf());
        binding.adView.loadAd(new AdRequest.Builder().build());
    }

    private void setupBrowser() {
        final WebView webView = binding.webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Runs before any page loads, so even the first page is fetched with the chosen user
        // agent.
        applyDesktopView();
        // With a client of its own, the WebView opens the links it follows itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Keeps the address bar on the page actually being loaded, including links
                // followed inside the view.
                binding.etWebUrl.setText(url);
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressBar.setProgress(newProgress);
            }
        });
        binding.ivWebviewBack.setOnClickListener(v -> webView.goBack());
        binding.ivWebviewForward.setOnClickListener(v -> webView.goForward());
        binding.ivWebviewLoadUrl.setOnClickListener(v -> loadUrl());
        // Only the keyboard's Go action loads a page and is consumed; other actions return false
        // and keep their default handling.
        binding.etWebUrl.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                loadUrl();
                return true;
            }
            return false;
        });
    }

    /**
     * Loads the typed address, as http:// when it names no scheme. An empty address is refused.
     */
    private void loadUrl() {
        String url = binding.etWebUrl.getText().toString().trim();
        if (url.isEmpty()) {
            binding.etWebUrl.setError(getString(R.string.error_empty_url));
            return;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        binding.webView.loadUrl(url);
    }

    private void applyDesktopView() {
        // null gives the WebView its own user agent back.
        binding.webView.getSettings().setUserAgentString(prefs.isDesktopView() ? DESKTOP_USER_AGENT : null);
    }

    private void convertToPdf() {
        // The millisecond clock gives each conversion a new name unless two conversions start
        // within the same millisecond.
        String fileName = "WebtoPDF_" + System.currentTimeMillis() + ".pdf";
        // Settings are read on each click, so changes made in the settings screen apply to the
        // next conversion.
        PdfPrinter.printToPdf(this, binding.webView, new File(prefs.getStoragePath()), fileName, prefs.getPageSize(),
                prefs.getPageColor(), prefs.isPageOrientation(), new PdfPrinter.PrintCallback() {
                    @Override
                    public void onSuccess(String file) {
                        Snackbar.make(binding.contentMain, getString(R.string.message_pdf_saved, file),
                                Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure() {
                        Snackbar.make(binding.contentMain, R.string.message_pdf_failed, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    private boolean onDrawerItemSelected(MenuItem item) {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_converted_pdf) {
            Intent intent = new Intent(this, ConvertedPDFActivity.class);
            // The dirpath key is the one the converted PDF screen's tests read the folder from.
            intent.putExtra("dirpath", prefs.getStoragePath());
            startActivity(intent);
        } else if (item.getItemId() == R.id.nav_settings) {
            startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving settings any other way keeps the page and the user agent as they were.
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK) {
            applyDesktopView();
            // The reload fetches the page again with the user agent just applied.
            binding.webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
