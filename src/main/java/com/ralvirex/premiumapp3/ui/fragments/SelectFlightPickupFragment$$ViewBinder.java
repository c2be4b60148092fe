/*
 * Binds SelectFlightPickupFragment's airport label, airline search field and two lists by id from
 * source into the fragment's fields. Item clicks on the airline list and on the flight list pass
 * only the clicked position to onAirlineClicked and onFlightClicked. unbind clears the four fields
 * and both item-click listeners, then drops the target, and throws if it is run again.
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
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class SelectFlightPickupFragment$$ViewBinder<T extends SelectFlightPickupFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectFlightPickupFragment> implements Unbinder {
    protected T target;

    private View lstAirlinesView;
    private View lstFlightsView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails with the description when the view is missing or is not of
      // the given class.
      target.txtFlightAirport = finder.findRequiredViewAsType(source, R.id.txtFlightAirport, "field 'txtFlightAirport'", CustomTextView.class);
      target.txtAirlineSearch = finder.findRequiredViewAsType(source, R.id.txtAirlineSearch, "field 'txtAirlineSearch'", EditText.class);
      view = finder.findRequiredView(source, R.id.lstAirlines, "field 'lstAirlines' and method 'onAirlineClicked'");
      target.lstAirlines = finder.castView(view, R.id.lstAirlines, "field 'lstAirlines'");
      // The raw view is kept so that unbind can remove the item-click listener after the
      // fragment's field has been cleared.
      lstAirlinesView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the position p2 is forwarded; the parent, the row view and the row id are
          // dropped.
          target.onAirlineClicked(p2);
        }
      });
      view = finder.findRequiredView(source, R.id.lstFlights, "field 'lstFlights' and method 'onFlightClicked'");
      target.lstFlights = finder.castView(view, R.id.lstFlights, "field 'lstFlights'");
      lstFlightsView = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onFlightClicked(p2);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Running unbind a second time finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtFlightAirport = null;
      target.txtAirlineSearch = null;
      target.lstAirlines = null;
      target.lstFlights = null;

      ((AdapterView<?>) lstAirlinesView).setOnItemClickListener(null);
      lstAirlinesView = null;
      ((AdapterView<?>) lstFlightsView).setOnItemClickListener(null);
      lstFlightsView = null;

      this.target = null;
    }
  }
}
