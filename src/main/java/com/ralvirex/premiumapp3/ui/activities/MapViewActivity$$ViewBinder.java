/*
 * Connects MapViewActivity's annotated fields to the views in its layout and forwards drawer item
 * clicks to its handler. bind creates an InnerUnbinder whose constructor finds each required view
 * by id, casts it and assigns it to the target, and later reverses that work in unbind.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

/**
 * Butterknife view bindings for MapViewActivity.
 */

public class MapViewActivity$$ViewBinder<T extends MapViewActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MapViewActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the drawer list view so unbind can still remove its click listener after the target's
     * mDrawerList field has been set to null.
     */
    private View lstLeftDrawerView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mDrawerlayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerlayout'", DrawerLayout.class);
      // The lookup description names both the field and the click method, because one view serves
      // both, and the text appears if the required view is absent.
      View view = finder.findRequiredView(source, R.id.lstLeftDrawer, "field 'mDrawerList' and method 'onItemClickHandler'");
      target.mDrawerList = finder.castView(view, R.id.lstLeftDrawer, "field 'mDrawerList'");
      lstLeftDrawerView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
                AdapterView<?> p0,
                View p1,
                int p2,
                long p3
        ) {
          // Only the clicked row view and its position are passed on. The adapter view and the row
          // id are dropped.
          target.onItemClickHandler(p1, p2);
        }
      });
      target.mToolbar = finder.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'mToolbar'", Toolbar.class);
      target.mDimmerPanel = finder.findRequiredViewAsType(source, R.id.dimmerPanel, "field 'mDimmerPanel'", FrameLayout.class);
      target.mConnectivityUnAvailable = finder.findRequiredViewAsType(source, R.id.connectivityUnAvailable, "field 'mConnectivityUnAvailable'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDrawerlayout = null;
      target.mDrawerList = null;
      target.mToolbar = null;
      target.mDimmerPanel = null;
      target.mConnectivityUnAvailable = null;

      ((AdapterView<?>) lstLeftDrawerView).setOnItemClickListener(null);
      lstLeftDrawerView = null;

      // Clearing target last marks these bindings as released for the guard above.
      this.target = null;
    }
  }
}
