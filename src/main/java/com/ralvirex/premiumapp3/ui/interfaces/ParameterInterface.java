package com.ralvirex.premiumapp3.ui.interfaces;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * A screen fragment builds its own show and removal transactions for PresentationController. A
 * null removal transaction means nothing is removed.
 */
public interface ParameterInterface {
    FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager);

    FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager);
}
