/*
 * Shows the about screen. The version and call button texts are filled when the view is made, the
 * title event is raised once the activity exists, and a coverage map fragment is added as a child
 * only if one is not already there. The call, terms and privacy buttons dial the taxi service or
 * open the configured web pages. The screen enters through a back stack entry and leaves by
 * popping it.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;

/**
 * The app's version, a call to the taxi service, the terms and privacy pages, and the coverage map
 * (AboutMapFragment).
 */
@InjectLayout(R.layout.about_screen)
public class AboutFragment extends BaseFragment {

    /**
     * The simple class name serves as both the back stack entry name and the fragment tag, so
     * showing and finding the screen agree on it.
     */
    private static final String FRAGMENT_TAG = AboutFragment.class.getSimpleName();

    @BindView(R.id.txtAboutVersion)
    public TextView mTxtVersion;
    @BindView(R.id.bttAboutCall)
    public CustomButton mBttCall;
    @BindView(R.id.bttAboutTerms)
    public CustomButton mBttTerms;
    @BindView(R.id.bttAboutPrivacy)
    public CustomButton mBttPrivacy;
    @BindString(R.string.about_screen_title)
    public String SCREEN_TITLE;

    @Override
    public Object getBusContext() {
        return this;
    }

    @OnClick({R.id.bttAboutCall, R.id.bttAboutTerms, R.id.bttAboutPrivacy})
    public void onClickHandler(View view) {
        Debug.dumpResourceId(view.getId());
        // Ids other than the three bound buttons fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.bttAboutCall:
                mPresentationController.callTelephoneNumber(getActivity());
                break;
            case R.id.bttAboutTerms:
                // The terms and privacy URLs are read from Settings on each click and opened with
                // an implicit view intent, so the system chooses the app that shows them.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.getInstance().getTermsURL())));
                break;
            case R.id.bttAboutPrivacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.getInstance().getPrivacyURL())));
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the view was bound, so SCREEN_TITLE already holds the resource string
        // when the event is built.
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both strings are format resources: the version name and the service telephone number go
        // into their placeholders.
        mTxtVersion.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
        mBttCall.setText(getString(R.string.about_call, Settings.getInstance().getTaxiServiceTelephoneNumber()));

        // the coverage map, kept by the child fragment manager when the view is made again
        if (getChildFragmentManager().findFragmentById(R.id.about_map) == null) {
            Bundle parameters = new Bundle();
            parameters.putInt(AboutMapFragment.PADDING_PARAMETER, 0);
            AboutMapFragment aboutMapFragment = new AboutMapFragment();
            aboutMapFragment.setArguments(parameters);
            getChildFragmentManager().beginTransaction().add(R.id.about_map, aboutMapFragment).commit();
        }
    }

    @Override
    public void onBackKeyPressed() {
        // the back key pops this screen, even after a screen above it asked for a manual pop
        mPresentationController.setAutoPopBackStack();
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The screen replaces whatever occupies fragment_container and records the step, so
        // popping the back stack restores the previous screen.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // The removal is done directly by popping the back stack, so no removal transaction is
        // returned.
        fragmentManager.popBackStack();
        return null;
    }

    public static void show(PresentationController presentationController) {
        presentationController.showFragment(new AboutFragment());
    }
}
