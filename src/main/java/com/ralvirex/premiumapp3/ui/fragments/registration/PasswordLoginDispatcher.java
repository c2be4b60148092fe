/*
 * Acts as a one-argument observer callback for the password login screen, casting each emitted
 * value to the type its selector expects and passing it, with the fragment, to the matching static
 * handler. Selector 0 takes Unit, 2 to 5 take Boolean, and 1, 6 and any other selector take
 * String. A value of the wrong type throws ClassCastException before the handler runs.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PasswordLoginDispatcher implements Function1 {
    public final int kind;
    public final PasswordLoginFragment fragment;

    public PasswordLoginDispatcher(PasswordLoginFragment passwordLoginFragment, int kind) {
        this.kind = kind;
        this.fragment = passwordLoginFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return PasswordLoginFragment.onLoggedInObserved(this.fragment, (Unit) obj);
            case 1:
                return PasswordLoginFragment.onEmailErrorObserved(this.fragment, (String) obj);
            case 2:
                return PasswordLoginFragment.onLoadingObserved(this.fragment, (Boolean) obj);
            case 3:
                return PasswordLoginFragment.onLoginEnabledObserved(this.fragment, (Boolean) obj);
            case 4:
                return PasswordLoginFragment.onPasswordVisibleObserved(this.fragment, (Boolean) obj);
            case 5:
                return PasswordLoginFragment.onForgotPasswordVisibleObserved(this.fragment, (Boolean) obj);
            default:
                return PasswordLoginFragment.onPasswordErrorObserved(this.fragment, (String) obj);
        }
    }
}
