/*
 * Wires the add account screen. The number and password fields and the save button are bound to
 * the fragment, the button's clicks go to its onClickHandler, and the title and missing-field
 * message are read from resources. unbind clears the fields and the button's listener, and it can
 * run only once.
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

public class AddAccountFragment$$ViewBinder<T extends AddAccountFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends AddAccountFragment> implements Unbinder {
    protected T target;

    /**
     * Only the save button has a listener, so it is the one view kept for unbind to detach.
     */
    private View mBttAddAccountView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      target.mTxtAccountNumber = finder.findRequiredViewAsType(source, R.id.txtAccountNumber, "field 'mTxtAccountNumber'", EditText.class);
      target.mTxtAccountPassword = finder.findRequiredViewAsType(source, R.id.txtAccountPassword, "field 'mTxtAccountPassword'", EditText.class);
      // The view is looked up untyped so that the same view receives both the typed field and the
      // listener. A missing id fails with a message that names both.
      view = finder.findRequiredView(source, R.id.bttAddAccountSave, "field 'mBttAddAccount' and method 'onClickHandler'");
      target.mBttAddAccount = finder.castView(view, R.id.bttAddAccountSave, "field 'mBttAddAccount'");
      mBttAddAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      target.SCREEN_TITLE = res.getString(R.string.add_account_screen_title);
      // The strings are read during binding, so FIELD_MISSING is set before any click can reach
      // onClickHandler.
      target.FIELD_MISSING = res.getString(R.string.add_account_field_missing);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTxtAccountNumber = null;
      target.mTxtAccountPassword = null;
      target.mBttAddAccount = null;

      mBttAddAccountView.setOnClickListener(null);
      mBttAddAccountView = null;

      this.target = null;
    }
  }
}
