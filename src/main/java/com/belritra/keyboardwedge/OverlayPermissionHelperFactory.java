package com.belritra.keyboardwedge;

import android.content.Context;

import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper;

import di.core.b_2;
import di.core.d_2;
import f.a.a_2;

/**
 * The helper comes from WedgeModule.providePreferencesService. This class keeps the module and its
 * two sources but never stores a helper, so every a() call goes back to the module.
 */
public final class OverlayPermissionHelperFactory implements b_2<OverlayPermissionHelper> {
    private final WedgeModule module;

    private final a_2<Context> contextProvider;

    private final a_2<InjectionConfig> settingsProvider;

    /**
     * Creates a new instance of {@link OverlayPermissionHelperFactory} class.
     *
     * @param module          module
     * @param contextProvider context provider
     * @param settingsProvider settings provider
     */
    public OverlayPermissionHelperFactory(WedgeModule module,
                                          a_2<Context> contextProvider,
                                          a_2<InjectionConfig> settingsProvider) {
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
                                                                                      a_2<Context> contextProvider,
                                                                                      a_2<InjectionConfig> settingsProvider) {
        // contextProvider.a() runs before settingsProvider.a() because Java evaluates arguments
        // left to right. If the first call throws, the second never runs.
        return provideOverlayPermissionHelper(module, contextProvider.a(), settingsProvider.a());
    }

    /**
     * Provides an overlay permission helper instance.
     *
     * @return an overlay permission helper instance.
     */
    @Override
    public OverlayPermissionHelper a() {
        // Repeated calls repeat the whole chain, and nothing is reused here.
        return provideOverlayPermissionHelperFromProviders(module, contextProvider, settingsProvider);
    }

    public static OverlayPermissionHelperFactory create(WedgeModule module,
                                                        a_2<Context> contextProvider,
                                                        a_2<InjectionConfig> settingsProvider) {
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
        // The message passed to d_2.a says the module method may not return null here.
        d_2.a(overlayPermissionHelper,
                "Cannot return null from a non-@Nullable @Provides method");

        return overlayPermissionHelper;
    }
}
