/*
 * Binds one captured target to a callback and, on each call, casts both the target and the
 * argument to the types the chosen control expects before forwarding them to a text field, bottom
 * sheet or shimmer handler.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function1;

// Single-argument callback for the shared controls; kind selects the target lambda.
public final class ControlsLambdaDispatch implements Function1 {

    public final int kind;
    /**
     * The type depends on kind: a Function1 for 0, a BottomSheetValuesConfig for 1, and a
     * MutableFloatState for any other value.
     */
    public final Object target;

    public ControlsLambdaDispatch(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return CardTextFieldKt$CardTextField$1.onValueChange((Function1) target, (TextFieldValue) obj);
            case 1:
                return NewBottomSheetKt$ACBottomSheetScaffold$1.updateAnchors((BottomSheetValuesConfig) target,
                        (DraggableAnchorsConfig) obj);
            default:
                return ShimmerBackgroundKt$shimmerBackground$1.onGloballyPositioned((MutableFloatState) target, (LayoutCoordinates) obj);
        }
    }
}
