/*
 * Collects property animators for one view, then plays them as a single AnimatorSet. Each movement
 * method reads the view's current translation and offsets it by the width or height of a reference
 * view. Every add() records its duration and direction, which withAlpha() and perform() then read.
 * performAnimation() runs the preset top-edge entry or exit, using the view as its own reference.
 */
package com.ralvirex.premiumapp3.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds view animations: with(view) names the animated view, each movement goes between its resting
 * translation and one size of the view it is given, withAlpha() fades along with the last movement,
 * and perform() plays them together. A view that enters is made VISIBLE when its animation starts.
 */
public class AnimationBuilder {

    public enum ANIMATION_TYPE {
        ENTER_FROM_TOP,
        EXIT_VIA_TOP
    }

    private View mView = null;
    private Animator.AnimatorListener mListener = null;
    private List<Animator> mAnimators = new ArrayList<>();
    /**
     * Direction of the most recently added animation. It starts true, so withAlpha before any
     * movement fades in.
     */
    private boolean mEntering = true;
    /**
     * Duration of the most recently added animation, reused by withAlpha; it is 0 until the first
     * add.
     */
    private int mDurationMs = 0;

    /**
     * Since the view is also the reference, ENTER_FROM_TOP with height 200 and translationY 0
     * slides from -200 to 0. The listener given here replaces any set earlier.
     */
    public void performAnimation(ANIMATION_TYPE type, View view, int durationMs, AnimationListener listener) {
        with(view);
        switch (type) {
            case ENTER_FROM_TOP:
                animateIn(durationMs, view);
                break;
            case EXIT_VIA_TOP:
                animateAway(durationMs, view);
                break;
        }
        mListener = listener;
        perform();
    }

    public AnimationBuilder with(View view) {
        mView = view;
        return this;
    }

    /**
     * Starts one reference width to the right and ends at the current offset, e.g. translationX 10
     * and width 300 run from 310 to 10.
     */
    public AnimationBuilder animateFromRight(int durationMs, View reference) {
        return add(View.TRANSLATION_X, mView.getTranslationX() + reference.getWidth(), mView.getTranslationX(), durationMs, true);
    }

    public AnimationBuilder animateToRight(int durationMs, View reference) {
        return add(View.TRANSLATION_X, mView.getTranslationX(), mView.getTranslationX() + reference.getWidth(), durationMs, false);
    }

    /**
     * Starts one reference height above its current offset, e.g. translationY 0 and height 120 run
     * from -120 to 0. Marked entering, so perform makes the view visible.
     */
    public AnimationBuilder animateIn(int durationMs, View reference) {
        return add(View.TRANSLATION_Y, mView.getTranslationY() - reference.getHeight(), mView.getTranslationY(), durationMs, true);
    }

    public AnimationBuilder animateAway(int durationMs, View reference) {
        return add(View.TRANSLATION_Y, mView.getTranslationY(), mView.getTranslationY() - reference.getHeight(), durationMs, false);
    }

    /**
     * Always fades from 0 to 1 whatever the current alpha, unlike fadeOut, which starts from the
     * current alpha.
     */
    public AnimationBuilder fadeIn(int durationMs, View reference) {
        return add(View.ALPHA, 0f, 1f, durationMs, true);
    }

    public AnimationBuilder fadeOut(int durationMs, View reference) {
        return add(View.ALPHA, mView.getAlpha(), 0f, durationMs, false);
    }

    /**
     * Follows the last movement. After animateIn(300, …) it fades from 0 to 1 over 300 ms; after
     * animateAway it fades from the current alpha to 0.
     */
    public AnimationBuilder withAlpha() {
        return add(View.ALPHA, mEntering ? 0f : mView.getAlpha(), mEntering ? 1f : 0f, mDurationMs, mEntering);
    }

    public AnimationBuilder animateInTopListener(AnimationListener listener) {
        mListener = listener;
        return this;
    }

    public AnimationBuilder animateAwayTopListener(AnimationListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * View and direction are copied into finals, so the start callback uses the values at call
     * time. Only an entering set is made VISIBLE, and an exiting view's visibility is left
     * untouched.
     */
    public void perform() {
        final View view = mView;
        final boolean entering = mEntering;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mAnimators);
        animatorSet.addListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (entering) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        if (mListener != null) {
            animatorSet.addListener(mListener);
        }
        animatorSet.start();
    }

    /**
     * Each call overwrites the builder's latest duration and direction, so the last add decides
     * them for withAlpha and perform.
     */
    private AnimationBuilder add(Property<View, Float> property, float from, float to, int durationMs, boolean entering) {
        mAnimators.add(ObjectAnimator.ofFloat(mView, property, from, to).setDuration(durationMs));
        mDurationMs = durationMs;
        mEntering = entering;
        return this;
    }
}
