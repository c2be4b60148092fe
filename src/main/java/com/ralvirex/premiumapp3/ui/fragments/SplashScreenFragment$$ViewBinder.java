/*
 * Binds the splash screen fragment's layout views to its public fields, and later clears them.
 * bind() builds an InnerUnbinder whose constructor looks up each required view by id in the source
 * and stores it on the target. unbind() nulls the same six fields and then drops the target, so it
 * works only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

public class SplashScreenFragment$$ViewBinder<T extends com.ralvirex.premiumapp3.ui.fragments.SplashScreenFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.ralvirex.premiumapp3.ui.fragments.SplashScreenFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // ButterKnife's findRequiredView calls fail when the id is absent from the source, rather
      // than leaving the field null; the string names the field in that error.
      target.mSplashScreenScreenView = finder.findRequiredViewAsType(source, R.id.splashScreen, "field 'mSplashScreenScreenView'", RelativeLayout.class);
      target.progress_20_40 = finder.findRequiredView(source, R.id.dot20, "field 'progress_20_40'");
      target.progress_41_60 = finder.findRequiredView(source, R.id.dot21_40, "field 'progress_41_60'");
      target.progress_61_80 = finder.findRequiredView(source, R.id.dot41_60, "field 'progress_61_80'");
      target.progress_81_99 = finder.findRequiredView(source, R.id.dot61_80, "field 'progress_81_99'");
      target.progress_100 = finder.findRequiredView(source, R.id.dot81_100, "field 'progress_100'");
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind() finds the target already null and throws, instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mSplashScreenScreenView = null;
      target.progress_20_40 = null;
      target.progress_41_60 = null;
      target.progress_61_80 = null;
      target.progress_81_99 = null;
      target.progress_100 = null;

      this.target = null;
    }
  }
}
