/*
 * Implements Trackable and holds a string-keyed map of long lists, initially empty.
 */
package com.belritra.users

class UsageTracker : Trackable {

    val listVersions: Map<String, MutableList<Long>> = mutableMapOf()
}
