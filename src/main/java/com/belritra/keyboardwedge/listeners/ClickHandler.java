package com.belritra.keyboardwedge.listeners;

import android.view.View;

/**
 * Utility class that observes a view click events.
 */
public final class ClickHandler implements View.OnClickListener {
  /**
   * The callback implemented by the recipient of the events.
   */
  final ClickCallback callback;

  /**
   * The id passed back to the callback.
   */
  final int position;

  /**
   * A constructor.
   *
   * @param callback The callback that implements ClickCallback.
   * @param position The id passed back to the callback.
   */
  public ClickHandler(
      final ClickCallback callback,
      final int position
  ) {
    // The callback must be non-null, or every click throws NullPointerException.
    this.callback = callback;
    this.position = position;
  }

  @Override public void onClick(final View view) {
    // Passes the fixed construction id, so one callback can serve several views and tell them
    // apart.
    callback.onItemClick(position, view);
  }

  /**
   * ClickCallback tied to View.
   */
  public interface ClickCallback {
    /**
     * Called when a View carrying the implementation is clicked.
     *
     * @param position The id given to the handler.
     * @param view The view that triggered this event.
     */
    void onItemClick(int position, View view);
  }
}
