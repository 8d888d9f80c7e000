/*
 * Exposes the active user and the user list, deletes users, and streams changes to the active
 * user.
 */
package com.belritra.users

import com.belritra.utils.ValueHolder
import io.reactivex.Observable

interface UserManager {

    val active: User?
    val users: List<User>

    fun setActive(user: User)
    fun deleteUsers(users: List<User>, notifyChanges: Boolean)
    fun deleteActive()

    fun observeActive(): Observable<ValueHolder<User?>>
}
