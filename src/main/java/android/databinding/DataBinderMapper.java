/*
 * Picks the generated binding class for an inflated layout by comparing its resource id against
 * each known layout in turn, then builds that binding over the given view and passes the binding
 * component through unchanged. A layout needs its own branch here to get a binding, and
 * DataBindingUtil relies on this table for every screen and list row.
 */
package android.databinding;

import android.view.View;

import com.ixrerel.webtopdf.binding.FileBrowserBinding;
import com.ixrerel.webtopdf.binding.FileItemBinding;
import com.ixrerel.webtopdf.binding.MainBinding;
import com.ixrerel.webtopdf.binding.SettingsBinding;
import com.ixrerel.webtopdf.lite.R;

/**
 * The app's table of layouts and their bindings, which DataBindingUtil reads. Null for a layout
 * that has no binding.
 */
class DataBinderMapper {

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return new MainBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_settings) {
            return new SettingsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_converted_pdf) {
            return new FileBrowserBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_file_browser) {
            return new FileItemBinding(bindingComponent, view);
        }
        return null;
    }
}
