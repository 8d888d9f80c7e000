/*
 * Keeps an in-memory copy of the user list and the active user from UserStore, and reloads both on
 * each emission of the store's changes stream. After each reload, the active user is the first
 * listed user whose activeState is set. Observers of observeActive receive the starting active
 * user, if it is non-null, and then every recomputed value.
 */
package com.belritra.users

import com.belritra.utils.ValueHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class UserManagerImpl(private val userStore: UserStore) : UserManager {

    private var activeUser: User?
    override var users: List<User>
    private val activeUserSubject: PublishSubject<ValueHolder<User?>>
    private val activeUserObservable: Observable<ValueHolder<User?>>

    init {
        activeUser = userStore.activeUser

        users = userStore.users

        val allUsers: Observable<List<User>> = Observable.merge(Observable.just(users),
                                                                userStore.changes.map {
                                                                    userStore.users })
        // On each store change, the whole list is re-read from the database.
        allUsers.subscribe { users = it }

        activeUserSubject = PublishSubject.create()
        // PublishSubject keeps no last value, so a non-null starting user is prepended; with a
        // null start, subscribers see nothing until the next store change.
        activeUserObservable = if (active == null) activeUserSubject else Observable.merge(Observable.just(
                ValueHolder(active)),
                activeUserSubject)

        userStore.changes
                .map { userStore.users }
                .map { users ->
                    val user = users.firstOrNull { it.activeState.get() }
                    // Example: if no reloaded user has activeState true, active becomes null and
                    // ValueHolder(null) is emitted.
                    assignActive(user); ValueHolder<User?>(active) }
                .subscribe(activeUserSubject)
    }

    override val active: User?
        get() = activeUser

    /**
     * Only persists the user; activeUser changes later, when the store publishes and the pipeline
     * above reruns.
     */
    override fun setActive(user: User) = userStore.saveUser(user)

    override fun deleteActive() {
        // Does nothing when no user is active; notifyChanges defaults to false here, so no change
        // is published.
        active?.let { deleteUser(it) }
    }

    fun deleteUser(user: User, notifyChanges: Boolean = false) {
        deleteUsers(listOf(user), notifyChanges)
    }

    override fun deleteUsers(users: List<User>, notifyChanges: Boolean) {
        userStore.deleteUsers(users, notifyChanges)
    }

    override fun observeActive(): Observable<ValueHolder<User?>> = activeUserObservable

    fun assignActive(user: User?) {
        activeUser = user
    }

}
