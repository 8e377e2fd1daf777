/*
 * Binds the settings screen: a root relative layout holding a coordinator layout, a toolbar, a
 * desktop-view switch, three spinners for orientation, colour and page size, a save button and an
 * ad view. mapBindings returns an array indexed by the slots in sViewsWithIds, and the constructor
 * casts each slot into a field. Since no variables are bound, the flag methods only track and
 * clear a pending rebind.
 */
package com.ixrerel.webtopdf.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.android.gms.ads.AdView;
import com.ixrerel.webtopdf.lite.R;

public class SettingsBinding
  extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Eight ids fill slots 1 to 8; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final AdView adView;
  public final FloatingActionButton fabSaveSettings;
  public final CoordinatorLayout mainContent;
  /**
   * All bits set so the binding reads as pending until its first executeBindings.
   */
  private long mDirtyFlags = -1L;
  private final RelativeLayout rootLayout;
  public final Spinner spColour;
  public final Spinner spOrientation;
  public final Spinner spPageSize;
  public final Switch switchDesktopView;
  public final Toolbar toolbar;
  
  static
  {
    sViewsWithIds.put(R.id.main_content, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.switchDesktopView, 3);
    sViewsWithIds.put(R.id.spOrientation, 4);
    sViewsWithIds.put(R.id.spColour, 5);
    sViewsWithIds.put(R.id.spPageSize, 6);
    sViewsWithIds.put(R.id.fabSaveSettings, 7);
    sViewsWithIds.put(R.id.adView, 8);
  }
  
  public SettingsBinding(DataBindingComponent bindingComponent, View view)
  {
    super(bindingComponent, view, 0);
    // 9 slots: the root plus eight ids. The root is kept private; callers use the other fields.
    Object[] objects = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
    this.adView = ((AdView)objects[8]);
    this.fabSaveSettings = ((FloatingActionButton)objects[7]);
    this.mainContent = ((CoordinatorLayout)objects[1]);
    this.rootLayout = ((RelativeLayout)objects[0]);
    // Clears the root tag before setRootTag records this binding on the view.
    this.rootLayout.setTag(null);
    this.spColour = ((Spinner)objects[5]);
    this.spOrientation = ((Spinner)objects[4]);
    this.spPageSize = ((Spinner)objects[6]);
    this.switchDesktopView = ((Switch)objects[3]);
    this.toolbar = ((Toolbar)objects[2]);
    setRootTag(view);
    // Marks dirty and schedules the first rebind.
    invalidateAll();
  }
  
  public void invalidateAll()
  {
    synchronized (this)
    {
      // One bit suffices; nothing finer is tracked.
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // Nonzero, including -1, means a rebind is still owed.
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      // With nothing bound, the pass only zeroes the flags.
      this.mDirtyFlags = 0L;
      return;
    }
  }
}
