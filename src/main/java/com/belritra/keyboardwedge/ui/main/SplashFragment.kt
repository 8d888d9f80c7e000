/*
 * Shows the splash layout with no logic of its own; navigateToFragment pops it with the rest of
 * the graph when a target screen opens.
 */
package com.belritra.keyboardwedge.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belritra.KeyboardWedge.R

class SplashFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }
}
