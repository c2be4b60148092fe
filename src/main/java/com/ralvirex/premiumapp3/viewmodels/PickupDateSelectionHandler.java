/*
 * Adapts the pickup-date view model's static picker callbacks to a Kotlin four-argument function,
 * so one class serves both the time picker and the date picker; the kind fixed at construction
 * picks the callback, which receives the held model.
 */
package com.ralvirex.premiumapp3.viewmodels;

import com.ralvirex.materialdatetimepicker.date.DatePickerDialog;
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog;

import kotlin.jvm.functions.Function4;

public final class PickupDateSelectionHandler implements Function4 {
    public final int kind;
    public final SelectPickupDateViewModel model;

    public PickupDateSelectionHandler(SelectPickupDateViewModel selectPickupDateViewModel, int kind) {
        this.kind = kind;
        this.model = selectPickupDateViewModel;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Kind 0 means time, and every other value means date, not just 1. The first argument must
        // be the matching dialog and the other three boxed Integers, or the casts throw
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return SelectPickupDateViewModel.onTimeSet(this.model, (TimePickerDialog) obj, ((Integer) obj2).intValue(), ((Integer) obj3).intValue(), ((Integer) obj4).intValue());
            default:
                return SelectPickupDateViewModel.onDateSet(this.model, (DatePickerDialog) obj, ((Integer) obj2).intValue(), ((Integer) obj3).intValue(), ((Integer) obj4).intValue());
        }
    }
}
