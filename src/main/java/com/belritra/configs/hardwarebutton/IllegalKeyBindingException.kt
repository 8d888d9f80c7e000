/*
 * Exception whose message names the binding value that could not become an integer.
 */
package com.belritra.configs.hardwarebutton

class IllegalKeyBindingException(bindingValue: String) :
    Exception("Cannot convert $bindingValue to integer key binding")
