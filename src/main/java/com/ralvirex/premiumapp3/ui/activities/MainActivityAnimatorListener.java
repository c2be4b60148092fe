/*
 * Serves as one ValueAnimator update listener for nine animations, forwarding the animator for
 * each frame, together with a captured target, to the update routine chosen by kind. Five kinds
 * target the app's own activity, fragments and a view binding, and four target library view types.
 * The target is stored as Object and cast on every frame, so its runtime type must match the kind.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvirex.premiumapp3.databinding.ApplyRewardBinding;
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment;
import com.ralvirex.premiumapp3.ui.fragments.AsDirectedHomeFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerViewHolder;
import com.stripe.android.view.ViewWidthAnimator;

// Shared animator update listener; kind selects the target and its update handler.
public final class MainActivityAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final Object target;

    public MainActivityAnimatorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // This runs on every animation frame, and each branch only forwards and then breaks; kind
        // values outside 0 to 7 all reach the ColorPickerViewHolder branch.
        switch (kind) {
            case 0:
                MainActivity.updateRevealOnAnimation((MainActivity) target, valueAnimator);
                break;
            case 1:
                // For kind 1 the target must be an ApplyRewardBinding, not the fragment that owns
                // it.
                ApplyRewardFragment.onRewardAnimationUpdate((ApplyRewardBinding) target, valueAnimator);
                break;
            case 2:
                AsDirectedHomeFragment.onHomeAnimationUpdate((AsDirectedHomeFragment) target, valueAnimator);
                break;
            case 3:
                CurrentLocationFragment.onLocationAnimationUpdate((CurrentLocationFragment) target, valueAnimator);
                break;
            case 4:
                PayAtEndFragment.onPayAtEndAnimationUpdate((PayAtEndFragment) target, valueAnimator);
                break;
            case 5:
                MaterialMainContainerBackHelper.a((ClippableRoundedCornerLayout) target, valueAnimator);
                break;
            case 6:
                DrawerLayoutUtils.a((DrawerLayout) target, valueAnimator);
                break;
            case 7:
                ViewWidthAnimator.a((ViewWidthAnimator) target, valueAnimator);
                break;
            default:
                ColorPickerViewHolder.b((ColorPickerViewHolder) target, valueAnimator);
                break;
        }
    }
}
