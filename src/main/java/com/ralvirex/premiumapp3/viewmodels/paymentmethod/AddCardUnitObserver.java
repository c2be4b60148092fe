/*
 * Observes a Unit-valued LiveData and forwards each change to AddCardViewModel's static
 * onDismissEvent, holding no model or kind.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class AddCardUnitObserver implements Observer {
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        AddCardViewModel.onDismissEvent((Unit) obj);
    }
}
