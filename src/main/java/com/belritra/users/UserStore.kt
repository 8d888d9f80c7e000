/*
 * Persists users in a SQLite users table, one row per user, holding the id, the Gson JSON in data,
 * an integer active flag and a lastModified time. Reads parse the JSON through UserFactory and
 * then copy the active column into activeState, because that flag is not in the JSON. Writes run
 * inside runInTransaction and report added or removed users as a Changes object passed to publish.
 */
package com.belritra.users

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.google.gson.Gson
import com.belritra.utils.env.DatabaseConnection
import com.belritra.utils.env.Store
import com.belritra.utils.extensions.getIntByColumn
import com.belritra.utils.extensions.getStringByColumn

class UserStore(databaseConnection: DatabaseConnection, private val gson: Gson, private val userFactory: User.UserFactory) : Store<User>(databaseConnection) {

    val users: List<User>
        get() {
            val result = mutableListOf<User>()

            runInTransaction {
                // Rows are sorted by the id column ascending, so list order follows the ids, not
                // insertion order.
                val cursor = it.query("users", null, null, null, null, null, "id ASC")
                cursor.use { it ->

                    while (it.moveToNext()) {
                        val user = userFactory.parse(it.getStringByColumn("data"))
                        // Any non-zero value in the active column counts as active.
                        user.activeState.set(it.getIntByColumn("active") != 0)
                        result.add(user)
                    }
                }
            }

            return result
        }

    val activeUser: User?
        get() {
            var user: User? = null

            runInTransaction {
                // The limit "1" returns at most one row even when several are flagged active, and
                // with no ORDER BY, which row comes back is not fixed.
                val cursor = it.query("users", null, "active = 1", null, null, null, null, "1")
                cursor.use {
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        user = userFactory.parse(cursor.getStringByColumn("data"))
                        user!!.activeState.set(cursor.getIntByColumn("active") != 0)
                    }
                }
            }

            return user
        }

    fun saveUser(user: User) {
        val changes = Changes()

        runInTransaction {
            // The stored row is read first so that saving keeps an existing user's active flag; a
            // new user keeps whatever activeState it already carries.
            val userFromDatabase = queryUser(it, user.id)
            if (userFromDatabase != null) {
                user.activeState.set(userFromDatabase.activeState.get())
            }

            val values = ContentValues()
            values.put("id", user.id)
            values.put("lastModified", System.currentTimeMillis())
            // A Boolean is stored as 1 or 0, which matches the "active = 1" query above.
            values.put("active", user.activeState.get())
            values.put("data", gson.toJson(user))

            if (userFromDatabase != null) {
                it.updateWithOnConflict("users", values, "id=?", arrayOf(user.id), SQLiteDatabase.CONFLICT_REPLACE)
                Log.e("UserStore", "Updated user name=${user.name.get()}")
            } else {
                it.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                Log.e("UserStore", "Inserted user name=${user.name.get()}")
            }
            // Both updates and inserts are reported as added.
            changes.added.add(user)
        }
        // This always publishes, whereas deleteUsers publishes only when notifyChanges is true.
        publish(changes)
    }

    fun deleteUsers(users: List<User>, notifyChanges: Boolean) {
        // Example: three users give "?,?,?", so each id binds to its own placeholder.
        val placeholders = users.joinToString(separator = ",") { "?" }
        val ids = arrayListOf<String>()
        users.mapTo(ids) { it.id }
        val changes = Changes()
        runInTransaction {
            it.delete("users", "id IN ($placeholders)", ids.toTypedArray())
            changes.removed.addAll(users)
            Log.d("UserStore", "Deleted users with ids $ids")
        }
        if (notifyChanges) {
            publish(changes)
        }
    }

    /**
     * Uses the database handle passed in by runInTransaction, so the lookup runs inside the
     * caller's transaction.
     */
    private fun queryUser(it: SQLiteDatabase, uuid: String): User? {
        val cursor = it.query("users", null, "id = ?", arrayOf(uuid), null, null, null, "1")

        return cursor.use {
            if (cursor.count > 0) {
                cursor.moveToFirst()
                val queriedUser = userFactory.parse(cursor.getStringByColumn("data"))
                queriedUser.activeState.set(cursor.getIntByColumn("active") != 0)
                queriedUser
            } else {
                null
            }
        }
    }

    companion object

}
