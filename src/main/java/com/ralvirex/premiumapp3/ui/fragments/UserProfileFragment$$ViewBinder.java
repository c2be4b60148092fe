/*
 * Binds UserProfileFragment's four text fields and its save and change-password buttons by id from
 * source. It also loads the screen title string from the source context's resources into
 * SCREEN_TITLE. Both buttons send their clicks to onClickHandler. unbind nulls the six view
 * fields, removes both click listeners and drops the target, throwing if the bindings were already
 * cleared.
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

public class UserProfileFragment$$ViewBinder<T extends UserProfileFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The resources are read only for the title string.
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends UserProfileFragment> implements Unbinder {
    protected T target;

    private View mBttSaveView;

    private View mBttChangePasswordView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      // The four text fields must be EditText views; a missing id or another view class fails with
      // the field description.
      target.mTxtFirstName = finder.findRequiredViewAsType(source, R.id.txtProfileFirstName, "field 'mTxtFirstName'", EditText.class);
      target.mTxtLastName = finder.findRequiredViewAsType(source, R.id.txtProfileLastName, "field 'mTxtLastName'", EditText.class);
      target.mTxtTelephone = finder.findRequiredViewAsType(source, R.id.txtProfileTelephone, "field 'mTxtTelephone'", EditText.class);
      target.mTxtEmail = finder.findRequiredViewAsType(source, R.id.txtProfileEmail, "field 'mTxtEmail'", EditText.class);
      // The save button's id is bttSaveProfile while its field is mBttSave; the description names
      // both the field and the handler.
      view = finder.findRequiredView(source, R.id.bttSaveProfile, "field 'mBttSave' and method 'onClickHandler'");
      target.mBttSave = finder.castView(view, R.id.bttSaveProfile, "field 'mBttSave'");
      mBttSaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttChangePassword, "field 'mBttChangePassword' and method 'onClickHandler'");
      target.mBttChangePassword = finder.castView(view, R.id.bttChangePassword, "field 'mBttChangePassword'");
      mBttChangePasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      // The title is a resource string set once for each binding, not a bound view.
      target.SCREEN_TITLE = res.getString(R.string.user_profile_screen_title);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTxtFirstName = null;
      target.mTxtLastName = null;
      target.mTxtTelephone = null;
      target.mTxtEmail = null;
      target.mBttSave = null;
      target.mBttChangePassword = null;

      // The listeners are cleared through the binder's own references, since the fragment's fields
      // are already null.
      mBttSaveView.setOnClickListener(null);
      mBttSaveView = null;
      mBttChangePasswordView.setOnClickListener(null);
      mBttChangePasswordView = null;

      this.target = null;
    }
  }
}
