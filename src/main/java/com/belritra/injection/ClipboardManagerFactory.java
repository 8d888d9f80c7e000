/*
 * Static helper that asks AppModule for a ClipboardManager built from the given Context and throws
 * a NullPointerException if the module returns null.
 */
package com.belritra.injection;

import android.content.ClipboardManager;
import android.content.Context;
import dagger.internal.Preconditions;

public final class ClipboardManagerFactory {
  public ClipboardManagerFactory() {
  }

  public static ClipboardManager provideClipboardManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideClipboardManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
