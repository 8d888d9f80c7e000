/*
 * Dagger factory that builds an UploadService from a WedgeDeploymentService and AppPreferences via
 * CloudServiceModule.provideUploadService. Callers can use it as a Factory instance built by
 * create, call provideUploadService with providers directly, or skip providers entirely by handing
 * already resolved objects to proxyProvideUploadService.
 */
package com.belritra.cloud.injection;

import com.belritra.cloud.UploadService;
import com.belritra.cloud.WedgeDeploymentService;
import com.belritra.utils.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UploadServiceFactory implements Factory<UploadService> {
  private final CloudServiceModule module;

  private final Provider<WedgeDeploymentService> cloudClientProvider;

  /**
   * Supplies the AppPreferences that is passed to the module as clientInfo.
   */
  private final Provider<AppPreferences> clientInfoProvider;

  public UploadServiceFactory(CloudServiceModule module,
      Provider<WedgeDeploymentService> cloudClientProvider,
      Provider<AppPreferences> clientInfoProvider) {
    this.module = module;
    this.cloudClientProvider = cloudClientProvider;
    this.clientInfoProvider = clientInfoProvider;
  }

  @Override
  public UploadService get() {
    return provideUploadService(module, cloudClientProvider, clientInfoProvider);
  }

  public static UploadServiceFactory create(CloudServiceModule module,
      Provider<WedgeDeploymentService> cloudClientProvider,
      Provider<AppPreferences> clientInfoProvider) {
    return new UploadServiceFactory(module, cloudClientProvider, clientInfoProvider);
  }

  public static UploadService provideUploadService(CloudServiceModule module,
      Provider<WedgeDeploymentService> cloudClientProvider,
      Provider<AppPreferences> clientInfoProvider) {
    // Both providers are queried on every call, the cloud client first.
    return proxyProvideUploadService(module, cloudClientProvider.get(), clientInfoProvider.get());
  }

  public static UploadService proxyProvideUploadService(CloudServiceModule instance,
      WedgeDeploymentService cloudClient, AppPreferences clientInfo) {
    UploadService t = instance.provideUploadService(cloudClient, clientInfo);
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }
}
