/*
 * Base class for SQLite-backed connections: a subclass supplies the name, version and schema
 * callbacks. The constructor opens the writable database once through an inner SQLiteOpenHelper,
 * which routes creation and upgrades back to the subclass. Access is serialized by a lock, so
 * every acquireDatabase must be paired with unlock.
 */
package com.belritra.utils.env

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.util.concurrent.locks.ReentrantLock

abstract class DatabaseConnection(context: Context) {

  abstract val databaseName: String
  abstract val databaseVersion: Int

  /**
   * Reentrant, so a thread that already holds it may acquire again, but it must then unlock once
   * per acquire, and only that thread may unlock.
   */
  private val lock = ReentrantLock()
  private val databaseHelper: DatabaseHelper
  private val database: SQLiteDatabase

  init {
    Log.e("BelritraSDK", "DatabaseConnection(${javaClass.name}) $databaseName $databaseVersion")
    databaseHelper = DatabaseHelper(context)
    // Opening the writable database here runs onCreate or onUpgrade before the constructor
    // returns, whenever the file is new or its version differs.
    database = databaseHelper.writableDatabase
  }

  abstract fun onCreate(db: SQLiteDatabase?)
  abstract fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int)

  /**
   * Inner so that it can read the outer class's name and version and forward its callbacks to it.
   */
  inner class DatabaseHelper constructor(context: Context) :
    SQLiteOpenHelper(context, databaseName, null, databaseVersion) {

    override fun onCreate(db: SQLiteDatabase) {
      this@DatabaseConnection.onCreate(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
      this@DatabaseConnection.onUpgrade(db, oldVersion, newVersion)
    }
  }

  fun unlock() {
    lock.unlock()
  }

  // Locks the connection; the caller has to call unlock() when done.
  fun acquireDatabase(): SQLiteDatabase {
    lock.lock()
    return database
  }
}
