/*
 * Binds the my-location button into a MyLocation fragment and sends its debounced clicks to
 * onClickHandler. unbind clears the field and the listener, and it may run only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class MyLocation$$ViewBinder<T extends com.ralvirex.premiumapp3.ui.fragments.MyLocation> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.ralvirex.premiumapp3.ui.fragments.MyLocation> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the listener after the target's field has already been
     * cleared.
     */
    private View view2131689896;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.bttMyLocation, "field 'bttMyLocation' and method 'onClickHandler'");
      target.bttMyLocation = finder.castView(view, R.id.bttMyLocation, "field 'bttMyLocation'");
      view2131689896 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bttMyLocation = null;

      view2131689896.setOnClickListener(null);
      view2131689896 = null;

      this.target = null;
    }
  }
}
