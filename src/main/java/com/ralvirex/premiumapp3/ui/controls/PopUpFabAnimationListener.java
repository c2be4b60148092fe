/*
 * Routes a ValueAnimator's per-frame updates for a pop-up FAB to one of six static update routines
 * on PopUpFab. The routine is chosen by a selector fixed at construction, so one listener class
 * drives the width, height and alpha steps of both expanding and collapsing.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.animation.ValueAnimator;

import com.ralvirex.premiumapp3.databinding.PopUpFabBinding;

public final class PopUpFabAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final PopUpFabBinding binding;

    public PopUpFabAnimationListener(PopUpFabBinding popUpFabBinding, int kind) {
        this.kind = kind;
        this.binding = popUpFabBinding;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                PopUpFab.updateExpandWidth(this.binding, valueAnimator);
                return;
            case 1:
                PopUpFab.updateExpandHeight(this.binding, valueAnimator);
                return;
            case 2:
                PopUpFab.updateExpandAlpha(this.binding, valueAnimator);
                return;
            case 3:
                PopUpFab.updateCollapseWidth(this.binding, valueAnimator);
                return;
            case 4:
                PopUpFab.updateCollapseHeight(this.binding, valueAnimator);
                return;
            // Selector 5 lands here, as does any value outside 0 to 4, so a mistyped selector
            // quietly runs the collapse alpha step.
            default:
                PopUpFab.updateCollapseAlpha(this.binding, valueAnimator);
                return;
        }
    }
}
