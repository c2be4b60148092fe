/*
 * Carries a tip view model, an index and a mode so that Compose can call it with a Composer and an
 * int and re-run one of two tip composables with the same captured arguments.
 */
package com.ralvirex.premiumapp3.composable.contents.tipandrate;

import androidx.compose.runtime.Composer;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;

import kotlin.jvm.functions.Function2;

// Recomposition callback for the tip composables; kind selects which composable is restarted.
public final class TipComposeLambda implements Function2 {

    public final int kind;
    public final TipViewModel viewModel;
    public final int index;
    public final int mode;

    public TipComposeLambda(TipViewModel viewModel, int index, int mode, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The int from Compose is unboxed and forwarded unchanged as the last argument; it is not
        // read or checked here.
        int intValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                return TipComposableKt.recomposeTipContent(viewModel, index, mode, composer, intValue);
            default:
                return TipComposableKt.recomposeTipControls(viewModel, index, mode, composer, intValue);
        }
    }
}
