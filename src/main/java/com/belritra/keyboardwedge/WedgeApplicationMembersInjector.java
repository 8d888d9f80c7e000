/*
 * Writes a RestrictionsProvider into WedgeApplication's restrictionsManager field, as
 * DaggerWedgeComponent.injectApplication does.
 */
package com.belritra.keyboardwedge;


public final class WedgeApplicationMembersInjector {
  public static void setSettings(final WedgeApplication instance,
      final RestrictionsProvider settings) {
    instance.restrictionsManager = settings;
  }
}
