/*
 * Fills the dependencies of the app's dialogs, view models and presenters from one AppComponent
 * that it wraps. A caller gets a builder from builder(), passes the AppComponent to setComponent
 * and calls build. Each public inject method then forwards to a private helper. The helper reads
 * every needed object from the component's accessors, checks each for null, and hands it to the
 * matching static MembersInjector setter on the target. The wrapped component is the only state:
 * it is set once during construction and never changed, and nothing is cached, so each injection
 * asks the component again for every value.
 */
package com.belritra.keyboardwedge;

import android.content.Context;

import com.belritra.cloud.ConfigDownloader;
import com.belritra.configs.Config;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.injection.BuildConfig;
import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper;
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper;
import com.belritra.keyboardwedge.ui.about.AboutMembersInjector;
import com.belritra.keyboardwedge.ui.about.AboutViewModelImpl;
import com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailMembersInjector;
import com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailViewModelImpl;
import com.belritra.keyboardwedge.ui.configs.edit.ConfigEditMembersInjector;
import com.belritra.keyboardwedge.ui.configs.edit.ConfigEditPresenter;
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail.SymbologyDetailMembersInjector;
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail.SymbologyDetailViewModelImpl;
import com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewMembersInjector;
import com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewViewModel;
import com.belritra.keyboardwedge.ui.main.MainFragmentMembersInjector;
import com.belritra.keyboardwedge.ui.main.MainSecondaryMembersInjector;
import com.belritra.keyboardwedge.ui.main.MainViewModel;
import com.belritra.keyboardwedge.ui.main.NavigationViewModel;
import com.belritra.keyboardwedge.ui.main.dialog.DismissableDialogMembersInjector;
import com.belritra.keyboardwedge.ui.main.dialog.KeyboardDialog;
import com.belritra.keyboardwedge.ui.main.dialog.KeyboardDialogMembersInjector;
import com.belritra.keyboardwedge.ui.main.dialog.StartFromBackgroundPermissionDialog;
import com.belritra.keyboardwedge.ui.main.dialog.StartFromBackgroundPermissionDialogMembersInjector;
import com.belritra.keyboardwedge.ui.main.dialog.SystemOverlayDialog;
import com.belritra.keyboardwedge.ui.main.dialog.SystemOverlayDialogMembersInjector;
import com.belritra.keyboardwedge.ui.settings.SettingsViewModelImpl;
import com.belritra.keyboardwedge.ui.signin.mdm.MdmSignInMembersInjector;
import com.belritra.keyboardwedge.ui.signin.mdm.MdmSignInViewModelImpl;
import com.belritra.keyboardwedge.ui.signin.oem.OemSetupViewModelImpl;
import com.belritra.keyboardwedge.ui.signin.oem.OemSignInMembersInjector;
import com.belritra.keyboardwedge.ui.signin.regular.RegularSignInMembersInjector;
import com.belritra.keyboardwedge.ui.signin.regular.SignInPresenter;
import com.belritra.keyboardwedge.activation.ActivationMembersInjector;
import com.belritra.keyboardwedge.activation.LicenseActivatorViewModel2;
import com.belritra.oem.WedgeConfigReader;
import com.belritra.users.UserManager;
import com.belritra.utils.IntentLauncher;
import com.belritra.utils.ResourceReader;
import com.belritra.utils.storage.DisplayInfo;
import com.belritra.utils.storage.ToastPresenter;
import dagger.internal.Preconditions;

/**
 * Instances come only from ComponentBuilder.build, because the constructor is private. Build has
 * already rejected a missing component, so every method here can read component without a null
 * check of its own.
 */
public final class DaggerKeyboardWedgeComponent implements AppInjector {
    /**
     * Assigned once in initialize while the object is constructed, then read by every injection
     * helper and by getContext; never reassigned afterwards.
     */
    private AppComponent component;

    /**
     * Copies the builder's reference and keeps nothing else from the builder. Calling setComponent
     * on the same builder later therefore does not change an injector that was already built.
     */
    private void initialize(final ComponentBuilder builder) {
        component = builder.component;
    }

    /**
     * Starting point for creating an injector. The returned builder must receive an AppComponent
     * through setComponent before build, otherwise build throws IllegalStateException.
     */
    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    /**
     * Kept private so that every instance passes through build, which guarantees a non-null
     * component.
     */
    private DaggerKeyboardWedgeComponent(final ComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * Used by injectSystemOverlayDialog. DisplayInfo goes into the resources slot that all three
     * dismissable dialogs share, then OverlayPermissionHelper goes into this dialog's settings. If
     * the second accessor returns null, the exception is thrown after the resources are already
     * assigned, so the dialog is left half filled.
     */
    private SystemOverlayDialog injectSystemOverlayDialogDependencies(final SystemOverlayDialog arg) {
        final DisplayInfo displayInfo = component.getRemoteConfig();
        // Preconditions.checkNotNull throws NullPointerException carrying this message when the
        // accessor returns null. The same guard comes right before each setter call below, so no
        // setter ever receives null.
        Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
        DismissableDialogMembersInjector.injectResources(arg, displayInfo);

        final OverlayPermissionHelper settings = component.getPreferencesService();
        Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable component method");
        SystemOverlayDialogMembersInjector.injectSettings(arg, settings);

        // The same instance is returned for chaining; the public forwarding method ignores it.
        return arg;
    }

    @Override
    public Context getContext() {
        // Unlike the inject methods, this hands an object straight back: the component's Context,
        // checked for null before it is returned.
        final Context retVal = component.getContext();
        Preconditions.checkNotNull(retVal, "Cannot return null from a non-@Nullable component method");
        return retVal;
    }

    @Override
    public void injectSystemOverlayDialog(final SystemOverlayDialog arg) {
        // The helper's return value is dropped; the dialog passed in is filled in place.
        injectSystemOverlayDialogDependencies(arg);
    }

    @Override
    public void injectKeyboardDialog(final KeyboardDialog arg) {
        injectKeyboardDialogDependencies(arg);
    }

    @Override
    public void injectStartFromBackgroundDialog(final StartFromBackgroundPermissionDialog arg) {
        // Forwards to the helper for the background-start dialog, which follows the same pattern
        // as the overlay dialog.
        injectStartFromBackgroundPermissionDialogDependencies(arg);
    }

    @Override
    public void injectMain(final MainViewModel arg) {
        // Main view model injection goes through MainFragmentMembersInjector, the same setters
        // used by the main fragment.
        injectMainViewModelDependencies(arg);
    }

    @Override
    public void injectSignIn(final SignInPresenter arg) {
        injectSignInPresenterDependencies(arg);
    }

    /**
     * Follows the same order as the other dialogs: the shared resources first, then the
     * keyboard-dialog fields: the KeyboardSetupHelper goes into inputMethodUtils and the
     * InjectionConfig into servicePreferences.
     */
    private KeyboardDialog injectKeyboardDialogDependencies(final KeyboardDialog arg) {
        final DisplayInfo displayInfo = component.getRemoteConfig();
        Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
        DismissableDialogMembersInjector.injectResources(arg, displayInfo);

        final KeyboardSetupHelper systemServices = component.getSystemServices();
        Preconditions.checkNotNull(systemServices, "Cannot return null from a non-@Nullable component method");
        KeyboardDialogMembersInjector.injectInputMethodUtils(arg, systemServices);

        final InjectionConfig pref = component.getServicePreferences();
        Preconditions.checkNotNull(pref, "Cannot return null from a non-@Nullable component method");
        // The InjectionConfig reaches the dialog through the injectAppPreferences setter of
        // KeyboardDialogMembersInjector.
        KeyboardDialogMembersInjector.injectAppPreferences(arg, pref);

        return arg;
    }

    @Override
    public void injectMdmSignIn(final MdmSignInViewModelImpl arg) {
        injectMdmSignInViewModelImplDependencies(arg);
    }

    @Override
    public void injectSettings(final SettingsViewModelImpl arg) {
    }

    @Override
    public void injectOemSetup(final OemSetupViewModelImpl arg) {
        // Forwards to the OEM setup helper, which needs the most dependencies of the sign-in
        // paths, six in all.
        injectOemSetupViewModelImplDependencies(arg);
    }

    @Override
    public void injectConfigOverview(final ConfigOverviewViewModel arg) {
        injectConfigOverviewViewModelDependencies(arg);
    }

    @Override
    public void injectConfigDetail(final ConfigDetailViewModelImpl arg) {
        injectConfigDetailDependencies(arg);
    }

    @Override
    public void injectConfigEdit(final ConfigEditPresenter arg) {
        injectConfigEditDependencies(arg);
    }

    @Override
    public void injectSymbologyDetail(final SymbologyDetailViewModelImpl arg) {
        injectSymbologyDetailDependencies(arg);
    }

    @Override
    public void injectNavigation(final NavigationViewModel arg) {
        injectNavigationViewModelDependencies(arg);
    }

    @Override
    public void injectAbout(final AboutViewModelImpl arg) {
        injectAboutViewDependencies(arg);
    }

    @Override
    public void injectLicenseActivator(final LicenseActivatorViewModel2 arg) {
        injectLicenseActivatorViewModel2Dependencies(arg);
    }

    /**
     * Same shape as the system overlay helper: shared dialog resources first, then
     * OverlayPermissionHelper through this dialog's own injectSettings. A null from the second
     * accessor leaves the resources already set.
     */
    private StartFromBackgroundPermissionDialog injectStartFromBackgroundPermissionDialogDependencies(final StartFromBackgroundPermissionDialog arg) {
        final DisplayInfo displayInfo = component.getRemoteConfig();
        Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
        DismissableDialogMembersInjector.injectResources(arg, displayInfo);

        final OverlayPermissionHelper settings = component.getPreferencesService();
        Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable component method");
        StartFromBackgroundPermissionDialogMembersInjector.injectSettings(arg, settings);

        return arg;
    }

    /**
     * Sets eight dependencies in a fixed order: Gson, InjectionConfig, the config factory,
     * ConfigRepository, OverlayPermissionHelper, WedgeConfigReader, UserManager and
     * RestrictionsProvider. Each one is fetched and checked just before its setter runs, so a null
     * at, for example, the sixth accessor throws after the first five fields are already assigned.
     */
    private MainViewModel injectMainViewModelDependencies(final MainViewModel arg) {
        // Gson comes from the component's getGsonBuilder accessor, which returns a Gson instance
        // and not a builder.
        final com.google.gson.Gson it = component.getGsonBuilder();
        Preconditions.checkNotNull(it, "Cannot return null from a non-@Nullable component method");
        MainFragmentMembersInjector.injectGson(arg, it);

        final InjectionConfig pref = component.getServicePreferences();
        Preconditions.checkNotNull(pref, "Cannot return null from a non-@Nullable component method");
        MainFragmentMembersInjector.injectAppPreferences(arg, pref);

        final Config.ConfigFactory config = component.getConfigSettings();
        Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable component method");
        MainFragmentMembersInjector.injectConfig(arg, config);

        final ConfigRepository configService = component.getConfigService();
        Preconditions.checkNotNull(configService, "Cannot return null from a non-@Nullable component method");
        MainFragmentMembersInjector.injectConfigRepository(arg, configService);

        // The OverlayPermissionHelper is handed over through the setter named
        // injectSettingsManager.
        final OverlayPermissionHelper preferencesService = component.getPreferencesService();
        Preconditions.checkNotNull(preferencesService, "Cannot return null from a non-@Nullable component method");
        MainFragmentMembersInjector.injectSettingsManager(arg, preferencesService);

        final WedgeConfigReader oemService = component.getOemService();
        Preconditions.checkNotNull(oemService, "Cannot return null from a non-@Nullable component method");
        MainFragmentMembersInjector.injectOemHelper(arg, oemService);

        final UserManager userService = component.getUserService();
        Preconditions.checkNotNull(userService, "Cannot return null from a non-@Nullable component method");
        MainFragmentMembersInjector.injectUserService(arg, userService);

        // The RestrictionsProvider fills the setter named injectKeyboardWedge;
        // MainSecondaryMembersInjector uses the same setter name for the navigation view model.
        final RestrictionsProvider restrictionsManager = component.getRestrictionsManager();
        Preconditions.checkNotNull(restrictionsManager, "Cannot return null from a non-@Nullable component method");
        MainFragmentMembersInjector.injectKeyboardWedge(arg, restrictionsManager);

        return arg;
    }

    /**
     * Regular sign-in gets four values, in this order: BuildConfig as build information,
     * ConfigDownloader as the download service, UserManager, and ConfigRepository.
     */
    private SignInPresenter injectSignInPresenterDependencies(final SignInPresenter arg) {
        final BuildConfig injection = component.getInjection();
        Preconditions.checkNotNull(injection, "Cannot return null from a non-@Nullable component method");
        RegularSignInMembersInjector.injectBuildInfo(arg, injection);

        final ConfigDownloader cloudService = component.getCloudService();
        Preconditions.checkNotNull(cloudService, "Cannot return null from a non-@Nullable component method");
        RegularSignInMembersInjector.injectDownloadService(arg, cloudService);

        final UserManager userService = component.getUserService();
        Preconditions.checkNotNull(userService, "Cannot return null from a non-@Nullable component method");
        RegularSignInMembersInjector.injectUserService(arg, userService);

        final ConfigRepository configService = component.getConfigService();
        Preconditions.checkNotNull(configService, "Cannot return null from a non-@Nullable component method");
        RegularSignInMembersInjector.injectConfigService(arg, configService);

        return arg;
    }

    /**
     * Matches the regular sign-in helper except for the first value: RestrictionsProvider takes
     * the place of BuildConfig. The other three values come from the same accessors but go through
     * MdmSignInMembersInjector.
     */
    private MdmSignInViewModelImpl injectMdmSignInViewModelImplDependencies(final MdmSignInViewModelImpl arg) {
        final RestrictionsProvider restrictionsManager = component.getRestrictionsManager();
        Preconditions.checkNotNull(restrictionsManager, "Cannot return null from a non-@Nullable component method");
        MdmSignInMembersInjector.injectRestrictionsManager(arg, restrictionsManager);

        final ConfigDownloader cloudService = component.getCloudService();
        Preconditions.checkNotNull(cloudService, "Cannot return null from a non-@Nullable component method");
        MdmSignInMembersInjector.injectDownloadService(arg, cloudService);

        final UserManager userService = component.getUserService();
        Preconditions.checkNotNull(userService, "Cannot return null from a non-@Nullable component method");
        MdmSignInMembersInjector.injectUserService(arg, userService);

        final ConfigRepository configService = component.getConfigService();
        Preconditions.checkNotNull(configService, "Cannot return null from a non-@Nullable component method");
        MdmSignInMembersInjector.injectConfigService(arg, configService);

        return arg;
    }

    /**
     * The OEM setup view model receives six values: IntentLauncher, WedgeConfigReader, the config
     * factory, ConfigRepository, UserManager and InjectionConfig. The InjectionConfig goes into
     * the field named servicePreferences.
     */
    private OemSetupViewModelImpl injectOemSetupViewModelImplDependencies(final OemSetupViewModelImpl arg) {
        final IntentLauncher resolver = component.getResolver();
        Preconditions.checkNotNull(resolver, "Cannot return null from a non-@Nullable component method");
        OemSignInMembersInjector.injectIntentUtils(arg, resolver);

        final WedgeConfigReader oemService = component.getOemService();
        Preconditions.checkNotNull(oemService, "Cannot return null from a non-@Nullable component method");
        OemSignInMembersInjector.injectOemHelper(arg, oemService);

        final Config.ConfigFactory config = component.getConfigSettings();
        Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable component method");
        OemSignInMembersInjector.injectConfigFactory(arg, config);

        final ConfigRepository configService = component.getConfigService();
        Preconditions.checkNotNull(configService, "Cannot return null from a non-@Nullable component method");
        OemSignInMembersInjector.injectConfigService(arg, configService);

        final UserManager userService = component.getUserService();
        Preconditions.checkNotNull(userService, "Cannot return null from a non-@Nullable component method");
        OemSignInMembersInjector.injectUserService(arg, userService);

        final InjectionConfig pref = component.getServicePreferences();
        Preconditions.checkNotNull(pref, "Cannot return null from a non-@Nullable component method");
        OemSignInMembersInjector.injectServicePreferences(arg, pref);

        return arg;
    }

    /**
     * Every value goes through one method name, injectMembers. Java picks the overload at compile
     * time from the declared type of the second argument, so the declared types of these locals
     * decide which overload runs. Eight values are set, and a null part way through leaves the
     * earlier ones assigned.
     */
    private ConfigOverviewViewModel injectConfigOverviewViewModelDependencies(final ConfigOverviewViewModel arg) {
        final DisplayInfo displayInfo = component.getRemoteConfig();
        Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
        ConfigOverviewMembersInjector.injectMembers(arg, displayInfo);

        final InjectionConfig pref = component.getServicePreferences();
        Preconditions.checkNotNull(pref, "Cannot return null from a non-@Nullable component method");
        ConfigOverviewMembersInjector.injectMembers(arg, pref);

        final UserManager userService = component.getUserService();
        Preconditions.checkNotNull(userService, "Cannot return null from a non-@Nullable component method");
        ConfigOverviewMembersInjector.injectMembers(arg, userService);

        final ConfigRepository configService = component.getConfigService();
        Preconditions.checkNotNull(configService, "Cannot return null from a non-@Nullable component method");
        ConfigOverviewMembersInjector.injectMembers(arg, configService);

        final ConfigDownloader cloudService = component.getCloudService();
        Preconditions.checkNotNull(cloudService, "Cannot return null from a non-@Nullable component method");
        ConfigOverviewMembersInjector.injectMembers(arg, cloudService);

        final OverlayPermissionHelper settings = component.getPreferencesService();
        Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable component method");
        ConfigOverviewMembersInjector.injectMembers(arg, settings);

        // KeyboardSetupHelper comes from getSystemServices; it is the same accessor the keyboard
        // dialog uses for its inputMethodUtils field.
        final KeyboardSetupHelper systemService = component.getSystemServices();
        Preconditions.checkNotNull(systemService, "Cannot return null from a non-@Nullable component method");
        ConfigOverviewMembersInjector.injectMembers(arg, systemService);

        final WedgeConfigReader oemService = component.getOemService();
        Preconditions.checkNotNull(oemService, "Cannot return null from a non-@Nullable component method");
        ConfigOverviewMembersInjector.injectMembers(arg, oemService);

        return arg;
    }

    /**
     * The config detail view model needs only three values: DisplayInfo, the config factory and
     * ConfigRepository, each passed through an injectMembers overload chosen by type.
     */
    private ConfigDetailViewModelImpl injectConfigDetailDependencies(final ConfigDetailViewModelImpl arg) {
        final DisplayInfo displayInfo = component.getRemoteConfig();
        Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
        ConfigDetailMembersInjector.injectMembers(arg, displayInfo);

        final Config.ConfigFactory config = component.getConfigSettings();
        Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable component method");
        ConfigDetailMembersInjector.injectMembers(arg, config);

        final ConfigRepository configService = component.getConfigService();
        Preconditions.checkNotNull(configService, "Cannot return null from a non-@Nullable component method");
        ConfigDetailMembersInjector.injectMembers(arg, configService);

        return arg;
    }

    /**
     * Config editing needs six values, the widest set apart from the main and overview screens.
     * Gson comes first, and the last two are the ToastPresenter returned by getNetworkStatus and
     * the IntentLauncher returned by getResolver.
     */
    private ConfigEditPresenter injectConfigEditDependencies(final ConfigEditPresenter arg) {
        final com.google.gson.Gson it = component.getGsonBuilder();
        Preconditions.checkNotNull(it, "Cannot return null from a non-@Nullable component method");
        ConfigEditMembersInjector.injectMembers(arg, it);

        final DisplayInfo displayInfo = component.getRemoteConfig();
        Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
        ConfigEditMembersInjector.injectMembers(arg, displayInfo);

        final Config.ConfigFactory config = component.getConfigSettings();
        Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable component method");
        ConfigEditMembersInjector.injectMembers(arg, config);

        final ConfigRepository configService = component.getConfigService();
        Preconditions.checkNotNull(configService, "Cannot return null from a non-@Nullable component method");
        ConfigEditMembersInjector.injectMembers(arg, configService);

        // getNetworkStatus returns a ToastPresenter. It is passed on under that type, which
        // selects the matching injectMembers overload.
        final ToastPresenter networkStatus = component.getNetworkStatus();
        Preconditions.checkNotNull(networkStatus, "Cannot return null from a non-@Nullable component method");
        ConfigEditMembersInjector.injectMembers(arg, networkStatus);

        final IntentLauncher resolver = component.getResolver();
        Preconditions.checkNotNull(resolver, "Cannot return null from a non-@Nullable component method");
        ConfigEditMembersInjector.injectMembers(arg, resolver);

        return arg;
    }

    /**
     * Unlike most helpers here, this one starts with ConfigRepository and ends with
     * ToastPresenter. If an accessor returns null, the fields that come before it in this order
     * are already set.
     */
    private SymbologyDetailViewModelImpl injectSymbologyDetailDependencies(final SymbologyDetailViewModelImpl arg) {
        final ConfigRepository configService = component.getConfigService();
        Preconditions.checkNotNull(configService, "Cannot return null from a non-@Nullable component method");
        SymbologyDetailMembersInjector.injectMembers(arg, configService);

        final Config.ConfigFactory config = component.getConfigSettings();
        Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable component method");
        SymbologyDetailMembersInjector.injectMembers(arg, config);

        final DisplayInfo displayInfo = component.getRemoteConfig();
        Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
        SymbologyDetailMembersInjector.injectMembers(arg, displayInfo);

        final ToastPresenter networkStatus = component.getNetworkStatus();
        Preconditions.checkNotNull(networkStatus, "Cannot return null from a non-@Nullable component method");
        SymbologyDetailMembersInjector.injectMembers(arg, networkStatus);

        return arg;
    }

    /**
     * The navigation view model is filled through MainSecondaryMembersInjector with four values:
     * ResourceReader, RestrictionsProvider, UserManager and InjectionConfig. The setter names
     * there (injectAppUtils, injectKeyboardWedge, injectUsers) differ from the types passed in.
     */
    private NavigationViewModel injectNavigationViewModelDependencies(final NavigationViewModel arg) {
        final ResourceReader resResolver = component.getResResolver();
        Preconditions.checkNotNull(resResolver, "Cannot return null from a non-@Nullable component method");
        MainSecondaryMembersInjector.injectAppUtils(arg, resResolver);

        final RestrictionsProvider restrictionsManager = component.getRestrictionsManager();
        Preconditions.checkNotNull(restrictionsManager, "Cannot return null from a non-@Nullable component method");
        MainSecondaryMembersInjector.injectKeyboardWedge(arg, restrictionsManager);

        final UserManager userService = component.getUserService();
        Preconditions.checkNotNull(userService, "Cannot return null from a non-@Nullable component method");
        MainSecondaryMembersInjector.injectUsers(arg, userService);

        final InjectionConfig pref = component.getServicePreferences();
        Preconditions.checkNotNull(pref, "Cannot return null from a non-@Nullable component method");
        MainSecondaryMembersInjector.injectAppPreferences(arg, pref);

        return arg;
    }

    /**
     * The About screen receives its three dependencies through the injectMembers overloads,
     * chosen by type.
     */
    private AboutViewModelImpl injectAboutViewDependencies(final AboutViewModelImpl arg) {
        // The InjectionConfig is set first. A null from the ResourceReader or DisplayInfo accessor
        // therefore leaves it assigned while the remaining fields stay empty.
        final InjectionConfig pref = component.getServicePreferences();
        Preconditions.checkNotNull(pref, "Cannot return null from a non-@Nullable component method");
        AboutMembersInjector.injectMembers(arg, pref);

        final ResourceReader resResolver = component.getResResolver();
        Preconditions.checkNotNull(resResolver, "Cannot return null from a non-@Nullable component method");
        AboutMembersInjector.injectMembers(arg, resResolver);

        final DisplayInfo displayInfo = component.getRemoteConfig();
        Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
        AboutMembersInjector.injectMembers(arg, displayInfo);

        return arg;
    }

    /**
     * License activation gets five values. DisplayInfo goes in as device info, ResourceReader as
     * utilities, and InjectionConfig as the activation repository, followed by Context and
     * WedgeConfigReader.
     */
    private LicenseActivatorViewModel2 injectLicenseActivatorViewModel2Dependencies(final LicenseActivatorViewModel2 arg) {
        final DisplayInfo displayInfo = component.getRemoteConfig();
        Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
        ActivationMembersInjector.injectDeviceInfo(arg, displayInfo);

        final ResourceReader resResolver = component.getResResolver();
        Preconditions.checkNotNull(resResolver, "Cannot return null from a non-@Nullable component method");
        ActivationMembersInjector.injectUtilities(arg, resResolver);

        final InjectionConfig pref = component.getServicePreferences();
        Preconditions.checkNotNull(pref, "Cannot return null from a non-@Nullable component method");
        ActivationMembersInjector.injectActivationRepository(arg, pref);

        // Context is read directly from the component instead of through this class's getContext,
        // but the same null check applies.
        final Context context = component.getContext();
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
        ActivationMembersInjector.injectContext(arg, context);

        final WedgeConfigReader oemService = component.getOemService();
        Preconditions.checkNotNull(oemService, "Cannot return null from a non-@Nullable component method");
        ActivationMembersInjector.injectOemService(arg, oemService);

        return arg;
    }

    /**
     * Collects the one AppComponent that build requires; it holds no other configuration.
     */
    public static final class ComponentBuilder {
        private AppComponent component;

        /**
         * Reachable only through DaggerKeyboardWedgeComponent.builder(), because a private
         * constructor of a nested class is still visible to the enclosing class.
         */
        private ComponentBuilder() {
        }

        /**
         * Fails fast with IllegalStateException, and the message uses AppComponent's canonical
         * class name, when setComponent was never called. Each call creates a new injector, so one
         * builder can produce several injectors over the same component.
         */
        public AppInjector build() {
            if (component == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerKeyboardWedgeComponent(this);
        }

        /**
         * Rejects null at once: checkNotNull throws NullPointerException, so a null argument never
         * reaches build. A second call replaces the earlier component. Returns this so calls can
         * be chained, as in builder().setComponent(app).build().
         */
        public ComponentBuilder setComponent(final AppComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }
    }
}
