/*
 * Fills the view and resource fields of a CurrentLocationIdentifier from its layout: bind takes
 * the Resources of the source's context and passes them to InnerUnbinder, whose constructor sets
 * every field at once. unbind later clears only the four view fields, and may run once per
 * binding.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class CurrentLocationIdentifier$$ViewBinder<T extends CurrentLocationIdentifier> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Resources come from the context of the source, so the pixel sizes follow that screen's
    // density.
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends CurrentLocationIdentifier> implements Unbinder {
    protected T target;

    /**
     * Each required lookup throws if its id is missing from the source or the view found has
     * another type, so a layout without any of these four ids fails at bind time rather than
     * later.
     */
    protected InnerUnbinder(T target, Finder finder, Object source, Resources res) {
      this.target = target;

      target.mCurrentLocationTaxiIcon = finder.findRequiredViewAsType(source, R.id.taxiIcon, "field 'mCurrentLocationTaxiIcon'", CustomTextView.class);
      target.mCurrentLocationGraphic = finder.findRequiredViewAsType(source, R.id.currentlocationgraphic, "field 'mCurrentLocationGraphic'", ImageView.class);
      target.mCurrentLocationGraphic2 = finder.findRequiredViewAsType(source, R.id.currentlocationgraphic2, "field 'mCurrentLocationGraphic2'", ImageView.class);
      target.mSpinnerGraphic = finder.findRequiredViewAsType(source, R.id.spinnerGraphic, "field 'mSpinnerGraphic'", ImageView.class);

      // Pixel sizes are converted from the dimension resources and rounded to whole pixels; they
      // and the strings are plain values, so unbind leaves them set.
      target.mMapCentreMarkerHeight = res.getDimensionPixelSize(R.dimen.main_screen_my_location_pin_height);
      target.mMapCentreMarkerTextSize = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_textsize);
      target.mMapCentreMarkerWidth = res.getDimensionPixelSize(R.dimen.main_screen_my_location_pin_width);
      target.mMapNoEtaIconSize = res.getDimensionPixelSize(R.dimen.medium_icon_size_larger);
      target.mMapCentreMarkerEtaUnitsPlural = res.getString(R.string.mins_plural);
      target.mPerson = res.getString(R.string.icon_ic_fa_user);
      target.mMapCentreMarkerEtaUnitesSingular = res.getString(R.string.mins_singular);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same binding is an error, not a no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCurrentLocationTaxiIcon = null;
      target.mCurrentLocationGraphic = null;
      target.mCurrentLocationGraphic2 = null;
      target.mSpinnerGraphic = null;

      this.target = null;
    }
  }
}
