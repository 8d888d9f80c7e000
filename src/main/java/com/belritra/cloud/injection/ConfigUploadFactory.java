/*
 * Dagger factory that supplies the ConfigRepository.Uploader. It takes an UploadService from its
 * provider, passes it to CloudServiceModule.provideUploadCallback, and returns that same
 * UploadService cast to Uploader.
 */
package com.belritra.cloud.injection;

import com.belritra.cloud.UploadService;
import com.belritra.configs.repository.ConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigUploadFactory implements Factory<ConfigRepository.Uploader> {
  private final CloudServiceModule module;

  private final Provider<UploadService> uploadServiceProvider;

  public ConfigUploadFactory(CloudServiceModule module,
      Provider<UploadService> uploadServiceProvider) {
    this.module = module;
    this.uploadServiceProvider = uploadServiceProvider;
  }

  @Override
  public ConfigRepository.Uploader get() {
    return provideUploadConfig(module, uploadServiceProvider);
  }

  public static ConfigUploadFactory create(CloudServiceModule module,
      Provider<UploadService> uploadServiceProvider) {
    return new ConfigUploadFactory(module, uploadServiceProvider);
  }

  public static ConfigRepository.Uploader provideUploadConfig(CloudServiceModule module,
      Provider<UploadService> uploadServiceProvider) {
    // Each get asks the provider for an UploadService, so the uploader is whatever instance that
    // provider yields.
    return proxyProvideUploadConfig(module, uploadServiceProvider.get());
  }

  public static ConfigRepository.Uploader proxyProvideUploadConfig(CloudServiceModule instance,
      UploadService uploadService) {
    // Any value provideUploadCallback returns is not used; the checkNotNull below guards the
    // UploadService from the provider instead.
    instance.provideUploadCallback(uploadService);
    // the upload service itself serves as the uploader
    return Preconditions.checkNotNull((ConfigRepository.Uploader) uploadService, "Cannot return null from a non-@Nullable @Provides method");
  }
}
