/*
 * Connects a SelectPaymentMethod instance to its inflated layout. bind reads the resources and
 * passes them to InnerUnbinder. Its constructor fills the target's view fields, attaches listeners
 * that call back into the target, and loads the screen title string. The two views that carry
 * listeners are kept in fields so that unbind can detach those listeners, null the target's view
 * fields and drop the target. Each bind allows one unbind; a second call throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class SelectPaymentMethod$$ViewBinder<T extends SelectPaymentMethod> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends SelectPaymentMethod> implements Unbinder {
    protected T target;

    private View view2131689967;
    private View view2131689968;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      target.mPaymentMethodsScreen = finder.findRequiredView(source, R.id.select_payment_methods_screen, "field 'mPaymentMethodsScreen'");
      target.mTopScreenSegment = finder.findRequiredViewAsType(source, R.id.topBitmap, "field 'mTopScreenSegment'", ImageView.class);
      target.mBottomScreenSegment = finder.findRequiredViewAsType(source, R.id.bottomBitmap, "field 'mBottomScreenSegment'", ImageView.class);
      // The list view is looked up once and used for the field and both item listeners. The
      // message names every binding that needs this id, so a missing id is reported against all of
      // them.
      view = finder.findRequiredView(source, R.id.lstPaymentMethodsList, "field 'mPaymentMethodListView', method 'onPaymentItemClicked', and method 'onPaymentMethodLongClicked'");
      target.mPaymentMethodListView = finder.castView(view, R.id.lstPaymentMethodsList, "field 'mPaymentMethodListView'");
      view2131689967 = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the row view is passed on; position and id are dropped, so the target has to read
          // the payment method from the row's tag.
          target.onPaymentItemClicked(p1);
        }
      });
      ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // The target's return value decides whether the long click is consumed.
          // SelectPaymentMethod returns true in every case.
          return target.onPaymentMethodLongClicked(p1);
        }
      });
      view = finder.findRequiredView(source, R.id.bttAddPaymentButton, "field 'mBttAddPayment' and method 'onPaymentItemClicked'");
      target.mBttAddPayment = finder.castView(view, R.id.bttAddPaymentButton, "field 'mBttAddPayment'");
      view2131689968 = view;
      // The debouncing listener drops a click that arrives before the previous one is handled, so
      // a quick double tap does not call onPaymentItemClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPaymentItemClicked(p0);
        }
      });
      target.SCREEN_TITLE = res.getString(R.string.select_payment_methods_screen_title);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of reaching the view fields below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the view fields are cleared; SCREEN_TITLE keeps its string.
      target.mPaymentMethodsScreen = null;
      target.mTopScreenSegment = null;
      target.mBottomScreenSegment = null;
      target.mPaymentMethodListView = null;
      target.mBttAddPayment = null;

      ((AdapterView<?>) view2131689967).setOnItemClickListener(null);
      ((AdapterView<?>) view2131689967).setOnItemLongClickListener(null);
      view2131689967 = null;
      view2131689968.setOnClickListener(null);
      view2131689968 = null;

      this.target = null;
    }
  }
}
