package com.belritra.injection

/**
 * What the build tells the app. token is the licence key of the sign-in scanner; this build holds
 * none, so it is whatever the system property "wedge.token" says, null without it. Release builds
 * scan with the signed-in user's licence key instead.
 */
class BuildConfig(val isRelease: Boolean, val token: String?) {
    companion object {
        /**
         * The deployment server that a sign-in asks: the given one, unless the system property
         * "wedge.server" points elsewhere, such as a server on this machine.
         */
        fun server(default: String): String = System.getProperty("wedge.server") ?: default
    }
}
