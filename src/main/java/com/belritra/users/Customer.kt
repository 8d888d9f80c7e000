/*
 * Declares an empty customer type that User holds as a field.
 */
package com.belritra.users

class Customer
