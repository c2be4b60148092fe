/*
 * Describes a snackbar for a subscriber to show: a message and a duration fixed at construction,
 * plus an optional text colour and up to two actions set by chained setters. The constructor does
 * not post; build() posts the object, so all setters must be called first.
 */
package com.ralvirex.premiumapp3.events;

import android.view.View;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * A snackbar to show: message, duration and up to two actions. It is set up through the setters
 * and posted by build().
 */
public class EVENT_UI_SHOW_SNACKBAR {
    private final int mMainMessage;
    private final int mDuration;
    /**
     * Stays 0 unless setMainMessageTextColour is called; the same holds for the action texts and
     * colours, whose listeners stay null when unset.
     */
    private int mMainMessageTextColour;
    private int mAction1Text;
    private View.OnClickListener mAction1;
    private int mAction1TextColor;
    private int mAction2Text;
    private View.OnClickListener mAction2;
    private int mAction2TextColor;

    public EVENT_UI_SHOW_SNACKBAR(int mainMessage, int duration) {
        // The message is kept as an int and not turned into text here, unlike the dialog event;
        // the duration is passed through unchanged.
        mMainMessage = mainMessage;
        mDuration = duration;
    }

    public EVENT_UI_SHOW_SNACKBAR setMainMessageTextColour(int colour) {
        mMainMessageTextColour = colour;
        return this;
    }

    public EVENT_UI_SHOW_SNACKBAR setAction1(int text, View.OnClickListener action) {
        mAction1Text = text;
        mAction1 = action;
        return this;
    }

    public EVENT_UI_SHOW_SNACKBAR setAction1TextColor(int color) {
        mAction1TextColor = color;
        return this;
    }

    public EVENT_UI_SHOW_SNACKBAR setAction2(int text, View.OnClickListener action) {
        mAction2Text = text;
        mAction2 = action;
        return this;
    }

    public EVENT_UI_SHOW_SNACKBAR setAction2TextColor(int color) {
        mAction2TextColor = color;
        return this;
    }

    /**
     * Posts the snackbar on the bus.
     */
    public void build() {
        // Posts this same mutable object, so setters called after build() change what subscribers
        // holding it read.
        ApplicationInstance.mBus.post(this);
    }

    public int getMainMessage() {
        return mMainMessage;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getMainMessageTextColour() {
        return mMainMessageTextColour;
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
}
