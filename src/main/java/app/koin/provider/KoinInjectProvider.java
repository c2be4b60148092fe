/*
 * Holds the arguments for a single Koin lookup and runs that lookup each time invoke is called, so
 * this object can be passed wherever a Kotlin no-argument function is expected.
 */
package app.koin.provider;

import kotlin.jvm.functions.Function0;

import org.koin.core.qualifier.Qualifier;
import org.koin.java.KoinJavaComponent;

// Resolves a Koin dependency for the given class; kind selects which KoinJavaComponent lookup is used.
public final class KoinInjectProvider implements Function0 {

    public final int kind;
    public final Class clazz;
    public final Qualifier qualifier;
    public final Function0 parameters;

    public KoinInjectProvider(Class clazz, Qualifier qualifier, Function0 parameters, int kind) {
        this.kind = kind;
        this.clazz = clazz;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Only a kind of 0 takes the first branch; every other value, including negative ones,
        // falls through to the default lookup.
        switch (kind) {
            case 0: {
                return KoinJavaComponent.b(clazz, qualifier, parameters);
            }
            default: {
                return KoinJavaComponent.a(clazz, qualifier, parameters);
            }
        }
    }
}
