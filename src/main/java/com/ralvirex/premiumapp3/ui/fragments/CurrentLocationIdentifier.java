/*
 * Draws the pin at the centre of the main map. It shows the average vehicle ETA in minutes, a
 * person icon while the ETA is pending, or an error image with a cross graphic and taxi icon when
 * no vehicles are available. mAverageEta holds the state: either a real value in seconds or one of
 * the sentinels NO_VEHICLES_AVAILABLE and NO_VEHICLES_AVAILABLE_DEFAULT. A vehicle-markers event
 * sets it and reloads the images, and the main marker load's callbacks redraw the pin from it.
 * Car-type and visible-region events reset it to the pending sentinel and redraw at once, which
 * makes the spinner visible again.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_VISIBLE_REGION;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.current_location_identifier)
public class CurrentLocationIdentifier extends BaseFragment
{
    /**
     * Sentinels kept apart from real ETAs in seconds: -1 means the last response had no vehicles,
     * and -2 means an ETA is awaited and the spinner shows.
     */
    private static final int NO_VEHICLES_AVAILABLE = -1;
    private static final int NO_VEHICLES_AVAILABLE_DEFAULT = -2;

    /**
     * Tag passed both to the add transaction and to the presentation controller.
     */
    public static final String FRAGMENT_TAG = CurrentLocationIdentifier.class.getSimpleName();
    private static final String SCREEN_NAME = PresentationController.ScreenSets.CURRENT_LOCATION_SCREEN.toString();
    private static final String MAP_CENTRE_MARKER = "MapCentreMarker";
    private static final String MAP_CETRE_CROSS = "MapCentreCross";
    private static final String MAP_CENTRE_MARKER_ERROR = "MapCentreMarkerError";

    @BindDimen (R.dimen.main_screen_my_location_pin_height)
    public int mMapCentreMarkerHeight;
    @BindDimen (R.dimen.tracking_screen_map_centre_marker_textsize)
    public int mMapCentreMarkerTextSize;
    @BindDimen (R.dimen.main_screen_my_location_pin_width)
    public int mMapCentreMarkerWidth;
    @BindDimen (R.dimen.medium_icon_size_larger)
    public int mMapNoEtaIconSize;

    @BindString(R.string.mins_plural)
    public String mMapCentreMarkerEtaUnitsPlural;
    @BindString(R.string.icon_ic_fa_user)
    public String mPerson;
    @BindString(R.string.mins_singular)
    public String mMapCentreMarkerEtaUnitesSingular;

    @BindView (R.id.taxiIcon)
    public CustomTextView mCurrentLocationTaxiIcon;
    @BindView (R.id.currentlocationgraphic)
    public ImageView mCurrentLocationGraphic;
    @BindView (R.id.currentlocationgraphic2)
    public ImageView mCurrentLocationGraphic2;
    @BindView (R.id.spinnerGraphic)
    public ImageView mSpinnerGraphic;

    /**
     * Used to set the initial map pin's icon.
     */
    private Bitmap mBitmap;
    /**
     * Images from the other three loads, each null until its load succeeds; the no-vehicles redraw
     * falls back to mBitmap while the error image is missing.
     */
    private Bitmap mSpinnerBitmap;
    private Bitmap mUnknownBitmap;
    private Bitmap mCentreCrossBitmap;
    /**
     * ETA text last drawn; the initial value is replaced before any drawing uses it.
     */
    private String mVehicleETA = "5";

    /**
     * Instance initialisers run before the string fields are bound, so this starts null; the ETA
     * branch sets it before measuring.
     */
    private String mMapCentreMarkerEtaUnits = mMapCentreMarkerEtaUnitsPlural;
    /**
     * Starts at the pending sentinel, so the spinner and person icon show until the first vehicle
     * response.
     */
    private int mAverageEta = NO_VEHICLES_AVAILABLE_DEFAULT;
    /**
     * Monitor held by the load callbacks while they store a bitmap.
     */
    Object lock = new Object();


    @Override
    public FragmentTransaction getFragmentTransaction(final FragmentManager fragmentManager)
    {
        Debug.info();

        // Adds into fragment_container_base under FRAGMENT_TAG without replacing what is already
        // there.
        return fragmentManager.beginTransaction().add(R.id.fragment_container_base, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(final FragmentManager fragmentManager)
    {
        return null;
    }

    /**
     * Show the CurrentLocationIdentifier fragment on the given  {@link PresentationController}.
     *
     * @param presentationController The presentation controller to show the fragment on.
     */
    public static void show(final PresentationController presentationController)
    {
        Debug.info();
        presentationController.showBaseFragment(new CurrentLocationIdentifier(), FRAGMENT_TAG);
    }

    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }


    /**
     * Builds the pin image for one ETA state and shows it in mCurrentLocationGraphic; if no image
     * could be built, the previous one stays. The argument is one of the two sentinels or an ETA
     * in seconds.
     */
    private void addMyLocationPinBitmap(int vehicleETA)
    {
        Debug.info();
        Bitmap myBitmap = null;
        // No vehicles: the spinner is hidden, the cross and taxi icon are shown, and the pin is a
        // plain copy of the error image, or of the main marker if the error image has not loaded.
        // This value only arrives from the main marker callbacks, which check that mBitmap is set.
        if(vehicleETA == NO_VEHICLES_AVAILABLE)
        {
            mSpinnerGraphic.setAlpha(0.0f);
            mVehicleETA = "???";
            mCurrentLocationGraphic2.setImageBitmap(mCentreCrossBitmap);
            mCurrentLocationGraphic2.setVisibility(View.VISIBLE);
            mCurrentLocationTaxiIcon.setVisibility(View.VISIBLE);
            if(mUnknownBitmap != null)
            {
                myBitmap = mUnknownBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }else
            {
                myBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }


        }else
        {
            // Pending: the spinner is fully opaque, and because -2 is not above zero, the drawing
            // below takes the person-icon path. A real ETA is converted only when mSpinnerGraphic
            // is non-null; for example, 150 s becomes 150/60 = 2 by integer division.
            if(vehicleETA == NO_VEHICLES_AVAILABLE_DEFAULT)
            {
                if (mSpinnerGraphic != null)
                {
                    mSpinnerGraphic.setAlpha(1.0f);
                }
            }else if (mSpinnerGraphic != null)
            {
                //We have the eta in seconds. Convert to minutes. Never show 0 minutes, always at least 1 min if on site.
                vehicleETA = Utility.maxValue(vehicleETA/60, 1);
                mSpinnerGraphic.setAlpha(0.0f);
            }

            // Without the main image nothing is drawn and the pin keeps its last bitmap. Drawing
            // goes on a mutable copy so mBitmap stays unchanged for the next redraw.
            if(mBitmap != null)
            {
                myBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
                mVehicleETA = Integer.toString(vehicleETA);
                mCurrentLocationGraphic2.setVisibility(View.GONE);
                mCurrentLocationTaxiIcon.setVisibility(View.GONE);

                Canvas canvas = new Canvas(myBitmap);
                Paint paint = new Paint();
                paint.setColor(Settings.getInstance().getTextBoxFGColour());
                paint.setTextSize(mMapCentreMarkerTextSize);
                int centreY = canvas.getHeight() / 2;
                int centreX = canvas.getWidth() / 2;
                // Two lines centred horizontally: subtracting the bounds' centerX, which is
                // measured from the text origin, puts the text's middle on centreX. For an 80 px
                // canvas (centreX 40) and bounds 2..22 (centerX 12), drawing starts at 28, so the
                // text spans 30..50. The bold number's baseline sits one number-height above
                // centre, and the units' baseline half a units-height below it.
                if(vehicleETA > 0)
                {
                    Rect rectTextLine1 = new Rect();
                    paint.getTextBounds(mVehicleETA, 0, mVehicleETA.length(), rectTextLine1);
                    // Singular only for exactly one minute.
                    mMapCentreMarkerEtaUnits = vehicleETA > 1 ? mMapCentreMarkerEtaUnitsPlural : mMapCentreMarkerEtaUnitesSingular;
                    Rect rectTextLine2 = new Rect();
                    paint.getTextBounds(mMapCentreMarkerEtaUnits, 0, mMapCentreMarkerEtaUnits.length(), rectTextLine2);
                    paint.setFakeBoldText(true);
                    canvas.drawText(mVehicleETA, centreX-rectTextLine1.centerX(), centreY-rectTextLine1.height(), paint);
                    paint.setFakeBoldText(false);
                    canvas.drawText(mMapCentreMarkerEtaUnits, centreX-rectTextLine2.centerX(), centreY+rectTextLine2.height()/2, paint);
                }else
                {
                    // The pending state draws the person glyph from the bundled icon font at the
                    // larger icon size, with its baseline on the centre line.
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome_webfont.ttf");
                    paint.setTextSize(mMapNoEtaIconSize);

                    Rect rectTextLine1 = new Rect();
                    paint.setTypeface(myTypeface);
                    // Measures only the first character of the icon string, in the icon font.
                    paint.getTextBounds(mPerson, 0, 1, rectTextLine1);

                    canvas.drawText(mPerson, centreX-rectTextLine1.centerX(), centreY, paint);
                }


            }
        }

        if(myBitmap != null)
        {
            mCurrentLocationGraphic.setImageBitmap(myBitmap);
        }

    }

    /**
     * Starts four independent loads. Only the main marker's callbacks redraw the pin. The error,
     * cross and spinner images are just stored, so they show at the next redraw. This runs on
     * every vehicle response, so all four images are fetched again each time.
     */
    private void getBitmap()
    {
        Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getTranslatedSettings().getCentreMarkerError(), mMapCentreMarkerWidth, mMapCentreMarkerHeight,
                Settings.getInstance().getEmphasisBGColour(), Utility.Gravity.CENTRE, new Utility.ImageLoadInterface()
                {
                    @Override
                    public void onSuccess(Bitmap bitmap)
                    {
                        synchronized (lock)
                        {
                            mUnknownBitmap = bitmap;
                        }
                    }
                    @Override
                    public void onFailure()
                    {
                    }
                });


        // Both success and failure of this load redraw from mAverageEta, so the ETA from the
        // latest response appears once this load finishes.
        Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getTranslatedSettings().getMapCentreMarker(), mMapCentreMarkerWidth, mMapCentreMarkerHeight,
                Settings.getInstance().getEmphasisBGColour(), Utility.Gravity.CENTRE, new Utility.ImageLoadInterface()
                {
                    @Override
                    public void onSuccess(Bitmap bitmap)
                    {
                        synchronized (lock)
                        {
                            mBitmap = bitmap;
                        }
                        // The load may finish after the view is gone.
                        if (mBitmap != null && mCurrentLocationGraphic != null)
                        {
                            //Once bitmap is ready, add mapMarker.
                            addMyLocationPinBitmap(mAverageEta);
                        }
                    }
                    @Override
                    public void onFailure()
                    {
                        // A failed reload still redraws the pin with the image already held.
                        if (mBitmap != null && mCurrentLocationGraphic != null)
                        {
                            addMyLocationPinBitmap(mAverageEta);
                        }
                    }
                });

        Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getTranslatedSettings().getMapCentreCross(), mMapCentreMarkerWidth, mMapCentreMarkerHeight,
                Settings.getInstance().getEmphasisBGColour(), Utility.Gravity.CENTRE, new Utility.ImageLoadInterface()
                {
                    @Override
                    public void onSuccess(Bitmap bitmap)
                    {
                        synchronized (lock)
                        {
                            mCentreCrossBitmap = bitmap;
                        }
                    }
                    @Override
                    public void onFailure()
                    {
                    }
                });


        // Square load, since the width is passed for both sides; the spinner view is updated here
        // directly rather than at the next redraw.
        Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getTranslatedSettings().getMapCentreMarkerSpinner(), mMapCentreMarkerWidth, mMapCentreMarkerWidth,
                0xFFFFFF, Utility.Gravity.CENTRE, new Utility.ImageLoadInterface()
                {
                    @Override
                    public void onSuccess(Bitmap bitmap)
                    {
                        synchronized (lock)
                        {
                            mSpinnerBitmap = bitmap;
                            if (mSpinnerGraphic != null)
                            {
                                mSpinnerGraphic.setImageBitmap(mSpinnerBitmap);
                            }
                        }
                    }
                    @Override
                    public void onFailure()
                    {
                    }
                });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        // mSpinnerGraphic is used right after, so the views must already be bound when
        // super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // First load of all four images; with mAverageEta still pending, the main marker's
        // callback draws the person icon.
        getBitmap();

        //Spin the spinner image by rotating it.
        Animation animation= AnimationUtils.loadAnimation(getContext(),  R.anim.rotate_2000_ms);
        mSpinnerGraphic.startAnimation(animation);

        return view;
    }

    @Subscribe
    public void handleGetMapMarkersResponseForETA(final EVENT_GET_VEHICLE_MARKERS_RESPONSE event)
    {
            // The ETA details are used only when the event has vehicles; otherwise the no-vehicles
            // sentinel is stored.
            ETADetails etaDetails = event.getETADetails();
            if (event.hasVehicles())
            {
                mAverageEta = etaDetails.getAverageETAInSeconds();
            }else
            {
                mAverageEta = NO_VEHICLES_AVAILABLE;
            }
            // The pin is not redrawn here; the reload's main marker callback draws it with the new
            // value.
            getBitmap();
    }

    @Subscribe
    public void handleChangeShownCar (final EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP event)
    {
        if(mCurrentLocationGraphic != null)
        {
            // post queues the reset and redraw on the view's UI thread, since both touch views;
            // the null check skips events while the graphic is not bound.
            mCurrentLocationGraphic.post(new Runnable()
            {
                public void run()
                {
                    mAverageEta = NO_VEHICLES_AVAILABLE_DEFAULT;
                    addMyLocationPinBitmap(mAverageEta);
                }
            });
        }
    }

    @Subscribe
    public void handleVisibleRegionRequest (final EVENT_VISIBLE_REGION event)
    {
        if(mCurrentLocationGraphic != null)
        {
            // Same pending reset and redraw as handleChangeShownCar.
            mCurrentLocationGraphic.post(new Runnable()
            {
                public void run()
                {
                    mAverageEta = NO_VEHICLES_AVAILABLE_DEFAULT;
                    addMyLocationPinBitmap(mAverageEta);
                }
            });
         }
    }

}
