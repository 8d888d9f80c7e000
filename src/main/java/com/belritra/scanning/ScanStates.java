/*
 * Holds two scan-state values, idle 0 and active 1, set at class initialization.
 */
package com.belritra.scanning;

public class ScanStates {
    public static final int stateIdle, stateActive;

    static {
        stateIdle = 0;
        stateActive = 1;
    }
}
