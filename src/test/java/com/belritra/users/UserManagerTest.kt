/*
 * Checks UserManagerImpl and UserStore over a WedgeDatabase built on the Robolectric application.
 * Changes are watched through RxJava test observers. One test goes through the manager: setting,
 * deleting and replaying the active user. The other calls the store directly and checks how saves
 * merge and how a silent delete behaves.
 */
package com.belritra.users

import org.robolectric.RuntimeEnvironment
import com.belritra.utils.env.WedgeDatabase
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    private val gson = Gson()
    private val store = UserStore(WedgeDatabase(RuntimeEnvironment.getApplication()), gson, User.UserFactory(gson))

    /**
     * Sets the active state after construction; the "key <id>" license lets the test check that
     * the stored copy is the one read back.
     */
    private fun user(id: String, active: Boolean) =
        User(id, androidx.databinding.ObservableField("name $id"), licenseKey = "key $id").also { it.activeState.set(active) }

    @Test
    fun addActivateObserveAndRemoveUsers() {
        val manager = UserManagerImpl(store)
        assertNull(manager.active)
        // Maps an empty holder to "none" so that the removal can be recorded; the values asserted
        // below show that nothing is emitted at subscription while no user is active.
        val observed = manager.observeActive().map { it.value?.id ?: "none" }.test()

        manager.setActive(user("a", active = true))
        assertEquals("a", manager.active?.id)
        assertEquals("key a", store.activeUser?.licenseKey)

        // Passing true publishes the deletion, unlike the false in the other test.
        manager.deleteUsers(listOf(manager.active!!), true)
        assertNull(manager.active)
        assertTrue(store.users.isEmpty())
        observed.assertValues("a", "none")

        // a new manager starts from what is stored and replays it to subscribers
        manager.setActive(user("b", active = true))
        // A fresh manager over the same store emits the stored active user to a new subscriber.
        UserManagerImpl(store).observeActive().map { it.value!!.id }.test().assertValue("b")
    }

    @Test
    fun savingKeepsTheStoredActiveFlagAndSilentDeletesPublishNothing() {
        store.saveUser(user("a", active = true))
        // Saving the same id as inactive keeps the stored active flag, as the next line checks.
        store.saveUser(user("a", active = false))
        assertTrue(store.activeUser!!.activeState.get())

        store.saveUser(user("b", active = false))
        assertEquals(listOf("a", "b"), store.users.map { it.id })
        assertFalse(store.users[1].activeState.get())

        val changes = store.changes.test()
        // A new object with id "a" removes the stored one, and with false no change is published.
        store.deleteUsers(listOf(user("a", false)), false)
        changes.assertNoValues()
        assertNull(store.activeUser)
        assertEquals(listOf("b"), store.users.map { it.id })
    }
}
