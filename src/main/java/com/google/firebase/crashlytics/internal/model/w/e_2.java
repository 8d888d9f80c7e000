/*
 * Turns the static method h_2.m into an h_2.a_2 object that callers can pass around.
 */
package com.google.firebase.crashlytics.internal.model.w;

import android.util.JsonReader;
import java.io.IOException;

// Singleton reader that delegates parsing to h_2.m.
final class e_2 implements h_2.a_2 {
    private e_2() {
    }

    public static h_2.a_2 a() {
        return a;
    }

    @Override
    public Object a(JsonReader reader) throws IOException {
        return h_2.m(reader);
    }

    /**
     * Set during class initialization, so each call to a() gets this same instance.
     */
    private static final e_2 a = new e_2();
}
