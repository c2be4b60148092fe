/*
 * Wires the views of a LandingPageFragment layout into its public fields and sends clicks on the
 * login and register buttons to its onClickHandler. The InnerUnbinder looks everything up through
 * the Finder in its constructor and keeps the two clickable views so that unbind can detach their
 * listeners; a second unbind throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class LandingPageFragment$$ViewBinder<T extends LandingPageFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LandingPageFragment> implements Unbinder {
    protected T target;

    private View bttLoginView;

    private View bttRegisterView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The screen view and the image get no listener; findRequiredViewAsType also checks that the
      // image is an ImageView.
      target.mScreenView = finder.findRequiredView(source, R.id.landingPage, "field 'mScreenView'");
      target.imgCityImage = finder.findRequiredViewAsType(source, R.id.cityImage, "field 'imgCityImage'", ImageView.class);
      View view;
      view = finder.findRequiredView(source, R.id.bttLogin, "field 'mBttLogin' and method 'onClickHandler'");
      target.mBttLogin = (CustomButton) finder.castView(view, R.id.bttLogin, "field 'mBttLogin'");
      bttLoginView = view;
      // The debouncing listener lets rapid repeat taps reach onClickHandler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttRegister, "field 'mBttRegister' and method 'onClickHandler'");
      target.mBttRegister = (CustomButton) finder.castView(view, R.id.bttRegister, "field 'mBttRegister'");
      bttRegisterView = view;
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
      // Second-unbind guard: the view fields below are already null after the first call.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.mScreenView = null;
      target.imgCityImage = null;
      target.mBttLogin = null;
      target.mBttRegister = null;

      // Detaching the listener frees the anonymous listener that holds the fragment.
      bttLoginView.setOnClickListener(null);
      bttLoginView = null;
      bttRegisterView.setOnClickListener(null);
      bttRegisterView = null;

      this.target = null;
    }
  }
}
