/*
 * Connects a search airports row holder's four view fields to the views of its row and clears them
 * again. bind builds an InnerUnbinder whose constructor looks up each view by id in the source,
 * and unbind nulls the same fields; a binding can be unbound only once.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class SearchAirportsListAdapter$ViewHolderItem$$ViewBinder<T extends SearchAirportsListAdapter.ViewHolderItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchAirportsListAdapter.ViewHolderItem> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws, naming the field, if the row layout lacks the id or holds a view of
      // another type. A layout change must keep these ids and types.
      target.textViewItem1 = finder.findRequiredViewAsType(source, R.id.row_item1, "field 'textViewItem1'", TextView.class);
      target.textViewItem2 = finder.findRequiredViewAsType(source, R.id.row_item2, "field 'textViewItem2'", TextView.class);
      target.rowIconFont = finder.findRequiredViewAsType(source, R.id.row_icon_font, "field 'rowIconFont'", CustomTextView.class);
      target.rowIcon = finder.findRequiredViewAsType(source, R.id.row_icon_image, "field 'rowIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind ends here because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textViewItem1 = null;
      target.textViewItem2 = null;
      target.rowIconFont = null;
      target.rowIcon = null;

      this.target = null;
    }
  }
}
