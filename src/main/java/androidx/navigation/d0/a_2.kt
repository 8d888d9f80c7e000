/*
 * Extension that links a BottomNavigationView to a NavController by passing both to b_2.a.
 */
@file:JvmName("a_2")

package androidx.navigation.d0

import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.setupWithNavController(navController: NavController) {
    b_2.a(this, navController)
}
