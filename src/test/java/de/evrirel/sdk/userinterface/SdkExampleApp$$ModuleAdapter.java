package de.evrirel.sdk.userinterface;

import dagger.internal.ModuleAdapter;

/**
 * Dagger module adapter for {@link SdkExampleApp}, in the form Dagger 1's code generator gives it:
 * it provides nothing, it only lists what it injects (complete = false: the rest comes from the
 * graph it is added to).
 */
public final class SdkExampleApp$$ModuleAdapter extends ModuleAdapter<SdkExampleApp> {
    private static final String[] INJECTS = { "members/de.evrirel.sdk.userinterface.SdkExampleActivity" };

    public SdkExampleApp$$ModuleAdapter() {
        super(SdkExampleApp.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
    }
}
