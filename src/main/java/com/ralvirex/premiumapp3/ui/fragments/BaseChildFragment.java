package com.ralvirex.premiumapp3.ui.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Base class of the fragments shown inside another fragment (the registration steps in their
 * pager): they inflate and bind their own views and are shown by their parent, not through
 * PresentationController, so they have no transactions or tag of their own.
 */
public abstract class BaseChildFragment extends BaseFragment {

    @Override
    public Object getBusContext() {
        return this;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        return null;
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        return null;
    }
}
