/*
 * Empty marker interface; NavigationViewModel implements it without gaining members.
 */
package com.belritra.keyboardwedge.ui.main

interface MainNavigationListener
