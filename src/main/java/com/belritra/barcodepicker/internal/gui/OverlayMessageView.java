/*
 * Builds a full-size overlay that shows one text message: a colored container filling the view,
 * holding a centered, padded, half-transparent TextView. Text is set either directly or from a
 * ContextStatusException, formatted as its status code followed by its localized message.
 */
package com.belritra.barcodepicker.internal.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.barcode.common.util.DisplayUtils;

import com.belritra.recognition.ContextStatusException;

public class OverlayMessageView extends FrameLayout {
  private final TextView messageView;

  @TargetApi(17)
  public OverlayMessageView(Context context) {
    super(context);
    FrameLayout messageContainer = new FrameLayout(context);
    messageContainer.setLayoutParams(new LayoutParams(-1, -1, 17));
    messageContainer.setBackgroundColor(1996488704);
    TextView messageTextView = new TextView(context);
    ViewGroup.LayoutParams messageParams = new ViewGroup.LayoutParams(-1, -1);
    messageTextView.setGravity(17);
    messageTextView.setLayoutParams(messageParams);
    // setTextAlignment exists only from API 17, so older devices rely on the gravity set above for
    // centering.
    if(Build.VERSION.SDK_INT >= 17) {
      messageTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    messageTextView.setTextColor(-1);
    messageTextView.setBackgroundColor(0);
    // Padding is given in dp and converted, so the inset scales with screen density.
    int padding = DisplayUtils.dpToPx(context, 20);
    messageTextView.setPadding(padding, padding, padding, padding);
    messageTextView.setTextSize(25.0F);
    messageTextView.setAlpha(0.5F);
    this.messageView = messageTextView;
    messageContainer.addView(this.messageView);
    this.addView(messageContainer);
  }

  /**
   * For example, status code 5 with message "No license" displays "Error 5: No license".
   */
  public void setText(ContextStatusException exception) {
    this.messageView.setText("Error " + exception.getStatusCode() + ": " + exception.getLocalizedMessage());
  }

  public void setText(String message) {
    this.messageView.setText(message);
  }
}
