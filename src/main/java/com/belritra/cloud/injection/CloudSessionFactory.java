/*
 * Dagger factory that builds a ConfigDownloader from a WedgeDeploymentService, a User.UserFactory,
 * a UserManager and a ConfigRepository, passed to CloudServiceModule.provideCloudManager. get
 * delegates to the static provideCloudSession, which pulls each dependency from its provider. That
 * in turn calls proxyProvideCloudSession, which invokes the module and rejects a null result.
 */
package com.belritra.cloud.injection;

import com.belritra.cloud.ConfigDownloader;
import com.belritra.cloud.WedgeDeploymentService;
import com.belritra.configs.repository.ConfigRepository;
import com.belritra.users.User;
import com.belritra.users.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CloudSessionFactory implements Factory<ConfigDownloader> {
  private final CloudServiceModule module;

  private final Provider<WedgeDeploymentService> cloudClientProvider;

  /**
   * userStoreProvider supplies the User.UserFactory and userProfileProvider the UserManager; both
   * are passed on under those names.
   */
  private final Provider<User.UserFactory> userStoreProvider;

  private final Provider<UserManager> userProfileProvider;

  private final Provider<ConfigRepository> appConfigProvider;

  /**
   * Only stores the providers; no dependency is resolved until get runs.
   */
  public CloudSessionFactory(CloudServiceModule module,
      Provider<WedgeDeploymentService> cloudClientProvider,
      Provider<User.UserFactory> userStoreProvider,
      Provider<UserManager> userProfileProvider,
      Provider<ConfigRepository> appConfigProvider) {
    this.module = module;
    this.cloudClientProvider = cloudClientProvider;
    this.userStoreProvider = userStoreProvider;
    this.userProfileProvider = userProfileProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public ConfigDownloader get() {
    return provideCloudSession(module, cloudClientProvider, userStoreProvider, userProfileProvider, appConfigProvider);
  }

  public static CloudSessionFactory create(CloudServiceModule module,
      Provider<WedgeDeploymentService> cloudClientProvider,
      Provider<User.UserFactory> userStoreProvider,
      Provider<UserManager> userProfileProvider,
      Provider<ConfigRepository> appConfigProvider) {
    return new CloudSessionFactory(module, cloudClientProvider, userStoreProvider, userProfileProvider, appConfigProvider);
  }

  public static ConfigDownloader provideCloudSession(CloudServiceModule module,
      Provider<WedgeDeploymentService> cloudClientProvider,
      Provider<User.UserFactory> userStoreProvider,
      Provider<UserManager> userProfileProvider,
      Provider<ConfigRepository> appConfigProvider) {
    // The four providers are queried in argument order on every call, and provideCloudManager is
    // invoked again each time.
    return proxyProvideCloudSession(module, cloudClientProvider.get(), userStoreProvider.get(), userProfileProvider.get(), appConfigProvider.get());
  }

  public static ConfigDownloader proxyProvideCloudSession(CloudServiceModule instance,
      WedgeDeploymentService cloudClient, User.UserFactory userStore, UserManager userProfile,
      ConfigRepository appConfig) {
    ConfigDownloader t = instance.provideCloudManager(cloudClient, userStore, userProfile, appConfig);
    // A null from provideCloudManager becomes a NullPointerException carrying this message instead
    // of reaching the injection site.
    return Preconditions.checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
  }
}
