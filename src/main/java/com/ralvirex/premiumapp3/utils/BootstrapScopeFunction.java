/*
 * Acts as a two-argument function that, by selector, either builds a dependency through Bootstrap
 * from a Koin Scope and ParametersHolder, or casts both arguments and forwards them to a static
 * routine in the Stripe payment sheet, Compose or Kotlin coroutine libraries. Only selectors 0 to
 * 7 build app dependencies. Every result is returned unchanged as Object, so the caller must know
 * which type its selector yields.
 */
package com.ralvirex.premiumapp3.utils;

import androidx.compose.ui.unit.IntRect;

import com.stripe.android.model.CardBrand;
import com.stripe.android.paymentsheet.SavedPaymentMethodMutator;
import com.stripe.android.paymentsheet.forms.FormViewModel;
import com.stripe.android.paymentsheet.forms.PlaceholderHelper;
import com.stripe.android.paymentsheet.utils.TestMetadataKt;
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel;
import com.stripe.android.ui.core.elements.CvcController;
import com.stripe.android.ui.core.elements.DefaultCardNumberController;
import com.stripe.android.ui.core.elements.FormItemSpec;
import com.stripe.android.ui.core.elements.SaveForFutureUseController;
import com.stripe.android.ui.core.elements.menu.DropdownMenuPositionProvider;
import com.stripe.android.uicore.elements.TextFieldState;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class BootstrapScopeFunction implements Function2 {
    /**
     * Fixed per instance; any value above 28 or below 0 reaches the SafeCollector default.
     */
    public final int kind;

    public BootstrapScopeFunction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Selectors 0 to 7 share one shape: the Koin Scope the definition runs in comes
                // first and the injected parameters second, and each Bootstrap factory's result is
                // what invoke returns.
                return Bootstrap.createApiClient((Scope) obj, (ParametersHolder) obj2);
            case 1:
                return Bootstrap.createHttpClient((Scope) obj, (ParametersHolder) obj2);
            case 2:
                return Bootstrap.createDatabase((Scope) obj, (ParametersHolder) obj2);
            case 3:
                return Bootstrap.createPreferences((Scope) obj, (ParametersHolder) obj2);
            case 4:
                return Bootstrap.createLocationProvider((Scope) obj, (ParametersHolder) obj2);
            case 5:
                return Bootstrap.createPaymentClient((Scope) obj, (ParametersHolder) obj2);
            case 6:
                return Bootstrap.createAnalytics((Scope) obj, (ParametersHolder) obj2);
            case 7:
                return Bootstrap.createNotificationHelper((Scope) obj, (ParametersHolder) obj2);
            case 8:
                // From here on the argument types vary per case, and a value of the wrong type
                // throws ClassCastException at the cast, before the target routine is reached.
                return SavedPaymentMethodMutator.b((Boolean) obj, (List) obj2);
            case 9:
                return FormViewModel.a((Set) obj, (Set) obj2);
            case 10:
                return FormViewModel.b((Set) obj, (List) obj2);
            case 11:
                return PlaceholderHelper.b((FormItemSpec) obj, (FormItemSpec) obj2);
            case 12:
                return TestMetadataKt.a((String) obj, (String) obj2);
            case 13:
                return BaseSheetViewModel.e((Boolean) obj, (Boolean) obj2);
            case 14:
                return CvcController.h((TextFieldState) obj, (Boolean) obj2);
            case 15:
                // Cases 15, 16, 18, 19 and 21 reverse the arguments: the second is cast and passed
                // first, and the first is unboxed with booleanValue, so a null first argument
                // throws NullPointerException. For example, with obj = true and obj2 a
                // TextFieldState, case 15 calls g(state, true).
                return CvcController.g((TextFieldState) obj2, ((Boolean) obj).booleanValue());
            case 16:
                return CvcController.f((String) obj2, ((Boolean) obj).booleanValue());
            case 17:
                return DefaultCardNumberController.h((TextFieldState) obj, (Boolean) obj2);
            case 18:
                return DefaultCardNumberController.i((TextFieldState) obj2, ((Boolean) obj).booleanValue());
            case 19:
                return DefaultCardNumberController.l((String) obj2, ((Boolean) obj).booleanValue());
            case 20:
                return DefaultCardNumberController.d((List) obj, (CardBrand) obj2);
            case 21:
                return SaveForFutureUseController.a((String) obj2, ((Boolean) obj).booleanValue());
            case 22:
                return DropdownMenuPositionProvider.a((IntRect) obj, (IntRect) obj2);
            case 23:
                return CombinedContext.a((String) obj, (CoroutineContext.Element) obj2);
            case 24:
                return CoroutineContext.DefaultImpls.a((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 25:
                return CoroutineContextKt.c((Boolean) obj, (CoroutineContext.Element) obj2);
            case 26:
                return CoroutineContextKt.b((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 27:
                // The two ConcurrentWeakMap cases pass both arguments through uncast, as plain
                // Object.
                return ConcurrentWeakMap.a(obj, obj2);
            case 28:
                return ConcurrentWeakMap.b(obj, obj2);
            // The default also serves selector 29 and expects an Integer followed by a coroutine
            // context element.
            default:
                return SafeCollector.a((Integer) obj, (CoroutineContext.Element) obj2);
        }
    }
}
