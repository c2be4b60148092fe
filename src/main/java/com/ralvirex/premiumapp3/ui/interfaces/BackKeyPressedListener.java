package com.ralvirex.premiumapp3.ui.interfaces;

/**
 * Told by PresentationController when the back key is pressed.
 */
public interface BackKeyPressedListener {
    void onBackKeyPressed();
}
