/*
 * Binds the two buttons of a VersionUpdate fragment. bind() finds each view in the source by id,
 * checks its type and stores it in the fragment's field; a missing view fails the bind. The
 * returned InnerUnbinder clears both fields again.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class VersionUpdate$$ViewBinder<T extends VersionUpdate> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VersionUpdate> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mBttUpdate = finder.findRequiredViewAsType(source, R.id.bttVersionUpdate, "field 'mBttUpdate'", CustomButton.class);
      target.mBttDismiss = finder.findRequiredViewAsType(source, R.id.bttVersionDismiss, "field 'mBttDismiss'", CustomButton.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind() nulls the target at its end, so a second call throws here rather than passing
      // unnoticed.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBttUpdate = null;
      target.mBttDismiss = null;

      this.target = null;
    }
  }
}
