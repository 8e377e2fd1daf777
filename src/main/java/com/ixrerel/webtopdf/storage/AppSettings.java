/*
 * Stores the user's PDF and browsing options in a private preferences file named "WebtoPDF". Each
 * getter supplies a default when the key is absent, and each setter writes through one shared
 * editor and commits at once. The static getInternalUris instead reads tree URIs from the app's
 * default preferences through the application context, so it needs no instance and reads a
 * different store from the instance methods.
 */
package com.ixrerel.webtopdf.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ixrerel.webtopdf.WebtoPDFApplication;
import com.ixrerel.webtopdf.lite.R;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {
	private final SharedPreferences prefs;
	/**
	 * One editor is reused by all setters; commit writes synchronously before the setter returns,
	 * and its boolean result is ignored.
	 */
	private final SharedPreferences.Editor prefsEditor;
	private final int placeholder = 0;
	private final Context context;

	public AppSettings(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("WebtoPDF", Context.MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();
	}

	public void setStoragePath(String storagePath) {
		this.prefsEditor.putString("storage_path", storagePath);
        this.prefsEditor.commit();
	}

	public String getPageSize() {
		// "ISO_A4" is returned when no page size has been saved.
		return this.prefs.getString("page_size", "ISO_A4");
	}

	public void setPageSize(String pageSize) {
		this.prefsEditor.putString("page_size", pageSize);
		this.prefsEditor.commit();
	}

	public boolean isPageOrientation() {
		// Defaults to true; what true means is left to the callers.
		return this.prefs.getBoolean("page_orientation", true);
	}

	public void setPageOrientation(boolean pageOrientation) {
		this.prefsEditor.putBoolean("page_orientation", pageOrientation);
		this.prefsEditor.commit();
	}

	public boolean isDesktopView() {
		// Desktop view is off until set.
		return this.prefs.getBoolean("is_desktopview", false);
	}

	public void setDesktopView(boolean isDesktopView) {
		this.prefsEditor.putBoolean("is_desktopview", isDesktopView);
		this.prefsEditor.commit();
	}

	public String getPageColor() {
		// "Colour" is the default page colour.
		return this.prefs.getString("page_color", "Colour");
	}

	public void setPageColor(String pageColor) {
		this.prefsEditor.putString("page_color", pageColor);
		this.prefsEditor.commit();
	}

	public String getStoragePath() {
		// An empty string means no path has been saved.
		return this.prefs.getString("storage_path", "");
	}

	public void setLicenseValid(boolean isValid) {
		this.prefsEditor.putBoolean("is_license_valid", isValid);
        this.prefsEditor.commit();
	}

	public boolean isLicenseValid() {
		// False until setLicenseValid(true) is committed.
		return this.prefs.getBoolean("is_license_valid", false);
	}

	/**
	 * Returns the photos URI first, then the input URI; unset keys are skipped, so the array holds
	 * zero, one or two entries. StorageUtils.getDocumentFile uses entry 0 as its fallback tree.
	 */
	public static Uri[] getInternalUris() {
		List<Uri> list = new ArrayList<>();
		Uri photoUri = getUriPreference(R.string.key_internal_uri_extsdcard_photos);
		if (photoUri != null) {
			list.add(photoUri);
		}

		Uri inputUri = getUriPreference(R.string.key_internal_uri_extsdcard_input);
		if (inputUri != null) {
			list.add(inputUri);
		}

		return list.toArray(new Uri[list.size()]);
	}

	private static Uri getUriPreference(int id) {
		// The key is the text of the string resource, looked up in the default preferences rather
		// than the "WebtoPDF" file; an absent key gives null.
		String uri = getDefaultPreferences().getString(WebtoPDFApplication.getAppContext().getString(id), null);
		if (uri == null) {
			return null;
		}
		return Uri.parse(uri);
	}

	private static SharedPreferences getDefaultPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(WebtoPDFApplication.getAppContext());
	}
}
