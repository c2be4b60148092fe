package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BACK_BUTTON_PRESSED;
import com.ralvirex.premiumapp3.events.EVENT_PICKUP_ADDRESS;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationBuilder;
import com.squareup.otto.Subscribe;

/**
 * The edit address screen under EditAddressFragment2: a dimmed backdrop while the map is held on
 * the pickup. Both share the EDIT_ADDRESS_SCREEN back stack name, so they leave together; the
 * pop is manual, made by EditAddressFragment2 once it has animated away.
 */
@InjectLayout(R.layout.edit_address_screen)
public class EditAddressFragment extends BaseFragment
{
    /**
     * Tag and back stack name: the back key finds this fragment by the name of the top entry.
     */
    public static final String FRAGMENT_TAG = PresentationController.ScreenSets.EDIT_ADDRESS_SCREEN.toString();
    private static final int ANIMATION_DURATION_MS = 300;

    @BindView(R.id.editAddressBackdrop)
    public View mBackdrop;

    public static void show(PresentationController presentationController)
    {
        Debug.info();
        presentationController.showFragment(new EditAddressFragment());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mPresentationController.setManualPopBackStack();
        mPresentationController.requestLockedZoom(true);
    }

    @Subscribe
    public void handleBackButtonPressed(EVENT_BACK_BUTTON_PRESSED event)
    {
        if (mBackdrop != null)
        {
            new AnimationBuilder().with(mBackdrop).fadeOut(ANIMATION_DURATION_MS, mBackdrop).withAlpha().perform();
        }
    }

    /**
     * Leaving by either way (back, done, or the set pickup button popping to the root): the map is
     * let go, the back key pops by itself again, and the main screen is given the pickup address,
     * whose line EditAddressFragment2 edited in place.
     */
    @Override
    public void onDestroyView()
    {
        mPresentationController.requestLockedZoom(false);
        mPresentationController.setAutoPopBackStack();
        mBus.post(new EVENT_PICKUP_ADDRESS(EVENT_PICKUP_ADDRESS.getPickupAddress()));
        super.onDestroyView();
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }

    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
    {
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .add(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        fragmentManager.popBackStack(FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return null;
    }
}
