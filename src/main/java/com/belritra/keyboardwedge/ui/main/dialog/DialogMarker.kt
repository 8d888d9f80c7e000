/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package com.belritra.keyboardwedge.ui.main.dialog

interface DialogMarker
