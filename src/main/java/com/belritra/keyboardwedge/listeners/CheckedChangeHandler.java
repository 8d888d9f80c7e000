package com.belritra.keyboardwedge.listeners;

import android.widget.CompoundButton;

/**
 * Utility class that observes compoundButton item checked events.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

  /**
   * The callback implemented by the recipient of the events.
   */
  final CheckedChangeCallback callback;

  /**
   * The id passed back to the callback.
   */
  final int position;

  /**
   * A constructor.
   *
   * @param viewHolder The callback to notify.
   * @param position The id passed back to the callback.
   */
  public CheckedChangeHandler(
      final CheckedChangeCallback viewHolder,
      final int position
  ) {
    // The callback is not checked, so a null here makes every check event throw
    // NullPointerException.
    this.callback = viewHolder;
    this.position = position;
  }

  @Override
  public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
    // position is the fixed id given at construction, not the button's place in a list. This lets
    // one callback tell several buttons apart.
    callback.onItemChecked(position, button, isChecked);
  }

  /**
   * CheckedChangeCallbacks tied to CompoundButtons.
   */
  public interface CheckedChangeCallback {

    /**
     * Called when a CompoundButton carrying the implementation is checked or unchecked.
     *
     * @param position The id given to the handler.
     * @param button CompoundButton The view that triggered this event.
     * @param isChecked Whether the button is now checked or not.
     */
    void onItemChecked(int position, CompoundButton button, boolean isChecked);
  }
}
