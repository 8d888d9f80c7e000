/*
 * Checks that PreferenceStore values persist by store name and that a put reaches the subject
 * registered for that key.
 */
package com.belritra.utils

import org.robolectric.RuntimeEnvironment
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    @Test
    fun valuesPersistPerStoreAndReachTheirListener() {
        val context = RuntimeEnvironment.getApplication()
        val store = object : PreferenceStore(context, "Scan") {
            // Only key "A" gets a listener, so the put on "B" adds nothing and seen holds a single
            // value.
            val subject = BehaviorSubject.create<Boolean>().also { listeners["A"] = it }
        }
        val seen = store.subject.test()
        assertFalse(store.getBoolean("A"))
        assertTrue(store.getBoolean("A", true))

        store.putBoolean("A", true)
        store.putBoolean("B", true)
        seen.assertValue(true)
        // A new store with the same name reads the stored value, while one with another name does
        // not.
        assertTrue(PreferenceStore(context, "Scan").getBoolean("A"))
        assertFalse(PreferenceStore(context, "Other").getBoolean("A"))
    }
}
