/*
 * Declares what an implementer supplies: a PresentationController, a lateCloseDown callback, and
 * its AppCompatActivity.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

import android.support.v7.app.AppCompatActivity;

import com.ralvirex.premiumapp3.ui.PresentationController;

public interface PresentationInterface {

    PresentationController getPresentationController();

    void lateCloseDown();

    AppCompatActivity getActivityContext();
}
