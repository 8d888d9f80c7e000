/*
 * Supplies a ScanWedge to Dagger by having the held OverlayFactory build one from a Context. The
 * Context comes from the provider on each get() call. The static methods let the same path run
 * without an instance. provideScanner rejects a null result before returning it.
 */
package com.belritra.scanning.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.belritra.scanning.ScanWedge;

public final class ScannerFactory implements Factory<ScanWedge> {
  private final OverlayFactory scanningModule;
  private final Provider<Context> contextProvider;

  public ScannerFactory(
          OverlayFactory scanningModule,
          Provider<Context> contextProvider) {
    this.scanningModule = scanningModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public ScanWedge get() {
    return provideScannerFromProvider(scanningModule, contextProvider);
  }

  public static ScanWedge provideScannerFromProvider(
          OverlayFactory instance,
          Provider<Context> contextProvider) {
    // The Context is read from the provider each time, so every get() calls createOverlay again;
    // no scanner is cached here.
    return provideScanner(instance, contextProvider.get());
  }

  public static ScannerFactory create(
          OverlayFactory scanningModule,
          Provider<Context> contextProvider) {
    return new ScannerFactory(scanningModule, contextProvider);
  }

  public static ScanWedge provideScanner(OverlayFactory instance, Context context) {
    ScanWedge scanner = instance.createOverlay(context);
    Preconditions.checkNotNull(scanner, "Cannot return null from a non-@Nullable @Provides method");
    return scanner;
  }
}
