package com.belritra.keyboardwedge;

import dagger.MembersInjector;

/**
 * Writes the settings instance straight into WedgeApplication.restrictionsManager, with no null
 * check.
 */
public final class WedgeApplicationMembersInjector implements MembersInjector<WedgeApplication> {
  public static void setSettings(final WedgeApplication instance,
      final RestrictionsProvider settings) {
    instance.restrictionsManager = settings;
  }
}
