package com.belritra.scanning.di;

import android.content.Context;

import com.belritra.scanning.ScanWedge;

public final class ScannerFactory implements d.c.b_2<ScanWedge> {
  private final OverlayFactory scanningModule;
  private final f.a.a_2<Context> contextProvider;

  public ScannerFactory(
          OverlayFactory scanningModule,
          f.a.a_2<Context> contextProvider) {
    this.scanningModule = scanningModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public ScanWedge a() {
    return provideScannerFromProvider(scanningModule, contextProvider);
  }

  public static ScanWedge provideScannerFromProvider(
          OverlayFactory instance,
          f.a.a_2<Context> contextProvider) {
    return provideScanner(instance, contextProvider.a());
  }

  public static ScannerFactory create(
          OverlayFactory scanningModule,
          f.a.a_2<Context> contextProvider) {
    return new ScannerFactory(scanningModule, contextProvider);
  }

  public static ScanWedge provideScanner(OverlayFactory instance, Context context) {
    ScanWedge scanner = instance.createOverlay(context);
    d.c.d_2.a(scanner, "Cannot return null from a non-@Nullable @Provides method");
    return scanner;
  }
}
