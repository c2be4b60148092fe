/*
 * Connects an AddAddressFragment to its inflated layout. The constructor looks up the search
 * field, the four lists and the airports section by id and stores them in the fragment's public
 * fields. It also routes each list's item clicks to onAddressClicked with the tapped row. unbind
 * reverses this by clearing the fields and the click listeners, and it may run once per binding.
 * The binding lasts from the fragment's view creation until BaseFragment.onDestroyView unbinds it.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

public class AddAddressFragment$$ViewBinder<T extends AddAddressFragment> implements ViewBinder<T> {
  /**
   * Each call makes a new binding, and the returned Unbinder is what clears it later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AddAddressFragment> implements Unbinder {
    protected T target;

    /**
     * The four list views are kept here, apart from the fragment's fields, so unbind can still
     * remove their listeners after those fields are nulled.
     */
    private View lstSearchResultsView;
    private View lstRecentView;
    private View lstPopularView;
    private View lstAirportsView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails with an error naming the field when the layout lacks the id or the
      // view has another type; the quoted text is only used in that message.
      target.txtSearchAddress = finder.findRequiredViewAsType(source, R.id.txtSearchAddress, "field 'txtSearchAddress'", EditText.class);
      view = finder.findRequiredView(source, R.id.lstSearchResults, "field 'lstSearchResults' and method 'onAddressClicked'");
      target.lstSearchResults = finder.castView(view, R.id.lstSearchResults, "field 'lstSearchResults'");
      lstSearchResultsView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the row view goes to the fragment, and the parent, position and id are dropped,
          // because onAddressClicked finds both the list and the position from the row's tag.
          target.onAddressClicked(p1);
        }
      });
      view = finder.findRequiredView(source, R.id.lstRecent, "field 'lstRecent' and method 'onAddressClicked'");
      target.lstRecent = finder.castView(view, R.id.lstRecent, "field 'lstRecent'");
      lstRecentView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onAddressClicked(p1);
        }
      });
      view = finder.findRequiredView(source, R.id.lstPopular, "field 'lstPopular' and method 'onAddressClicked'");
      target.lstPopular = finder.castView(view, R.id.lstPopular, "field 'lstPopular'");
      lstPopularView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onAddressClicked(p1);
        }
      });
      view = finder.findRequiredView(source, R.id.lstAirports, "field 'lstAirports' and method 'onAddressClicked'");
      target.lstAirports = finder.castView(view, R.id.lstAirports, "field 'lstAirports'");
      lstAirportsView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onAddressClicked(p1);
        }
      });
      // Kept as a plain View with no cast; it is the section the fragment shows or hides depending
      // on whether a pickup is being chosen.
      target.mAirportsSection = finder.findRequiredView(source, R.id.airportsSection, "field 'mAirportsSection'");
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind on the same binding throws, since the first one ends by nulling target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fragment's fields are nulled first, and the list listeners are then cleared through
      // the views kept in this object.
      target.txtSearchAddress = null;
      target.lstSearchResults = null;
      target.lstRecent = null;
      target.lstPopular = null;
      target.lstAirports = null;
      target.mAirportsSection = null;

      ((AdapterView<?>) lstSearchResultsView).setOnItemClickListener(null);
      lstSearchResultsView = null;
      ((AdapterView<?>) lstRecentView).setOnItemClickListener(null);
      lstRecentView = null;
      ((AdapterView<?>) lstPopularView).setOnItemClickListener(null);
      lstPopularView = null;
      ((AdapterView<?>) lstAirportsView).setOnItemClickListener(null);
      lstAirportsView = null;

      // Marks the binding as cleared, which the check at the top of unbind relies on.
      this.target = null;
    }
  }
}
