/*
 * Binds a payment-method row's views into its ViewHolderItem: bind returns an InnerUnbinder, whose
 * constructor looks each view up by id in the source and stores it in the holder's field, and
 * whose unbind clears those same fields. An unbinder clears its bindings only once.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class PaymentMethodListAdapter$ViewHolderItem$$ViewBinder<T extends PaymentMethodListAdapter.ViewHolderItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PaymentMethodListAdapter.ViewHolderItem> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails if the row lacks the id or the view has another type; the string
      // names the field in that error.
      target.textViewItem1 = finder.findRequiredViewAsType(source, R.id.row_item1, "field 'textViewItem1'", TextView.class);
      target.textViewItem2 = finder.findRequiredViewAsType(source, R.id.row_item2, "field 'textViewItem2'", TextView.class);
      target.rowIcon = finder.findRequiredViewAsType(source, R.id.row_icon_image, "field 'rowIcon'", ImageView.class);
      target.rowIconWebFont = finder.findRequiredViewAsType(source, R.id.row_icon_web_font, "field 'rowIconWebFont'", CustomTextView.class);
      target.rowIconMaterialFont = finder.findRequiredViewAsType(source, R.id.row_icon_material_font, "field 'rowIconMaterialFont'", CustomTextView.class);
      // Optional, so a row layout without this id leaves rowIconSelected null instead of failing.
      target.rowIconSelected = finder.findOptionalViewAsType(source, R.id.row_selected, "field 'rowIconSelected'", CustomTextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textViewItem1 = null;
      target.textViewItem2 = null;
      target.rowIcon = null;
      target.rowIconWebFont = null;
      target.rowIconMaterialFont = null;
      target.rowIconSelected = null;

      // Dropping the target marks the bindings as cleared.
      this.target = null;
    }
  }
}
