/*
 * Signs in a local user, opens the about screen through the bottom navigation and checks the
 * version and notice texts it shows. It then checks that the contact button opens the contact page
 * in a browser, and that switching on OEM mode hides that button while the screen stays open.
 * Between checks the AppTesting helpers run the main looper, so each step waits on a condition
 * rather than on a fixed delay.
 */
package com.belritra.keyboardwedge

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.AppTesting.activeLocalUser
import com.belritra.keyboardwedge.AppTesting.destination
import com.belritra.keyboardwedge.AppTesting.launch
import com.belritra.keyboardwedge.AppTesting.screen
import com.belritra.keyboardwedge.AppTesting.shownTexts
import com.belritra.keyboardwedge.AppTesting.views
import com.belritra.keyboardwedge.AppTesting.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Test
    fun theBottomNavigationOpensAboutWithVersionsNoticeAndContact() {
        // With the overlay permission granted, the overview stays the landing screen, so the first
        // wait can succeed.
        ShadowSettings.setCanDrawOverlays(true)
        activeLocalUser()
        val activity = launch()
        waitFor("overview") { destination(activity) == R.id.configOverviewFragment }
        activity.navigationViewModel.bottomNavigationView.selectedItemId = R.id.about_nav
        waitFor("about") { destination(activity) == R.id.aboutFragment }

        val view = screen(activity)!!.requireView()
        // The texts are read only once no progress bar is shown, which is when the notice is
        // expected on screen.
        waitFor("the notice") { views<ProgressBar>(view).none { it.isShown } }
        val texts = shownTexts(view)
        assertTrue(texts.containsAll(listOf("Version 1.6.2 (246595)", "Scanner SDK stand-in")))
        assertTrue(texts.any { "ZXing" in it })

        // single() also asserts that the screen has exactly one button, the contact one.
        val contact = views<Button>(view).single()
        contact.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.company.example/contact-us/", opened.action to opened.dataString)

        // no contact in OEM mode
        WedgeApplication.appComponent.servicePreferences.setOemMode(true)
        // The same button object is polled, so the screen must follow the preference change live,
        // without being reopened.
        waitFor("the contact hidden") { contact.visibility == View.GONE }
    }
}
