/*
 * Fills a BookingMapFragment's colour, pixel-size and string fields from resources, resolving
 * colours against the context's theme. No views or listeners are bound, so there is nothing to
 * undo. bindToTarget is static and needs only Resources and a Theme, so it does not depend on any
 * finder or source.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;

public class BookingMapFragment$$ViewBinder<T extends BookingMapFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    bindToTarget(target, res, theme);
    // The empty unbinder fits because only plain values were copied, with no view references or
    // listeners to clear.
    return Unbinder.EMPTY;
  }

  protected static void bindToTarget(BookingMapFragment target, Resources res,
      Resources.Theme theme) {
    target.CONNECTOR_A_COLOUR = Utils.getColor(res, theme, R.color.booking_list_job_connector_a_colour);
    target.CONNECTOR_B_COLOUR = Utils.getColor(res, theme, R.color.booking_list_job_connector_b_colour);
    // getDimensionPixelSize converts the dimension to a whole number of pixels.
    target.mRouteLineWidth = res.getDimensionPixelSize(R.dimen.tracking_screen_route_line_width);
    target.mMapCentreMarkerTextSize = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_textsize);
    target.mMapCentreMarkerHeight = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height);
    target.mMapCentreMarkerWidth = res.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_width);
    target.ICON_PADDING = res.getDimensionPixelSize(R.dimen.tracking_map_view_icon_padding);
    target.ICON_TEXT_SIZE = res.getDimensionPixelSize(R.dimen.tracking_icon_text_size);
    target.mIconPerson = res.getString(R.string.icon_person);
  }
}
