/*
 * Sets the uiDimensions field of a DismissableDialog to the given DisplayInfo by plain assignment.
 */
package com.belritra.keyboardwedge.ui.main.dialog;

import com.belritra.utils.storage.DisplayInfo;

public final class DismissableDialogMembersInjector {
  public static void injectResources(DismissableDialog instance, DisplayInfo uiDimensions) {
    instance.uiDimensions = uiDimensions;
  }
}
