/*
 * Shows the app's page settings (desktop view, page orientation, page colour and page size) filled
 * in from AppSettings, and writes all four back when the save button is pressed, then finishes
 * with RESULT_OK. prefs must be assigned in onCreate before setupViews reads it.
 */
package com.ixrerel.webtopdf.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.android.gms.ads.AdRequest;
import com.ixrerel.webtopdf.binding.SettingsBinding;
import com.ixrerel.webtopdf.lite.R;
import com.ixrerel.webtopdf.storage.AppSettings;
import com.allador.PaperSize;

import java.util.Arrays;
import java.util.List;

/**
 * It is used to show different settings option for the app.
 */
public class SettingsActivity extends BaseActivity {

    private SettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before setupViews, which reads every stored value from prefs.
        prefs = new AppSettings(getApplicationContext());

        if ("lite".equalsIgnoreCase("lite")) {
            loadBannerAd();
        } else {
            binding.adView.setVisibility(View.GONE);
        }
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    * This method is used to show all controls and setup the value accordingly.
    */
    private void setupViews(){
        binding.switchDesktopView.setChecked(prefs.isDesktopView());

        List<String> orientationList= Arrays.asList(getResources().getStringArray(R.array.orientation_type));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner,orientationList );
        dataAdapter.setDropDownViewResource(R.layout.item_spinner);
        binding.spOrientation.setAdapter(dataAdapter);
        // A stored orientation of true selects position 0 and false selects position 1. Saving
        // maps position 0 back to true, so the order of the orientation_type array decides which
        // label means true.
        binding.spOrientation.setSelection((!prefs.isPageOrientation()) ? 1 : 0);

        List<String> colourList= Arrays.asList(getResources().getStringArray(R.array.colour_type));
        ArrayAdapter<String> colourAdapter= new ArrayAdapter<String>(this, R.layout.item_spinner, colourList);
        colourAdapter.setDropDownViewResource(R.layout.item_spinner);
        binding.spColour.setAdapter(colourAdapter);
        // The stored colour is matched against the array entries by exact text, which works
        // because saving stores the selected item's displayed text.
        int currentIndex=colourList.indexOf(prefs.getPageColor());
        binding.spColour.setSelection(currentIndex);

        // Page sizes use the same text round trip, with PaperSize.getSizeNames supplying both the
        // entries shown and the values saved.
        List<String> pageSizeList= PaperSize.getSizeNames();
        ArrayAdapter<String> pageSizeAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, pageSizeList);
        pageSizeAdapter.setDropDownViewResource(R.layout.item_spinner);
        binding.spPageSize.setAdapter(pageSizeAdapter);
        currentIndex=pageSizeList.indexOf(prefs.getPageSize());
        binding.spPageSize.setSelection(currentIndex);
        binding.fabSaveSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four values are written on every save, whether or not they changed.
                prefs.setDesktopView(binding.switchDesktopView.isChecked());
                prefs.setPageColor(binding.spColour.getSelectedItem().toString());
                prefs.setPageSize(binding.spPageSize.getSelectedItem().toString());
                prefs.setPageOrientation(binding.spOrientation.getSelectedItemPosition() == 0);
                // The caller receives RESULT_OK with no data before the screen closes.
                setResult(RESULT_OK, null);
                finish();
            }
        });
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
}
