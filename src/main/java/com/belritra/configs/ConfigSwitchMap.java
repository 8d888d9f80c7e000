/*
 * Maps each Config.Origin and Config.EnabledDefault constant to a small case number through arrays
 * indexed by ordinal(), so a switch can branch on these enums with plain int labels.
 */
package com.belritra.configs;

public final class ConfigSwitchMap {

  /**
   * Sized to Origin.values().length; the static block fills FILE through LOCAL with 1 to 5, so
   * CLOUD.ordinal() lands on 4, and any Origin constant not listed keeps the array default 0.
   */
  public static final int[] $SwitchMap$com$belritra$configs$Config$Origin = new int[Config.Origin.values().length];

  public static final int[] $SwitchMap$com$belritra$configs$Config$EnabledDefault;

  static {
    $SwitchMap$com$belritra$configs$Config$Origin[Config.Origin.FILE.ordinal()] = 1;
    $SwitchMap$com$belritra$configs$Config$Origin[Config.Origin.SYSTEM_FILE.ordinal()] = 2;
    $SwitchMap$com$belritra$configs$Config$Origin[Config.Origin.PRESET.ordinal()] = 3;
    $SwitchMap$com$belritra$configs$Config$Origin[Config.Origin.CLOUD.ordinal()] = 4;
    $SwitchMap$com$belritra$configs$Config$Origin[Config.Origin.LOCAL.ordinal()] = 5;
    // Created inside the static block after the Origin entries are filled; DISABLED, ENABLED and
    // ALWAYS_ENABLED get 1, 2 and 3.
    $SwitchMap$com$belritra$configs$Config$EnabledDefault = new int[Config.EnabledDefault.values().length];
    $SwitchMap$com$belritra$configs$Config$EnabledDefault[Config.EnabledDefault.DISABLED.ordinal()] = 1;
    $SwitchMap$com$belritra$configs$Config$EnabledDefault[Config.EnabledDefault.ENABLED.ordinal()] = 2;
    $SwitchMap$com$belritra$configs$Config$EnabledDefault[Config.EnabledDefault.ALWAYS_ENABLED.ordinal()] = 3;
  }
}
