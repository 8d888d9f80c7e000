package com.belritra.scanning.di;

import android.content.ClipboardManager;
import android.content.Context;

import com.belritra.configs.repository.ConfigRepository;
import com.belritra.injection.AppComponent;
import com.belritra.injection.BuildInfo;
import com.belritra.scanning.ScanWedge;
import com.belritra.scanning.ui.control.ScanViewModel;
import com.belritra.scanning.ui.control.ScannerViewMembersInjector;
import com.belritra.scanning.ui.matrixscan.TrackingOverlayViewModel;
import com.belritra.scanning.ui.matrixscan.TrackingOverlayViewModelInjector;
import com.belritra.users.UserManager;
import com.belritra.utils.ResourceReader;
import com.belritra.utils.storage.DisplayInfo;

public final class DaggerScanningComponent implements OverlayCallback {
  private AppComponent applicationComponent;

  private ApplicationContextProvider applicationContextProvider;

  private f.a.a_2<ScanWedge> scannerFactoryProvider;

  private DaggerScanningComponent(ScanningComponentBuilder builder) {
    initialize(builder);
  }

  public static ScanningComponentBuilder builder() {
    return new ScanningComponentBuilder();
  }

  private void initialize(final ScanningComponentBuilder builder) {
    this.applicationComponent = builder.applicationComponent;
    this.applicationContextProvider = new ApplicationContextProvider(builder.applicationComponent);
    this.scannerFactoryProvider =
        d.c.a_2.a(ScannerFactory.create(builder.scanningModule, applicationContextProvider));
 
  }

  @Override
  public void onOverlayEvent(ScanViewModel scanViewModel) {
    injectScannerViewMembers(scanViewModel);
  }

  @Override
  public void onTrackingViewModel(TrackingOverlayViewModel trackingOverlayViewModel) {
    injectTrackingOverlayMembers(trackingOverlayViewModel);
  }

  private TrackingOverlayViewModel injectTrackingOverlayMembers(TrackingOverlayViewModel instance) {
    ResourceReader resourceReader = applicationComponent.getLogger();
    d.c.d_2.a(resourceReader, "Cannot return null from a non-@Nullable component method");
    TrackingOverlayViewModelInjector.injectUtils(
            instance, 
            resourceReader);
    DisplayInfo displayInfo = applicationComponent.getFileCache();
    d.c.d_2.a(displayInfo, "Cannot return null from a non-@Nullable component method");
    TrackingOverlayViewModelInjector.injectSettings(
            instance, 
            displayInfo);
    return instance;
  }

  private ScanViewModel injectScannerViewMembers(ScanViewModel instance) {
    BuildInfo buildConfig = applicationComponent.getBuildConfig();
    d.c.d_2.a(buildConfig, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectBuildConfig(
        instance, buildConfig);
    ResourceReader resourceReader = applicationComponent.getLogger();
    d.c.d_2.a(resourceReader, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectResourceReader(instance, 
            resourceReader);
    UserManager user = applicationComponent.getUsers();
    d.c.d_2.a(user, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectUser(instance, user);
    ConfigRepository config = applicationComponent.getSettings();
    d.c.d_2.a(config, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectConfig(
        instance, config);
    DisplayInfo settings = applicationComponent.getFileCache();
    d.c.d_2.a(settings, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectSettings(
        instance, settings);
    ScannerViewMembersInjector.injectScanner(
        instance, scannerFactoryProvider.a());
    ClipboardManager clipboard = applicationComponent.getClipboardManager();
    d.c.d_2.a(clipboard, "Cannot return null from a non-@Nullable component method");
    ScannerViewMembersInjector.injectClipboard(instance, 
            clipboard);
    return instance;
  }

  public static final class ScanningComponentBuilder {
    private OverlayFactory scanningModule;

    private AppComponent applicationComponent;

    private ScanningComponentBuilder() {}

    public OverlayCallback build() {
      if (scanningModule == null) {
        this.scanningModule = new OverlayFactory();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
                AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerScanningComponent(this);
    }

    public ScanningComponentBuilder setScanningModule(OverlayFactory scanningModule) {
      d.c.d_2.a(scanningModule);
      this.scanningModule = scanningModule;
      return this;
    }
 
    public ScanningComponentBuilder setApplicationComponent(AppComponent appComponent) {
      d.c.d_2.a(appComponent);
      this.applicationComponent = appComponent;
      return this;
    }
  }

  private static class ApplicationContextProvider implements f.a.a_2<Context> {
    private final AppComponent applicationComponent;

    ApplicationContextProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Context a() {
      Context context = applicationComponent.getContext();
      d.c.d_2.a(context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }
}
