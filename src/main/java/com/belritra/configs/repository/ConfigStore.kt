/*
 * Keeps each user's Config objects as rows of the "templates" table, with the whole config as Gson
 * JSON in "data" and the enabled, origin, synchronized, rank and lastModified fields copied into
 * their own columns so they can be queried. Each public write opens runInTransaction, records the
 * touched configs in a Changes object and calls publish once the block returns. Writes go through
 * upsertConfig and writeConfig; reads go through readConfig, which rebuilds a Config from the JSON
 * and then overrides its origin, synchronized and enabled values from the columns. Enabling a
 * keyboard config disables the other keyboard configs, and ensureDefault tries to leave at least
 * one config enabled per user.
 */
package com.belritra.configs.repository

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.google.gson.Gson
import com.belritra.configs.Config
import com.belritra.users.User
import com.belritra.utils.env.DatabaseConnection
import com.belritra.utils.env.Store
import com.belritra.utils.extensions.getIntByColumn
import com.belritra.utils.extensions.getStringByColumn

class ConfigStore(
    databaseConnection: DatabaseConnection,
    private val gson: Gson,
    private val configFactory: Config.ConfigFactory
) : Store<com.belritra.configs.Config>(databaseConnection) {

  companion object {
    private const val TAG = "ConfigStore"

    private const val SORT_BY_RANK_ASC = "rank ASC"
  }

  fun disableOtherConfigs(user: User) {
    disableConfigs(user, false)
  }

  fun disableKeyboardConfigs(user: User) {
    disableConfigs(user, true)
  }

  /**
   * Makes the user's CLOUD rows match the given list: cloud rows whose id is not in the list are
   * deleted, and every listed config is upserted with synchronizationUpdate set, so stored rank
   * and enabled state survive.
   */
  fun putConfigs(user: User, configs: List<com.belritra.configs.Config>) {

    // Placeholders and arguments must line up: userId and origin are bound first, then one id per
    // "?". For ids a and b this gives "?,?" and arguments [userId, CLOUD, a, b].
    val idPlaceholder = configs.joinToString(",") {"?"}
    val ids = mutableListOf(user.id, Config.Origin.CLOUD.name)
    ids.addAll(configs.map { it.id })

    val changes = Changes()
    runInTransaction { database ->
      val referenceConfig = getActiveConfig(database)

      val query = "userId=? AND origin=? AND id NOT IN ($idPlaceholder)"
      database.delete("templates", query, ids.toTypedArray())

      for (newValue in configs) {
        upsertConfig(database, user, newValue, referenceConfig, true)

        changes.added.add(newValue)
      }
    }
    publish(changes)
  }

  // region event handling

  fun addConfig(user: User, newValue: com.belritra.configs.Config) {

    val changes = Changes()
    runInTransaction { database ->
      upsertConfig(database, user, newValue, null, false)

      changes.added.add(newValue)
    }
    publish(changes)
  }

  /**
   * Only the synchronized column changes, and only when the stored row's lastModified is older
   * than the given value. A stale or unknown id changes nothing, but publish still runs with empty
   * Changes.
   */
  fun updateSynchronized(newValue: com.belritra.configs.Config, lastModified: Long) {

    val changes = Changes()
    // The timestamp is written into the SQL text instead of being bound. For example, 1000 yields
    // "id = ? AND (lastModified < 1000)".
    runInTransaction { database ->
      val existing = findConfig(
        database,
        newValue.id,
        "lastModified < $lastModified",
        null
      )
      if (existing != null) {
        // Persist the new synchronized state
        val contentValues = ContentValues().apply {
          put(
            "synchronized",
            newValue.verifyEnabled.get()
          )
        }
        changes.added.add(newValue)
        database.updateWithOnConflict(
          "templates",
          contentValues,
          "id=?",
          arrayOf(newValue.id),
          SQLiteDatabase.CONFLICT_REPLACE
        )
        Log.e(
          TAG,
          "Updated config id=${newValue.name.get()} synchronized=${newValue.verifyEnabled.get()}"
        )
      }
    }
    publish(changes)
  }

  fun removeConfig(user: User, config: com.belritra.configs.Config) {

    val changes = Changes()
    runInTransaction { database ->
      database.delete("templates", "id=?", arrayOf(config.id))
      changes.removed.add(config)
      Log.d(TAG, "Deleted config id=${config.id}")
      // If the deleted row was the only enabled one, this enables the remaining config with the
      // lowest rank.
      ensureDefault(user, null)
    }
    publish(changes)
  }

  // endregion

  // region queries

  fun getConfig(user: User?): List<com.belritra.configs.Config> {
    // A null user returns an empty list without touching the database. Otherwise the list is
    // assigned inside the transaction lambda and returned after it.
    if (user == null) {
      return emptyList()
    }
    var configs: List<com.belritra.configs.Config> = emptyList()
    runInTransaction { database -> configs = getConfigs(database, user) }
    return configs
  }

  // endregion

  // region Helper Methods

  private fun disableConfigs(user: User, keyboard: Boolean) {

    val changes = Changes()

    runInTransaction { database ->
      val configs = getConfigs(database, user)
      // The keyboard flag selects which group is disabled. True disables enabled configs whose
      // commitText is set, and false disables the rest. Each disabled config is written back and
      // reported as added.
      configs
          .filter { config -> config.enabledState.get() && config.keyboard.commitText == keyboard }
          .forEach { config ->
            config.enabledState.set(false)
            writeConfig(database, user, null, config)
            changes.added.add(config)
          }
    }

    publish(changes)
  }

  private fun upsertConfig(
    database: SQLiteDatabase,
    user: User,
    newConfig: com.belritra.configs.Config,
    referenceConfig: com.belritra.configs.Config?,
    synchronizationUpdate: Boolean
  ) {
    // Check if the config exists
    val existing = findConfig(database, newConfig.id, null, null)

    // An existing row always donates its rank. A missing row borrows from the active config only
    // when that config is CLOUD and has the same name; otherwise the origin is refreshed.
    if (existing != null) {
      // Config found, copy the referencing config properties to the new config
      copyFrom(newConfig, existing, synchronizationUpdate)
    } else if (referenceConfig != null) {
      // Config not found, check whether the reference config is a cloud config with the same
      // name. If so, copy the values from the reference config to the new config
      if (referenceConfig.origin.get() == com.belritra.configs.Config.Origin.CLOUD
          && referenceConfig.name.get() == newConfig.name.get()) {
        copyFrom(newConfig, referenceConfig, synchronizationUpdate)
      } else {
        newConfig.refreshOrigin(true)
      }
    } else {
      newConfig.refreshOrigin(true)
    }

    // An enabled keyboard config disables the other keyboard configs; otherwise make sure
    // one config stays enabled
    if (newConfig.enabledState.get() && newConfig.keyboard.commitText) {
      // This runs before writeConfig. If the row already exists and is enabled in the database, it
      // is disabled here first and then overwritten with the enabled new value. These calls open
      // their own transaction and publish separately.
      disableKeyboardConfigs(user)
    } else {
      // Also runs before the write. If the user has no rows yet, no database row can be enabled,
      // so newConfig itself is set enabled and the user's first config is stored as enabled.
      ensureDefault(user, newConfig)
    }

    // Put config
    writeConfig(database, user, existing, newConfig)
  }

  private fun copyFrom(
    newConfig: com.belritra.configs.Config,
    existing: com.belritra.configs.Config,
    synchronizationUpdate: Boolean
  ) {
    newConfig.rank = existing.rank

    // A plain addConfig keeps the caller's enabled value, while a cloud sync keeps the stored one.
    if (synchronizationUpdate) {
      // On synchronization updates the existing enabled state is kept as well
      newConfig.enabledState.set(existing.enabledState.get())
    }
  }

  private fun writeConfig(
    database: SQLiteDatabase,
    user: User,
    existing: com.belritra.configs.Config?,
    config: com.belritra.configs.Config
  ) {
    // Put config in the database
    val configJson = gson.toJson(config)
    val contentValues = ContentValues().apply {
      put("id", config.id)
      // Every write stamps the current time. updateSynchronized compares against this value.
      put("lastModified", System.currentTimeMillis())
      put("enabled", config.enabledState.get())
      // A null origin is stored as PRESET, so readConfig's valueOf always finds a name.
      put("origin", config.origin.get()?.name ?: Config.Origin.PRESET.name)
      put("synchronized", config.verifyEnabled.get())
      put("data", configJson)
      put("rank", config.rank)
      put("userId", user.id)
    }
    if (existing != null) {
      database.updateWithOnConflict(
        "templates",
        contentValues,
        "id=?",
        arrayOf(config.id),
        SQLiteDatabase.CONFLICT_REPLACE
      )
      Log.e(TAG, "Updated config (rank ${config.rank}) $configJson")
    } else {
      // With no existing row this is an insert. CONFLICT_REPLACE lets a conflicting row be
      // replaced instead of failing. disableConfigs and ensureDefault also come through here for
      // rows that already exist.
      database.insertWithOnConflict(
        "templates",
        null,
        contentValues,
        SQLiteDatabase.CONFLICT_REPLACE
      )
      Log.e(TAG, "Inserted config (rank ${config.rank}) $configJson")
    }
  }

  private fun findConfig(
    database: SQLiteDatabase,
    configId: String,
    additionalFilter: String?,
    parameters: List<String>?
  ): com.belritra.configs.Config? {
    var table = "templates"
    val tail = StringBuilder()

    // The filter is raw SQL placed after the id condition. The parameters are bound after
    // configId, in the order given.
    tail.append("id = ? ")
    if (additionalFilter != null) {
      tail.append("AND ($additionalFilter)")
    }

    val filterParameters = mutableListOf(configId)
    parameters?.let {
      filterParameters.addAll(it)
    }
    return database.query(
      table,
      null,
      tail.toString(),
      filterParameters.toTypedArray(),
      null, // group by
      null, // having
      null, // order by
      "1" // limit
    ).use { cursor ->
      if (cursor.count > 0) {
        cursor.moveToFirst()
        return readConfig(cursor)
      } else {
        return null
      }
    }
  }

  private fun getConfigs(
    database: SQLiteDatabase,
    user: User
  ): List<com.belritra.configs.Config> {
    val returnValue = mutableListOf<com.belritra.configs.Config>()
    // Ascending rank makes the first entry the lowest-ranked config, and ensureDefault enables
    // that one.
    val sortOrder = SORT_BY_RANK_ASC
    val userId = user.id
    database.query(
      "templates",
      null,
      "userId=?",
      arrayOf(userId),
      null,
      null,
      sortOrder
    ).use { cursor ->
      while (cursor.moveToNext()) {
        returnValue.add(readConfig(cursor))
      }
    }
    return returnValue
  }

  private fun ensureDefault(user: User, config: com.belritra.configs.Config?) {
    runInTransaction { database ->
      val configs = getConfigs(database, user)
      // This only acts when nothing is enabled. The lowest-ranked stored config is enabled and
      // saved, or, for a user with no rows, the passed config is flagged in memory only.
      if (!configs.any { it.enabledState.get() }) {
        configs.firstOrNull()?.let { config ->
          config.enabledState.set(true)
          writeConfig(database, user, null, config)
        } ?: run {
          config?.enabledState?.set(true)
        }
      }
    }
  }

  private fun getActiveConfig(database: SQLiteDatabase): com.belritra.configs.Config? {
    // Returns the first row with enabled=1, with no user filter and no ordering.
    return database.query("templates", null, "enabled=?", arrayOf("1"), null, null, null).use { cursor ->
      if (cursor.count > 0) {
        cursor.moveToFirst()
        readConfig(cursor)
      } else {
        null
      }
    }
  }

  private fun readConfig(cursor: Cursor): com.belritra.configs.Config {

    // Enum.valueOf throws on a name that is not a declared Origin constant.
    val origin = Config.Origin.valueOf(cursor.getStringByColumn("origin"))
    val synchronized = cursor.getIntByColumn("synchronized") != 0
    val json = cursor.getString(cursor.getColumnIndex("data"))
    val returnValue =
        configFactory.parseConfig(json, origin = origin, verifyEnabled = synchronized)

    // The enabled column wins over whatever enabled value the JSON contains.
    returnValue.enabledState.set(cursor.getIntByColumn("enabled") != 0)
    return returnValue
  }

  // endregion
}
