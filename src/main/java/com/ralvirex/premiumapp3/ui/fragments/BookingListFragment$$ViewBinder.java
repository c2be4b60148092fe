/*
 * Binds a BookingListFragment's list view, empty-text view and title string, and later undoes that
 * binding. bind reads Resources from the finder's context and passes everything to InnerUnbinder,
 * whose constructor fills the target's fields and routes list item clicks to onBookingClicked.
 * unbind clears those fields and the listener, and it can run only once.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

public class BookingListFragment$$ViewBinder<T extends BookingListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends BookingListFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the list view itself so unbind can still detach the item-click listener after it has
     * nulled the target's field.
     */
    private View mBookingListViewView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.lstBookingList, "field 'mBookingListView' and method 'onBookingClicked'");
      target.mBookingListView = finder.castView(view, R.id.lstBookingList, "field 'mBookingListView'");
      mBookingListViewView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the row position is passed on; the clicked row view and its id are dropped.
          target.onBookingClicked(p2);
        }
      });
      target.mTxtEmpty = finder.findRequiredViewAsType(source, R.id.txtBookingListEmpty, "field 'mTxtEmpty'", TextView.class);
      target.SCREEN_TITLE = res.getString(R.string.booking_list_screen_title);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBookingListView = null;
      target.mTxtEmpty = null;

      ((AdapterView<?>) mBookingListViewView).setOnItemClickListener(null);
      mBookingListViewView = null;

      this.target = null;
    }
  }
}
