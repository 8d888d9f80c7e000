/*
 * Holds the engine name string in a static field that is not final.
 */
package com.belritra.barcodepicker.internal;

public class EngineConstants {

    public static String ENGINE_NAME = "native";
}
