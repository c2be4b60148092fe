/*
 * Routes LiveData changes to the card-adding view model: each instance carries the model and an
 * int kind, and onChanged casts the emitted value to the type that kind expects and passes it,
 * with the model, to one static handler of AddCardViewModel.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.services.registration.interfaces.Card3DS;
import com.ralvirex.premiumapp3.services.registration.interfaces.PayPal3DS;

import kotlin.Unit;

public final class AddCardObserver implements Observer {
    public final int kind;
    public final AddCardViewModel model;

    public AddCardObserver(AddCardViewModel addCardViewModel, int kind) {
        this.kind = kind;
        this.model = addCardViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Kinds 0 to 6 are matched explicitly, and 7 or any other value goes to
        // onPayPal3DSRequired. A value of the wrong type for the kind throws ClassCastException
        // here, while a null value passes the cast and reaches the handler.
        switch (this.kind) {
            case 0:
                AddCardViewModel.onCard3DSRequired(this.model, (Card3DS) obj);
                return;
            case 1:
                AddCardViewModel.onErrorMessage(this.model, (String) obj);
                return;
            case 2:
                AddCardViewModel.onAddCardSucceeded(this.model, (Unit) obj);
                return;
            case 3:
                AddCardViewModel.onAddCardFailed(this.model, (Unit) obj);
                return;
            case 4:
                AddCardViewModel.onPaymentMethodAdded(this.model, (PaymentMethod) obj);
                return;
            case 5:
                AddCardViewModel.onShowProgress(this.model, (Unit) obj);
                return;
            case 6:
                AddCardViewModel.onHideProgress(this.model, (Unit) obj);
                return;
            default:
                AddCardViewModel.onPayPal3DSRequired(this.model, (PayPal3DS) obj);
                return;
        }
    }
}
