/*
 * Declares a marker interface with no members that UsageTracker implements.
 */
package com.belritra.users

interface Trackable
