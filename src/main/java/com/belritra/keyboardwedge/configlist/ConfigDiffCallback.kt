/*
 * Tells DiffUtil how two config lists differ, matching rows by id and version.
 */
package com.belritra.keyboardwedge.configlist

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.belritra.configs.Config

class ConfigDiffCallback(
    private val oldList: List<Config>,
    private val newList: List<Config>
) : DiffUtil.Callback() {
    override fun getNewListSize(): Int = newList.size
    override fun getOldListSize(): Int = oldList.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldItem = oldList[oldPosition]
        val newItem = newList[newPosition]
        return oldItem.id == newItem.id && oldItem.version.get() == newItem.version.get()
    }

    /**
     * Contents are never reported equal, so every matched row is rebound, and the empty Bundle
     * payload routes that rebind through the payload overload of onBindViewHolder.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean = false

    override fun getChangePayload(oldPosition: Int, newPosition: Int): Any = Bundle()
}
