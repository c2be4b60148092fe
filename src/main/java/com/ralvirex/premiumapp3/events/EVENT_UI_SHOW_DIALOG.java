/*
 * Describes a dialog for a subscriber to show: title, message and button text fixed at
 * construction, plus optional actions, colours, icon, purpose and title visibility set by chained
 * setters. Unlike most events here, the constructors do not post; build() posts the finished
 * object on the application bus, so every setter must run before build(). Subscribers read the
 * values back through the getters.
 */
package com.ralvirex.premiumapp3.events;

import android.view.View;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.ui.fragments.CustomDialogFragment;

/**
 * A dialog to show: title, message, button text, up to two actions, icon and purpose. It is set
 * up through the setters and posted by build().
 */
public class EVENT_UI_SHOW_DIALOG {
    private final String mTitle;
    private final String mMessage;
    private final String mButtonText;
    private int mAction1Text;
    private View.OnClickListener mAction1;
    private int mAction1TextColor;
    private int mAction2Text;
    private View.OnClickListener mAction2;
    private int mAction2TextColor;
    private CustomDialogFragment.DIALOG_PURPOSE mPurpose;
    private int mIcon;
    /**
     * True unless setTitleEnabled(false) is called, so the title shows by default.
     */
    private boolean mTitleEnabled = true;

    /**
     * Resolves the title and message resource ids to strings through the application context, but
     * hands the button id on unresolved because the other constructor resolves it.
     */
    public EVENT_UI_SHOW_DIALOG(int title, int message, int buttonText) {
        this(ApplicationInstance.getContext().getString(title),
                ApplicationInstance.getContext().getString(message), buttonText);
    }

    public EVENT_UI_SHOW_DIALOG(String title, String message, int buttonText) {
        mTitle = title;
        mMessage = message;
        // The button text is always a resource id, resolved here for both constructors, while
        // title and message may arrive as plain strings.
        mButtonText = ApplicationInstance.getContext().getString(buttonText);
    }

    public EVENT_UI_SHOW_DIALOG setAction1(int text, View.OnClickListener action) {
        // Unlike the button text, the action text stays an int and is not resolved here; when
        // never set it stays 0 and the listener stays null.
        mAction1Text = text;
        mAction1 = action;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setAction1TextColor(int color) {
        mAction1TextColor = color;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setAction2(int text, View.OnClickListener action) {
        mAction2Text = text;
        mAction2 = action;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setAction2TextColor(int color) {
        mAction2TextColor = color;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setPurpose(CustomDialogFragment.DIALOG_PURPOSE purpose) {
        mPurpose = purpose;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setIcon(int icon) {
        mIcon = icon;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setTitleEnabled(boolean titleEnabled) {
        mTitleEnabled = titleEnabled;
        return this;
    }

    /**
     * Posts the dialog on the bus.
     */
    public void build() {
        // The fields are not final and this same object is posted, so a setter called after
        // build() changes what subscribers still holding it will read.
        ApplicationInstance.mBus.post(this);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public int getAction1Text() {
        return mAction1Text;
    }

    public View.OnClickListener getAction1() {
        return mAction1;
    }

    public int getAction1TextColor() {
        return mAction1TextColor;
    }

    public int getAction2Text() {
        return mAction2Text;
    }

    public View.OnClickListener getAction2() {
        return mAction2;
    }

    public int getAction2TextColor() {
        return mAction2TextColor;
    }

    public CustomDialogFragment.DIALOG_PURPOSE getPurpose() {
        return mPurpose;
    }

    public int getIcon() {
        return mIcon;
    }

    public boolean isTitleEnabled() {
        return mTitleEnabled;
    }
}
