/*
 * Dagger factory that builds a WedgeDeploymentService by passing the Gson from its provider to
 * CloudServiceModule.provideWedgeDeploymentService.
 */
package com.belritra.cloud.injection;

import com.belritra.cloud.WedgeDeploymentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CloudClientFactory implements Factory<WedgeDeploymentService> {
  private final CloudServiceModule module;

  private final Provider<com.google.gson.Gson> gsonProvider;

  public CloudClientFactory(CloudServiceModule module, Provider<com.google.gson.Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public WedgeDeploymentService get() {
    return provideCloudClient(module, gsonProvider);
  }

  public static CloudClientFactory create(CloudServiceModule module,
      Provider<com.google.gson.Gson> gsonProvider) {
    return new CloudClientFactory(module, gsonProvider);
  }

  /**
   * Each call pulls a Gson from the provider afresh, so whether instances are shared depends on
   * that provider's scope.
   */
  public static WedgeDeploymentService provideCloudClient(CloudServiceModule module,
      Provider<com.google.gson.Gson> gsonProvider) {
    return proxyProvideCloudClient(module, gsonProvider.get());
  }

  public static WedgeDeploymentService proxyProvideCloudClient(CloudServiceModule instance,
      com.google.gson.Gson gson) {
    WedgeDeploymentService t = instance.provideWedgeDeploymentService(gson);
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returned null.
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }
}
