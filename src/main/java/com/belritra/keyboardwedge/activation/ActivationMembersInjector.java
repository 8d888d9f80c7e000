/*
 * Static setters that each assign one dependency straight to a field of
 * LicenseActivatorViewModel2, so a component can fill the view model one field at a time. None of
 * the setters checks for null or depends on call order; each one overwrites its field with the
 * value it is given. For example, injectActivationRepository stores an InjectionConfig in
 * activationRepository.
 */
package com.belritra.keyboardwedge.activation;

import android.content.Context;

import com.belritra.keyboardwedge.preferences.InjectionConfig;
import com.belritra.oem.WedgeConfigReader;
import com.belritra.utils.ResourceReader;
import com.belritra.utils.storage.DisplayInfo;


public final class ActivationMembersInjector {
  public static void injectDeviceInfo(final LicenseActivatorViewModel2 instance,
      final DisplayInfo uiDimensions) {
    instance.uiDimensions = uiDimensions;
  }

  public static void injectUtilities(final LicenseActivatorViewModel2 instance,
      final ResourceReader resResolver) {
    instance.resResolver = resResolver;
  }

  public static void injectActivationRepository(final LicenseActivatorViewModel2 instance,
      final InjectionConfig activationRepository) {
    instance.activationRepository = activationRepository;
  }

  public static void injectContext(final LicenseActivatorViewModel2 instance,
      final Context context) {
    // The caller decides which Context ends up in applicationContext.
    instance.applicationContext = context;
  }

  public static void injectOemService(final LicenseActivatorViewModel2 instance,
      final WedgeConfigReader oemHelper) {
    instance.oemHelper = oemHelper;
  }
}
