/*
 * Ties a fixed position to a view's clicks, passing that position and the clicked view to one
 * shared callback on every click.
 */
package com.belritra.scanning.listeners;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public interface ClickCallback {
        void onItemClick(int pos, View v);
    }

    final ClickCallback callback;
    final int position;

    public ViewClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }
}
