package com.belritra.keyboardwedge;

import android.content.Context;

import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper;

import di.core.b_2;
import di.core.d_2;
import f.a.a_2;

/**
 * The helper comes from WedgeModule.provideSystemServices. No result is kept, so each a() call
 * fetches context and settings again and calls the module once more.
 */
public final class KeyboardSetupHelperFactory implements b_2<KeyboardSetupHelper> {
    private final WedgeModule module;

    private final a_2<Context> contextProvider;

    private final a_2<InjectionConfig> settingsProvider;

    /**
     * Creates a new instance of {@link KeyboardSetupHelperFactory} class.
     *
     * @param module          module
     * @param contextProvider context provider
     * @param settingsProvider settings provider
     */
    public KeyboardSetupHelperFactory(WedgeModule module,
                                      a_2<Context> contextProvider,
                                      a_2<InjectionConfig> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Provides Keyboard Setup Helper using the provided arguments.
     *
     * @param module instance of wedge module
     * @param contextProvider context provider
     * @param settingsProvider settings provider
     * @return Keyboard Setup Helper instance using the provided arguments.
     */
    public static KeyboardSetupHelper provideKeyboardSetupHelperFromProviders(WedgeModule module,
                                                                              a_2<Context> contextProvider,
                                                                              a_2<InjectionConfig> settingsProvider) {
        // contextProvider.a() runs before settingsProvider.a(), left to right. An exception from
        // the first means the second is never called.
        return provideKeyboardSetupHelper(module, contextProvider.a(), settingsProvider.a());
    }

    /**
     * Provides Keyboard Setup Helper.
     *
     * @return Returns keyboard setup helper instance.
     */
    @Override
    public KeyboardSetupHelper a() {
        // No caching here, so two calls may yield two helpers, depending on the module.
        return provideKeyboardSetupHelperFromProviders(module, contextProvider, settingsProvider);
    }

    public static KeyboardSetupHelperFactory create(WedgeModule module,
                                                    a_2<Context> contextProvider,
                                                    a_2<InjectionConfig> settingsProvider) {
        return new KeyboardSetupHelperFactory(module, contextProvider, settingsProvider);
    }

    /**
     * Provides Keyboard Setup Helper using app context and settings.
     *
     * @param module instance of wedge module
     * @param context instance of app context
     * @param settings settings instance
     * @return Returns keyboard setup helper instance using app context and settings.
     */
    public static KeyboardSetupHelper provideKeyboardSetupHelper(WedgeModule module,
                                                                 Context context,
                                                                 InjectionConfig settings) {
        KeyboardSetupHelper helper = module.provideSystemServices(context, settings);
        // The message passed to d_2.a says the module method may not return null here.
        d_2.a(helper, "Cannot return null from a non-@Nullable @Provides method");

        return helper;
    }
}
