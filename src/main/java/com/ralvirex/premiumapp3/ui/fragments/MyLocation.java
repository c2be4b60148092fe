/*
 * Shows a my-location button over the base map container. A tap calls setMyLocation on the
 * PresentationController, and EVENT_MAP_MOVE_MANUAL events from the bus recolor the button
 * according to whether manual map moving is on. show passes a new instance to showBaseFragment
 * under FRAGMENT_TAG, and getFragmentTransaction adds rather than replaces, so the button sits
 * alongside other fragments in fragment_container_base.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MANUAL;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.my_location)
public class MyLocation extends BaseFragment {

    public static final String FRAGMENT_TAG = MyLocation.class.getSimpleName();
    private static final String SCREEN_NAME = PresentationController.ScreenSets.CURRENT_LOCATION_SCREEN.toString();

    // butter knife recognised UI elements
    @BindView(R.id.bttMyLocation)
    public CustomButton bttMyLocation;

    // constructor
    public MyLocation() {
    }

    // Butter Knife Events Methods//

    /**
     * handle click events on the view
     */
    @OnClick({R.id.bttMyLocation})
    public void onClickHandler(View view) {

        switch (view.getId()) {
            case R.id.bttMyLocation:
                Debug.info();
                mPresentationController.setMyLocation();
                break;
            default:
                break;
        }

    }

    @Override
    public Object getBusContext() {
        return this;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fManager) {

        // Uses add rather than replace and makes no back stack entry, so popping the back stack
        // does not remove this fragment.
        return fManager.beginTransaction()
                .add(R.id.fragment_container_base, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm) {
        return null;
    }


    // class functions
    public static void show(PresentationController presentationController) {
        presentationController.showBaseFragment(new MyLocation(), FRAGMENT_TAG);
    }

    // base class overidden methods
    @Override
    public String getFragmentTag() {

        return FRAGMENT_TAG;
    }

    /**
     * toggle the button colour depending on where we are
     */
    public void toggleCurrentLocationPickupAddress(boolean mapMoveManual) {
        if (mapMoveManual) {
            // Uses the pan-mode color when manual moving is on and the my-location color
            // otherwise.
            bttMyLocation.setTextColor(getResources().getColor(R.color.main_screen_icon_pan_mode));
        } else {
            bttMyLocation.setTextColor(getResources().getColor(R.color.main_screen_icon_my_location));
        }
    }

    @Subscribe
    public void onMapMoveStatusChange(EVENT_MAP_MOVE_MANUAL event) {
        // The event's flag goes straight into the color change; events are received only while
        // getBusContext's object is registered on the bus.
        Debug.info("map_move_manual = " + event.getMapMoveManualEnabled());
        toggleCurrentLocationPickupAddress(event.getMapMoveManualEnabled());
    }

}
