/*
 * Serves as a one-argument block that casts its argument to a Koin Module or ScopeDSL according to
 * its selector and hands it to the matching Bootstrap definition routine, returning that routine's
 * result. Selectors for scopes take a ScopeDSL and those for modules take a Module. An instance
 * given the wrong kind of builder for its selector throws ClassCastException when invoked.
 */
package com.ralvirex.premiumapp3.utils;

import androidx.datastore.core.CorruptionException;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import kotlin.jvm.functions.Function1;

import org.koin.dsl.ScopeDSL;

public final class BootstrapModuleFunction implements Function1 {
    /**
     * Fixed per instance: 0 to 28 reach Bootstrap, and every other value reaches the routine on
     * FirebaseSessionsComponent.MainModule.Companion.
     */
    public final int kind;

    public BootstrapModuleFunction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Module and scope cases are interleaved, for example 0 and 2 cast to ScopeDSL
                // while 1 and 5 cast to Module, so check this table before reusing or adding a
                // number.
                return Bootstrap.defineActivityScope((ScopeDSL) obj);
            case 1:
                return Bootstrap.defineNetworkModule((org.koin.core.module.Module) obj);
            case 2:
                return Bootstrap.defineMainScope((ScopeDSL) obj);
            case 3:
                return Bootstrap.defineBookingScope((ScopeDSL) obj);
            case 4:
                return Bootstrap.defineTrackingScope((ScopeDSL) obj);
            case 5:
                return Bootstrap.defineDatabaseModule((org.koin.core.module.Module) obj);
            case 6:
                return Bootstrap.defineRegistrationScope((ScopeDSL) obj);
            case 7:
                return Bootstrap.defineLoginScope((ScopeDSL) obj);
            case 8:
                return Bootstrap.defineProfileScope((ScopeDSL) obj);
            case 9:
                return Bootstrap.definePaymentScope((ScopeDSL) obj);
            case 10:
                return Bootstrap.defineRewardsScope((ScopeDSL) obj);
            case 11:
                return Bootstrap.defineAddressScope((ScopeDSL) obj);
            case 12:
                return Bootstrap.defineRepositoryModule((org.koin.core.module.Module) obj);
            case 13:
                return Bootstrap.defineViewModelModule((org.koin.core.module.Module) obj);
            case 14:
                return Bootstrap.defineManagerModule((org.koin.core.module.Module) obj);
            case 15:
                return Bootstrap.defineServiceModule((org.koin.core.module.Module) obj);
            case 16:
                return Bootstrap.definePaymentModule((org.koin.core.module.Module) obj);
            case 17:
                return Bootstrap.defineAnalyticsModule((org.koin.core.module.Module) obj);
            case 18:
                return Bootstrap.defineLocationModule((org.koin.core.module.Module) obj);
            case 19:
                return Bootstrap.defineHistoryScope((ScopeDSL) obj);
            case 20:
                return Bootstrap.defineSettingsScope((ScopeDSL) obj);
            case 21:
                return Bootstrap.defineBookingModule((org.koin.core.module.Module) obj);
            case 22:
                return Bootstrap.defineAccountModule((org.koin.core.module.Module) obj);
            case 23:
                return Bootstrap.defineDrawerScope((ScopeDSL) obj);
            case 24:
                return Bootstrap.defineMapModule((org.koin.core.module.Module) obj);
            case 25:
                return Bootstrap.defineHailToAppScope((ScopeDSL) obj);
            case 26:
                return Bootstrap.defineNotificationModule((org.koin.core.module.Module) obj);
            case 27:
                return Bootstrap.defineDialogScope((ScopeDSL) obj);
            case 28:
                return Bootstrap.defineVersionUpdateScope((ScopeDSL) obj);
            // Unlike the cases above, the default casts to CorruptionException rather than a Koin
            // builder, and it also catches any out-of-range selector, so a stray value paired with
            // a builder fails at this cast.
            default:
                return FirebaseSessionsComponent.MainModule.Companion.c((CorruptionException) obj);
        }
    }
}
