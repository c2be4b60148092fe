/*
 * Supplies the retry and cancel actions of an add-card view model as a Kotlin no-argument
 * function: kind 0 calls onRetry on the held model, any other kind calls onCancel, and invoke
 * returns that method's result.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import kotlin.jvm.functions.Function0;

public final class AddCardProvider implements Function0 {
    public final int kind;
    public final AddCardViewModel model;

    public AddCardProvider(AddCardViewModel addCardViewModel, int kind) {
        this.kind = kind;
        this.model = addCardViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AddCardViewModel.onRetry(this.model);
            default:
                return AddCardViewModel.onCancel(this.model);
        }
    }
}
