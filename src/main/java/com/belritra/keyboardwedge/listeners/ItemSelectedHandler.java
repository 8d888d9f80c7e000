package com.belritra.keyboardwedge.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.adapters.AdapterViewBindingAdapter;

/**
 * Utility class for observing adapter view item selection.
 */
public final class ItemSelectedHandler implements AdapterViewBindingAdapter.OnItemSelected {
  /**
   * The id passed back to the callback.
   */
  final int position;

  /**
   * The callback implemented by the recipient of the events.
   */
  final ItemSelectedCallback callback;

  /**
   * A constructor.
   *
   * @param viewHolder The callback to notify.
   * @param position The id passed back to the callback.
   */
  public ItemSelectedHandler(
      final ItemSelectedCallback viewHolder,
      final int position
  ) {
    // The callback must be non-null, or every selection event throws NullPointerException.
    this.callback = viewHolder;
    this.position = position;
  }

  @Override
  public void onItemSelected(final AdapterView parent, final View view, final int index, final long item) {
    // position is the handler's fixed id. index is the adapter position of the selected row and
    // item is that row's id, so the two numbers are unrelated.
    callback.onSelected(position, parent, view, index, item);
  }

  /**
   * ItemSelectedCallbacks tied to adapter view.
   */
  public interface ItemSelectedCallback {

    /**
     * Called when a view carrying the implementation is selected.
     *
     * @param position The id given to the handler.
     * @param parent The adapterView the event originated from.
     * @param view The view that was selected.
     * @param index The position of the selected view in the adapter.
     * @param item The row id of the selected item.
     */
    void onSelected(int position, AdapterView parent, View view, int index, long item);
  }
}
