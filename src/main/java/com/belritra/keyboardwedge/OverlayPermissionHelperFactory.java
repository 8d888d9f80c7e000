package com.belritra.keyboardwedge;

import android.content.Context;

import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The helper comes from WedgeModule.providePreferencesService. This class keeps the module and its
 * two sources but never stores a helper, so every get() call goes back to the module.
 */
public final class OverlayPermissionHelperFactory implements Factory<OverlayPermissionHelper> {
    private final WedgeModule module;

    private final Provider<Context> contextProvider;

    private final Provider<InjectionConfig> settingsProvider;

    /**
     * Creates a new instance of {@link OverlayPermissionHelperFactory} class.
     *
     * @param module          module
     * @param contextProvider context provider
     * @param settingsProvider settings provider
     */
    public OverlayPermissionHelperFactory(WedgeModule module,
                                          Provider<Context> contextProvider,
                                          Provider<InjectionConfig> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Provides an overlay permission helper instance using the provided arguments.
     *
     * @param module          instance of wedge module
     * @param contextProvider context provider
     * @param settingsProvider settings provider
     * @return an overlay permission helper.
     */
    public static OverlayPermissionHelper provideOverlayPermissionHelperFromProviders(WedgeModule module,
                                                                                      Provider<Context> contextProvider,
                                                                                      Provider<InjectionConfig> settingsProvider) {
        // contextProvider.get() runs before settingsProvider.get() because Java evaluates arguments
        // left to right. If the first call throws, the second never runs.
        return provideOverlayPermissionHelper(module, contextProvider.get(), settingsProvider.get());
    }

    /**
     * Provides an overlay permission helper instance.
     *
     * @return an overlay permission helper instance.
     */
    @Override
    public OverlayPermissionHelper get() {
        // Repeated calls repeat the whole chain, and nothing is reused here.
        return provideOverlayPermissionHelperFromProviders(module, contextProvider, settingsProvider);
    }

    public static OverlayPermissionHelperFactory create(WedgeModule module,
                                                        Provider<Context> contextProvider,
                                                        Provider<InjectionConfig> settingsProvider) {
        return new OverlayPermissionHelperFactory(module, contextProvider, settingsProvider);
    }

    /**
     * Provides overlay permission helper using the provided arguments.
     *
     * @param module instance of wedge module
     * @param context  instance of app context
     * @param settings settings instance
     * @return an overlay permission helper produced from the provided arguments.
     */
    public static OverlayPermissionHelper provideOverlayPermissionHelper(WedgeModule module,
                                                                         Context context,
                                                                         InjectionConfig settings) {
        // Whether the helper is new or shared is decided by the module, not by this factory.
        OverlayPermissionHelper overlayPermissionHelper =
                module.providePreferencesService(context, settings);
        // The message passed to checkNotNull says the module method may not return null here.
        Preconditions.checkNotNull(overlayPermissionHelper,
                "Cannot return null from a non-@Nullable @Provides method");

        return overlayPermissionHelper;
    }
}
