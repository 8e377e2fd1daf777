/*
 * Holds typed references to the views of a layout that binds no variables. The base class's
 * mapBindings fills an array whose slots are the numbers in sViewsWithIds, and the constructor
 * casts each slot into its field. The dirty-flag methods only track whether a rebind is pending,
 * since executeBindings has nothing to apply.
 */
package com.ixrerel.webtopdf.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ixrerel.webtopdf.lite.R;

public class FileBrowserBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is reserved for the
     * root, so the ids use slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final AdView adView;
    /**
     * -1 sets every bit, so a new binding reports pending work until executeBindings clears it.
     */
    private long mDirtyFlags = -1;
    public final RelativeLayout rootLayout;
    public final RecyclerView rvDirectory;
    public final Toolbar toolbar;
    public final TextView tvNoFiles;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.rvDirectory, 2);
        sViewsWithIds.put(R.id.tvNoFiles, 3);
        sViewsWithIds.put(R.id.adView, 4);
    }

    public FileBrowserBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // 5 is the slot count: the root plus the four registered ids.
        Object[] objects = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) objects[0];
        // The root's tag is cleared before setRootTag stores this binding on the view.
        this.rootLayout.setTag(null);
        this.adView = (AdView) objects[4];
        this.rvDirectory = (RecyclerView) objects[2];
        this.toolbar = (Toolbar) objects[1];
        this.tvNoFiles = (TextView) objects[3];
        setRootTag(view);
        // Sets the flag and schedules a rebind so executeBindings runs at least once.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables or expressions to evaluate, binding only resets the flags.
            this.mDirtyFlags = 0;
        }
    }
}
