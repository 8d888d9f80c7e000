/*
 * Cursor helpers that read a column by name, looking up its index on each call.
 */
package com.belritra.utils.extensions

import android.database.Cursor

fun Cursor.getIntByColumn(columnName: String) = getInt(getColumnIndex(columnName))

fun Cursor.getStringByColumn(columnName: String): String = getString(getColumnIndex(columnName))
