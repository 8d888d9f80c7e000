package com.belritra.utils.env

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * The app's database: the "users" table of UserStore and the "templates" table of ConfigStore.
 * Name and version are getters, because the base constructor reads them before this class's
 * fields are set.
 */
class WedgeDatabase(context: Context) : DatabaseConnection(context) {

  override val databaseName: String
    get() = "wedge.db"

  override val databaseVersion: Int
    get() = 1

  override fun onCreate(db: SQLiteDatabase?) {
    db?.execSQL("CREATE TABLE users (id TEXT PRIMARY KEY, lastModified INTEGER, active INTEGER, data TEXT)")
    db?.execSQL(
      "CREATE TABLE templates (id TEXT PRIMARY KEY, lastModified INTEGER, enabled INTEGER, " +
        "origin TEXT, synchronized INTEGER, data TEXT, rank INTEGER, userId TEXT)"
    )
  }

  override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) = Unit
}
