/*
 * Binds a ChangePasswordFragment's two password fields, its save button and two strings. bind gets
 * Resources from the finder's context and passes them to InnerUnbinder, whose constructor fills
 * the target and sends save clicks to onClickHandler. unbind nulls the view fields and removes the
 * click listener, and it can run only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends ChangePasswordFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after the target's button field is nulled.
     */
    private View mBttChangePasswordView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      target.mTxtOldPassword = finder.findRequiredViewAsType(source, R.id.txtOldPassword, "field 'mTxtOldPassword'", EditText.class);
      target.mTxtNewPassword = finder.findRequiredViewAsType(source, R.id.txtNewPassword, "field 'mTxtNewPassword'", EditText.class);
      // findRequiredView fails at bind time if the layout lacks this id, rather than leaving the
      // field null.
      view = finder.findRequiredView(source, R.id.bttChangePasswordSave, "field 'mBttChangePassword' and method 'onClickHandler'");
      target.mBttChangePassword = finder.castView(view, R.id.bttChangePasswordSave, "field 'mBttChangePassword'");
      mBttChangePasswordView = view;
      // DebouncingOnClickListener drops repeat clicks that arrive before the next frame, which
      // helps keep a double tap from sending two change requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      target.SCREEN_TITLE = res.getString(R.string.change_password_screen_title);
      target.NEW_PASSWORD_MISSING = res.getString(R.string.change_password_new_missing);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTxtOldPassword = null;
      target.mTxtNewPassword = null;
      target.mBttChangePassword = null;

      // Removing the listener stops later clicks from reaching a fragment whose views are gone.
      mBttChangePasswordView.setOnClickListener(null);
      mBttChangePasswordView = null;

      this.target = null;
    }
  }
}
