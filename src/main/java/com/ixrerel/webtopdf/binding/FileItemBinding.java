/*
 * Gives typed access to the views of one file row: a check box, a frame, an image and two text
 * views. The constructor maps them once through mapBindings into an array indexed by
 * sViewsWithIds, then casts each slot. No variables are bound, so the flag methods only report and
 * clear a pending rebind.
 */
package com.ixrerel.webtopdf.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerel.webtopdf.lite.R;

public class FileItemBinding
  extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * View id to array slot, with slot 0 kept for the root; five ids fill slots 1 to 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final CheckBox checkBox;
  public final FrameLayout frameLayout;
  public final ImageView ivFolderImage;
  /**
   * Starts with all bits set so hasPendingBindings is true before the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  private final RelativeLayout rootLayout;
  public final TextView tvFileName;
  public final TextView tvFileSize;
  
  static
  {
    sViewsWithIds.put(R.id.frameLayout, 1);
    sViewsWithIds.put(R.id.ivFolderImage, 2);
    sViewsWithIds.put(R.id.checkBox, 3);
    sViewsWithIds.put(R.id.tvFileName, 4);
    sViewsWithIds.put(R.id.tvFileSize, 5);
  }
  
  public FileItemBinding(DataBindingComponent bindingComponent, View view)
  {
    super(bindingComponent, view, 0);
    // 6 slots: the root plus the five ids above. The root stays private and is reached only
    // through this binding.
    Object[] objects = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
    this.checkBox = ((CheckBox)objects[3]);
    this.frameLayout = ((FrameLayout)objects[1]);
    this.ivFolderImage = ((ImageView)objects[2]);
    this.rootLayout = ((RelativeLayout)objects[0]);
    // Clears the root's tag so setRootTag can attach this binding to the view.
    this.rootLayout.setTag(null);
    this.tvFileName = ((TextView)objects[4]);
    this.tvFileSize = ((TextView)objects[5]);
    setRootTag(view);
    // Marks the binding dirty and requests a rebind for the first pass.
    invalidateAll();
  }
  
  public void invalidateAll()
  {
    synchronized (this)
    {
      // A single bit is enough because there is only one thing to invalidate.
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // True until executeBindings zeroes the flags.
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
      // Nothing is bound, so clearing the flags is the whole pass.
      this.mDirtyFlags = 0L;
      return;
    }
  }
}
