/*
 * Turns a Kotlin one-argument call carrying an Integer into a call to one of four selection-update
 * routines, each of which receives the MutableIntState held by this object along with the unboxed
 * value.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function1;

// Shared int callback for the booking screens; kind selects which composable lambda receives the value.
public final class BookingIntLambda implements Function1 {

    public final int kind;
    public final MutableIntState state;

    public BookingIntLambda(MutableIntState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast and unboxed before the switch, so a null or non-Integer argument
        // fails here whatever kind is set.
        int intValue = ((Integer) obj).intValue();
        // Kinds 0 to 2 each pick their own routine; kind 3 and any other value reach the last
        // booking routine.
        switch (kind) {
            case 0:
                return AltVehicleComposableKt$Content$3$1$1$1.updateSelection(state, intValue);
            case 1:
                return AltVehicleComposableKt$Content$3$1$1$2.updateSelection(state, intValue);
            case 2:
                return BookingComposableKt$Content$3$1$1$1.updateSelection(state, intValue);
            default:
                return BookingComposableKt$Content$3$1$1$2.updateSelection(state, intValue);
        }
    }
}
