/*
 * Wires a ThreeDSecureFragment to its inflated views and string resources, and tears that wiring
 * down again. bind creates an InnerUnbinder. Its constructor looks up the root layout, the WebView
 * and the continue button, casts the button, and attaches a debounced click listener that calls
 * onContinue_Click. It also copies four strings from resources. unbind must follow bind and may
 * run only once; it nulls the view fields and detaches the listener.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class ThreeDSecureFragment$$ViewBinder<T extends ThreeDSecureFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends ThreeDSecureFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still detach the click listener after target.bttContinue has been nulled.
     */
    private View bttContinueView;

    protected InnerUnbinder(T target, Finder finder, Object source, Resources res) {
      this.target = target;

      target.mRootView = finder.findRequiredView(source, R.id.rl3DSecureScreen, "field 'mRootView'");
      target.wv3DSecurePage = finder.findRequiredViewAsType(source, R.id.wv3DSecurePage, "field 'wv3DSecurePage'", WebView.class);
      View view;
      view = finder.findRequiredView(source, R.id.bttContinue, "field 'bttContinue' and method 'onContinue_Click'");
      target.bttContinue = finder.<CustomButton>castView(view, R.id.bttContinue, "field 'bttContinue'");
      bttContinueView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onContinue_Click(p0);
        }
      });
      // SCREEN_TITLE and DIALOGUE_TITLE are read from the same resource, so both hold the same
      // text.
      target.SCREEN_TITLE = res.getString(R.string.three_d_secure_title);
      target.DIALOGUE_TITLE = res.getString(R.string.three_d_secure_title);
      target.AUTHORISATION_FAILED = res.getString(R.string.three_d_secure_authorisation_failed_message);
      target.DIALOGUE_CLOSE = res.getString(R.string.three_d_secure_dialogue_close);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the views and the listener are released; the string fields keep their values.
      target.mRootView = null;
      target.wv3DSecurePage = null;
      target.bttContinue = null;

      bttContinueView.setOnClickListener(null);
      bttContinueView = null;

      this.target = null;
    }
  }
}
