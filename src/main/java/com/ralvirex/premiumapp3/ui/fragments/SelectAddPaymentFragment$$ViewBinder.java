/*
 * Connects SelectAddPaymentFragment to its layout with Butter Knife. bind builds an InnerUnbinder
 * whose constructor looks up the two add buttons in source, stores them in the fragment's fields,
 * sends their clicks to onClickHandler and loads the screen title string into SCREEN_TITLE. unbind
 * undoes this once, clearing the fragment fields and the listeners. The binder keeps its own view
 * references so that the listeners can still be removed after the fragment's fields are nulled.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

public class SelectAddPaymentFragment$$ViewBinder<T extends SelectAddPaymentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The resources come from the context of source and are needed only for the SCREEN_TITLE
    // string.
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends SelectAddPaymentFragment> implements Unbinder {
    protected T target;

    private View mBttAddCreditCardView;

    private View mBttAddAccountView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      // findRequiredView fails with the given description when the id is absent from the layout,
      // so both buttons must exist.
      view = finder.findRequiredView(source, R.id.bttAddCreditCard, "field 'mBttAddCreditCard' and method 'onClickHandler'");
      target.mBttAddCreditCard = finder.castView(view, R.id.bttAddCreditCard, "field 'mBttAddCreditCard'");
      mBttAddCreditCardView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttAddAccount, "field 'mBttAddAccount' and method 'onClickHandler'");
      target.mBttAddAccount = finder.castView(view, R.id.bttAddAccount, "field 'mBttAddAccount'");
      mBttAddAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      target.SCREEN_TITLE = res.getString(R.string.add_payment_screen_title);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be undone only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBttAddCreditCard = null;
      target.mBttAddAccount = null;

      mBttAddCreditCardView.setOnClickListener(null);
      mBttAddCreditCardView = null;
      mBttAddAccountView.setOnClickListener(null);
      mBttAddAccountView = null;

      this.target = null;
    }
  }
}
