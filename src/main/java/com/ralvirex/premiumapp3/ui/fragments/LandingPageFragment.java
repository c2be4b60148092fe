/*
 * Landing screen with login and register buttons over a background image that is loaded into
 * imgCityImage after layout. Clicks on either button go through onClickHandler, which asks the
 * presentation controller for the matching screen. The fragment replaces whatever fills
 * fragment_container, using fades and a back stack entry named by its class, and returns no
 * removal transaction. show and isOnBackStack are static entry points that go through the
 * presentation controller with the same tag.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;

@InjectLayout(R.layout.landing_page)
public class LandingPageFragment extends BaseFragment
{
    /**
     * Serves as both the fragment tag and the back stack entry name, which isOnBackStack looks up.
     */
    private static final String FRAGMENT_TAG = LandingPageFragment.class.getSimpleName();

    @BindView(R.id.bttLogin)
    public CustomButton mBttLogin;

    @BindView(R.id.bttRegister)
    public CustomButton mBttRegister;

    @BindView(R.id.cityImage)
    public ImageView imgCityImage;
    
    @BindView(R.id.landingPage)
    public View mScreenView;

    @OnClick({R.id.bttLogin, R.id.bttRegister})
    public void onClickHandler(View view) {
        // Logs the clicked id before dispatch; ids other than the two buttons are ignored.
        Debug.dumpResourceId(view.getId());
        switch (view.getId())
        {
            case R.id.bttLogin:
                mPresentationController.showLoginScreen();

                break;
            case R.id.bttRegister:
                mPresentationController.showRegistrationScreen();
                break;
        }
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fm)
    {
        // setCustomAnimations comes before replace because it only applies to operations added
        // after it; fades are used for enter, exit and both pop directions.
        return fm.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .setCustomAnimations(R.anim.fade_in2, R.anim.fade_out2, R.anim.fade_in2, R.anim.fade_out2)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm)
    {
        // No removal transaction for this screen.
        return null;
    }

    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    public static void show(PresentationController presentationController)
    {
        presentationController.showFragment(new LandingPageFragment());
    }

    public static boolean isOnBackStack(PresentationController presentationController)
    {
        return presentationController.isInFragementBackstack(FRAGMENT_TAG);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // The display's pixel width and height are captured here and passed to the image loader as
        // the target size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;


        // Posted so the image is loaded after the view has been attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                // ImageView.setAlpha(int) takes 0 to 255, so 100 gives about 39% opacity
                // (100/255).
                imgCityImage.setAlpha(100);
                Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getPrimaryBGImage(), Settings.getInstance().getEmphasisBGColour(), screenWidth, screenHeight, imgCityImage, Utility.Gravity.BOTTOMCENTRE);
            }
        });

    }



    /**
     * Looks up the platform dimension by name; getIdentifier returns 0 when it is missing, so the
     * method then returns 0.
     */
    public int getNavigationBarHeight()
    {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

}
