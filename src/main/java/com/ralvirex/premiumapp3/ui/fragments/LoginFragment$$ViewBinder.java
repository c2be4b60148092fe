/*
 * Binds the login layout's views into a LoginFragment's public fields and routes clicks on the
 * sign-in and forgotten-password views to its onClickHandler, then undoes all of it on unbind.
 * bind creates an InnerUnbinder whose constructor does every lookup against the given source. That
 * same object is returned as the Unbinder, so it holds the target and both clickable views until
 * unbind clears them. unbind may run only once; a second call throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class LoginFragment$$ViewBinder<T extends com.ralvirex.premiumapp3.ui.fragments.LoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a new InnerUnbinder, so every bind yields its own Unbinder tied to that one
    // target.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.ralvirex.premiumapp3.ui.fragments.LoginFragment> implements Unbinder {
    protected T target;

    /**
     * The two view fields keep the clickable views so that unbind can detach their listeners after
     * the target's own fields have already been nulled.
     */
    private View view2131689895;

    private View view2131689894;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is not found in source; the quoted text names the
      // field and method in that error message.
      target.mCustomRelativeLayout = finder.findRequiredView(source, R.id.loginScreen, "field 'mCustomRelativeLayout'");
      target.imgCityImage = finder.findRequiredViewAsType(source, R.id.cityImage, "field 'imgCityImage'", ImageView.class);
      target.mTxtEmailAddress = finder.findRequiredViewAsType(source, R.id.txtEmailAddress, "field 'mTxtEmailAddress'", CustomAutoCompleteTextView.class);
      target.mTxtPassword = finder.findRequiredViewAsType(source, R.id.txtPassword, "field 'mTxtPassword'", EditText.class);
      // The view is looked up once as a plain View, then cast for the target field and also kept
      // here for listener removal.
      view = finder.findRequiredView(source, R.id.bttSignInButton, "field 'mBttSignInButton' and method 'onClickHandler'");
      target.mBttSignInButton = finder.castView(view, R.id.bttSignInButton, "field 'mBttSignInButton'");
      view2131689895 = view;
      // DebouncingOnClickListener ignores further debounced clicks until a posted reset runs,
      // which keeps a quick double tap from reaching onClickHandler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.txtForgottenPassword, "field 'mTxtForgottonPassword' and method 'onClickHandler'");
      target.mTxtForgottonPassword = finder.castView(view, R.id.txtForgottenPassword, "field 'mTxtForgottonPassword'");
      view2131689894 = view;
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
      // A null target marks an Unbinder that has already been used, which is why a second unbind
      // throws instead of silently passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCustomRelativeLayout = null;
      target.imgCityImage = null;
      target.mTxtEmailAddress = null;
      target.mTxtPassword = null;
      target.mBttSignInButton = null;
      target.mTxtForgottonPassword = null;

      // Listeners are cleared through the kept views, because the target fields holding the same
      // views were set to null just above.
      view2131689895.setOnClickListener(null);
      view2131689895 = null;
      view2131689894.setOnClickListener(null);
      view2131689894 = null;

      this.target = null;
    }
  }
}
