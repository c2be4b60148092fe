/*
 * Wires the about screen. It binds the version text and the three buttons to the fragment's
 * fields, sends each button's clicks to the fragment's onClickHandler, and fills the screen title
 * from resources. unbind later clears those fields and listeners, and it can run only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The resources come from the source's context and are used only for the title string at the
    // end of the constructor.
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends AboutFragment> implements Unbinder {
    protected T target;

    /**
     * The button views are kept here, apart from the fragment's fields, so unbind can still detach
     * their listeners after it has nulled those fields.
     */
    private View mBttCallView;

    private View mBttTermsView;

    private View mBttPrivacyView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      target.mTxtVersion = finder.findRequiredViewAsType(source, R.id.txtAboutVersion, "field 'mTxtVersion'", TextView.class);
      // The view is first found untyped, so the same view gets both the typed field, through
      // castView, and the click listener. The message names both, so a missing id reports what
      // needed it.
      view = finder.findRequiredView(source, R.id.bttAboutCall, "field 'mBttCall' and method 'onClickHandler'");
      target.mBttCall = finder.castView(view, R.id.bttAboutCall, "field 'mBttCall'");
      mBttCallView = view;
      // The debouncing listener collapses rapid repeated taps before they reach onClickHandler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttAboutTerms, "field 'mBttTerms' and method 'onClickHandler'");
      target.mBttTerms = finder.castView(view, R.id.bttAboutTerms, "field 'mBttTerms'");
      mBttTermsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttAboutPrivacy, "field 'mBttPrivacy' and method 'onClickHandler'");
      target.mBttPrivacy = finder.castView(view, R.id.bttAboutPrivacy, "field 'mBttPrivacy'");
      mBttPrivacyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      target.SCREEN_TITLE = res.getString(R.string.about_screen_title);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTxtVersion = null;
      target.mBttCall = null;
      target.mBttTerms = null;
      target.mBttPrivacy = null;

      // The listeners are removed before the saved views are dropped, so the buttons can no longer
      // call into a fragment that is unbound.
      mBttCallView.setOnClickListener(null);
      mBttCallView = null;
      mBttTermsView.setOnClickListener(null);
      mBttTermsView = null;
      mBttPrivacyView.setOnClickListener(null);
      mBttPrivacyView = null;

      this.target = null;
    }
  }
}
