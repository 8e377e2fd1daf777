/*
 * Binds the main screen's views: a drawer layout at the root, a toolbar, a URL bar with back,
 * forward and load controls, a web view with a progress bar, a convert button, an ad view and a
 * navigation view. mapBindings walks the inflated view once and returns an array indexed by the
 * slot numbers registered in sViewsWithIds, and the constructor casts each slot into a public
 * field. The same dirty-flag cycle as the other bindings applies: construction invalidates, a
 * rebind is requested, and executeBindings only zeroes the flag because no expressions are bound.
 */
package com.ixrerel.webtopdf.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.ixrerel.webtopdf.lite.R;

public class MainBinding
  extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Twelve ids map to slots 1 to 12; slot 0 is the root drawer layout, which needs no entry. A
   * field's slot must match the number given here, or the cast in the constructor gets the wrong
   * view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final AdView adView;
  public final RelativeLayout contentMain;
  public final DrawerLayout drawerLayout;
  public final EditText etWebUrl;
  public final FloatingActionButton fabConvertToPdf;
  public final AppCompatImageButton ivWebviewBack;
  public final AppCompatImageButton ivWebviewForward;
  public final AppCompatImageView ivWebviewLoadUrl;
  /**
   * -1 means every bit is dirty, so the binding counts as pending from construction.
   */
  private long mDirtyFlags = -1L;
  public final NavigationView navView;
  public final ProgressBar progressBar;
  public final RelativeLayout rlUrlView;
  public final Toolbar toolbar;
  public final WebView webView;
  
  static
  {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.content_main, 2);
    sViewsWithIds.put(R.id.rlURLView, 3);
    sViewsWithIds.put(R.id.ivWebviewBack, 4);
    sViewsWithIds.put(R.id.ivWebviewForward, 5);
    sViewsWithIds.put(R.id.etWebURL, 6);
    sViewsWithIds.put(R.id.ivWebviewLoadURL, 7);
    sViewsWithIds.put(R.id.webView, 8);
    sViewsWithIds.put(R.id.progressBar, 9);
    sViewsWithIds.put(R.id.fabConvertToPDF, 10);
    sViewsWithIds.put(R.id.adView, 11);
    sViewsWithIds.put(R.id.nav_view, 12);
  }
  
  public MainBinding(DataBindingComponent bindingComponent, View view)
  {
    super(bindingComponent, view, 0);
    // 13 slots cover the root and the twelve registered ids; the count must grow if an id is
    // added.
    Object[] objects = mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds);
    this.adView = ((AdView)objects[11]);
    this.contentMain = ((RelativeLayout)objects[2]);
    this.drawerLayout = ((DrawerLayout)objects[0]);
    // The drawer layout is the root, so it is the view whose tag is cleared before setRootTag
    // stores this binding.
    this.drawerLayout.setTag(null);
    this.etWebUrl = ((EditText)objects[6]);
    this.fabConvertToPdf = ((FloatingActionButton)objects[10]);
    this.ivWebviewBack = ((AppCompatImageButton)objects[4]);
    this.ivWebviewForward = ((AppCompatImageButton)objects[5]);
    this.ivWebviewLoadUrl = ((AppCompatImageView)objects[7]);
    this.navView = ((NavigationView)objects[12]);
    this.progressBar = ((ProgressBar)objects[9]);
    this.rlUrlView = ((RelativeLayout)objects[3]);
    this.toolbar = ((Toolbar)objects[1]);
    this.webView = ((WebView)objects[8]);
    setRootTag(view);
    // Sets the flag and asks for a rebind so that executeBindings runs once after construction.
    invalidateAll();
  }
  
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Only bit 1 is used, since there are no variables to track one by one.
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // Reports true for the initial -1 and after invalidateAll, false after executeBindings.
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
      // No expressions exist, so this pass just marks the binding clean.
      this.mDirtyFlags = 0L;
      return;
    }
  }
}
