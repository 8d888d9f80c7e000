package com.belritra.keyboardwedge;

import android.content.Context;

import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The helper comes from WedgeModule.provideSystemServices. No result is kept, so each get() call
 * fetches context and settings again and calls the module once more.
 */
public final class KeyboardSetupHelperFactory implements Factory<KeyboardSetupHelper> {
    private final WedgeModule module;

    private final Provider<Context> contextProvider;

    private final Provider<InjectionConfig> settingsProvider;

    /**
     * Creates a new instance of {@link KeyboardSetupHelperFactory} class.
     *
     * @param module          module
     * @param contextProvider context provider
     * @param settingsProvider settings provider
     */
    public KeyboardSetupHelperFactory(WedgeModule module,
                                      Provider<Context> contextProvider,
                                      Provider<InjectionConfig> settingsProvider) {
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
                                                                              Provider<Context> contextProvider,
                                                                              Provider<InjectionConfig> settingsProvider) {
        // contextProvider.get() runs before settingsProvider.get(), left to right. An exception from
        // the first means the second is never called.
        return provideKeyboardSetupHelper(module, contextProvider.get(), settingsProvider.get());
    }

    /**
     * Provides Keyboard Setup Helper.
     *
     * @return Returns keyboard setup helper instance.
     */
    @Override
    public KeyboardSetupHelper get() {
        // No caching here, so two calls may yield two helpers, depending on the module.
        return provideKeyboardSetupHelperFromProviders(module, contextProvider, settingsProvider);
    }

    public static KeyboardSetupHelperFactory create(WedgeModule module,
                                                    Provider<Context> contextProvider,
                                                    Provider<InjectionConfig> settingsProvider) {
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
        // The message passed to checkNotNull says the module method may not return null here.
        Preconditions.checkNotNull(helper, "Cannot return null from a non-@Nullable @Provides method");

        return helper;
    }
}
