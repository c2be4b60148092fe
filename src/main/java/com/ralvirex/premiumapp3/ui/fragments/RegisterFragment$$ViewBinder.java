/*
 * Binds the pager, page indicator, login screen layout and city image of a RegisterFragment in one
 * constructor and sets them back to null on unbind. Binding and unbinding pair one to one: a
 * second unbind throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomRelativeLayout;
import com.ralvirex.premiumapp3.ui.controls.LockableViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup checks the type too: a view at the pager id that is not a LockableViewPager
      // fails here, as does a missing id.
      target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", LockableViewPager.class);
      target.mIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
      target.mCustomRelativeLayout = finder.findRequiredViewAsType(source, R.id.loginScreen, "field 'mCustomRelativeLayout'", CustomRelativeLayout.class);
      target.imgCityImage = finder.findRequiredViewAsType(source, R.id.cityImage, "field 'imgCityImage'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPager = null;
      target.mIndicator = null;
      target.mCustomRelativeLayout = null;
      target.imgCityImage = null;

      // Dropping the target makes this binding spent, which the null check above turns into an
      // error on reuse.
      this.target = null;
    }
  }
}
