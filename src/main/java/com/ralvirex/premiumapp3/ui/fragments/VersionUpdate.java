/*
 * Shows the version-update prompt as a back-stack fragment. show() builds it with the address in
 * its arguments and hands it to the presentation controller, which applies getFragmentTransaction
 * to replace the fragment container and record FRAGMENT_TAG. Clicks come back through the two
 * static handlers. Update reads the address from mParameters and opens it with an ACTION_VIEW
 * intent. Dismiss pops the back stack down to the tag.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;

/**
 * The prompt shown when a login answers that this version is out of date: update opens the
 * address the login answered, dismiss closes the prompt. Its buttons click through
 * VersionUpdateClickListener (0 update, 1 dismiss).
 */
@InjectLayout(R.layout.version_update_screen)
public class VersionUpdate extends BaseFragment {

    /**
     * The simple class name serves as fragment tag, back-stack entry name and the key show()
     * checks, so these three always match.
     */
    private static final String FRAGMENT_TAG = VersionUpdate.class.getSimpleName();
    /**
     * Bundle key under which show() stores the address and onUpdateClick reads it back.
     */
    private static final String URL = "URL";

    @BindView(R.id.bttVersionUpdate)
    public CustomButton mBttUpdate;
    @BindView(R.id.bttVersionDismiss)
    public CustomButton mBttDismiss;

    @Override
    public Object getBusContext() {
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBttUpdate.setOnClickListener(new VersionUpdateClickListener(this, 0));
        mBttDismiss.setOnClickListener(new VersionUpdateClickListener(this, 1));
    }

    public static void onUpdateClick(VersionUpdate fragment, View view) {
        Debug.info(fragment.mParameters.getString(URL));
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.mParameters.getString(URL))));
    }

    public static void onDismissClick(VersionUpdate fragment, View view) {
        Debug.info();
        // The same tag that getFragmentTransaction gave the back-stack entry is passed here as the
        // point to pop down to.
        fragment.mPresentationController.popBackStackDownTo(FRAGMENT_TAG);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Pops the top entry itself and returns null, which under ParameterInterface means there
        // is no removal transaction for the caller to commit.
        fragmentManager.popBackStack();
        return null;
    }

    /**
     * Every login on resume answers again while the version is out of date: one prompt is enough.
     */
    public static void show(PresentationController presentationController, String url) {
        // While a prompt is already stacked, later calls do nothing, so a different address passed
        // meanwhile is dropped and the first one stays.
        if (!presentationController.isInFragementBackstack(FRAGMENT_TAG)) {
            Bundle parameters = new Bundle();
            parameters.putString(URL, url);
            VersionUpdate fragment = new VersionUpdate();
            fragment.setArguments(parameters);
            presentationController.showFragment(fragment);
        }
    }
}
