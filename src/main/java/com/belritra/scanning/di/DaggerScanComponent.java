/*
 * Injects ScanViewModel and TrackingOverlayViewModel instances, taking each value from an
 * application-level component at injection time and null-checking it first. The scanner is the one
 * exception. A DoubleCheck provider builds it from the module and an application-context provider
 * on first use, then hands that one instance to every ScanViewModel this component injects. A
 * builder requires the application component and falls back to a new OverlayFactory for the
 * module.
 */
package com.belritra.scanning.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.ClipboardManager;
import android.content.Context;

import com.belritra.configs.repository.ConfigRepository;
import com.belritra.injection.AppComponent2;
import com.belritra.injection.BuildConfig;
import com.belritra.scanning.ScanWedge;
import com.belritra.scanning.ui.control.ScanViewModel;
import com.belritra.scanning.ui.control.ScannerViewMembersInjector;
import com.belritra.scanning.ui.matrixscan.TrackingOverlayViewModel;
import com.belritra.scanning.ui.matrixscan.TrackingOverlayViewModelInjector;
import com.belritra.users.UserManager;
import com.belritra.utils.ResourceReader;
import com.belritra.utils.storage.DisplayInfo;

public final class DaggerScanComponent implements OverlayCallback {
  private AppComponent2 applicationComponent;

  /**
   * Reads getContext() again and null-checks it on every get(), and is handed to the scanner
   * factory as a Provider rather than as a ready Context.
   */
  private ApplicationContextProvider applicationContextProvider;

  /**
   * DoubleCheck memoizes: the first get() builds the scanner, and later calls on this component
   * return that same instance. A second component built from the same builder gets its own
   * DoubleCheck and so builds its own scanner.
   */
  private Provider<ScanWedge> scannerFactoryProvider;

  /**
   * Private, so ScanningComponentBuilder.build(), which first requires the application component,
   * is the only way to get an instance.
   */
  private DaggerScanComponent(ScanningComponentBuilder builder) {
    initialize(builder);
  }

  public static ScanningComponentBuilder builder() {
    return new ScanningComponentBuilder();
  }

  private void initialize(final ScanningComponentBuilder builder) {
    this.applicationComponent = builder.applicationComponent;
    // Must run before the next statement, because ScannerFactory.create receives this provider.
    this.applicationContextProvider = new ApplicationContextProvider(builder.applicationComponent);
    this.scannerFactoryProvider =
        DoubleCheck.provider(ScannerFactory.create(builder.scanningModule, applicationContextProvider));
 
  }

  @Override
  public void onOverlayEvent(ScanViewModel scanViewModel) {
    // The helper's return value is dropped, since the caller already holds the instance it passed
    // in.
    injectScannerViewMembers(scanViewModel);
  }

  @Override
  public void onTrackingViewModel(TrackingOverlayViewModel trackingOverlayViewModel) {
    injectTrackingOverlayMembers(trackingOverlayViewModel);
  }

  /**
   * Sets only two fields and never touches scannerFactoryProvider, so injecting a tracking view
   * model never causes a scanner to be built.
   */
  private TrackingOverlayViewModel injectTrackingOverlayMembers(TrackingOverlayViewModel instance) {
    ResourceReader resourceReader = applicationComponent.getLogger();
    Preconditions.checkNotNull(resourceReader, "Cannot return null from a non-@Nullable component method");
    TrackingOverlayViewModelInjector.injectUtils(
            instance, 
            resourceReader);
    DisplayInfo displayInfo = applicationComponent.getFileCache();
    Preconditions.checkNotNull(displayInfo, "Cannot return null from a non-@Nullable component method");
    TrackingOverlayViewModelInjector.injectSettings(
            instance, 
            displayInfo);
    return instance;
  }

  private ScanViewModel injectScannerViewMembers(ScanViewModel instance) {
    BuildConfig buildConfig = applicationComponent.getBuildConfig();
    // A null from any getter throws NullPointerException at its check, after the fields above it
    // were already injected, which leaves that instance only partly filled.
    Preconditions.checkNotNull(buildConfig, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectBuildConfig(
        instance, buildConfig);
    ResourceReader resourceReader = applicationComponent.getLogger();
    Preconditions.checkNotNull(resourceReader, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectResourceReader(instance, 
            resourceReader);
    UserManager user = applicationComponent.getUsers();
    Preconditions.checkNotNull(user, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectUser(instance, user);
    ConfigRepository config = applicationComponent.getSettings();
    Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectConfig(
        instance, config);
    DisplayInfo settings = applicationComponent.getFileCache();
    Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectSettings(
        instance, settings);
    // Not null-checked here: the value comes from the memoized provider, so every ScanViewModel
    // injected by this component shares one scanner.
    ScannerViewMembersInjector.injectScanner(
        instance, scannerFactoryProvider.get());
    ClipboardManager clipboard = applicationComponent.getClipboardManager();
    Preconditions.checkNotNull(clipboard, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectClipboard(instance, 
            clipboard);
    return instance;
  }

  public static final class ScanningComponentBuilder {
    private OverlayFactory scanningModule;

    private AppComponent2 applicationComponent;

    private ScanningComponentBuilder() {}

    /**
     * The module has a default but the application component does not, so building without it
     * throws IllegalStateException naming AppComponent2.
     */
    public OverlayCallback build() {
      if (scanningModule == null) {
        this.scanningModule = new OverlayFactory();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
                AppComponent2.class.getCanonicalName() + " must be set");
      }
      // initialize copies the builder's fields into the new component, so setter calls made on
      // this builder afterwards do not affect the component.
      return new DaggerScanComponent(this);
    }

    public ScanningComponentBuilder setScanningModule(OverlayFactory scanningModule) {
      Preconditions.checkNotNull(scanningModule);
      this.scanningModule = scanningModule;
      return this;
    }
 
    public ScanningComponentBuilder setApplicationComponent(AppComponent2 appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.applicationComponent = appComponent;
      return this;
    }
  }

  private static class ApplicationContextProvider implements Provider<Context> {
    private final AppComponent2 applicationComponent;

    ApplicationContextProvider(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Context get() {
      Context context = applicationComponent.getContext();
      Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }
}
