/*
 * Binds the backdrop view of an EditAddressFragment and clears it again on unbind, once per
 * binding.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

public class EditAddressFragment$$ViewBinder<T extends EditAddressFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EditAddressFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Required: a layout without editAddressBackdrop fails here. Any view type is accepted,
      // since the field is a plain View.
      target.mBackdrop = finder.findRequiredView(source, R.id.editAddressBackdrop, "field 'mBackdrop'");
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After unbind mBackdrop is null, which the fragment's back handler checks before fading.
      target.mBackdrop = null;

      this.target = null;
    }
  }
}
