/*
 * Wraps the static method h_2.i as a shared h_2.a_2 object for callers that take one.
 */
package com.google.firebase.crashlytics.internal.model.w;

import android.util.JsonReader;
import java.io.IOException;

// Singleton reader that delegates parsing to h_2.i.
final class c_2 implements h_2.a_2 {
    /**
     * Private so that a() can only hand out the static instance below.
     */
    private c_2() {
    }

    public static h_2.a_2 a() {
        return a;
    }

    @Override
    public Object a(JsonReader reader) throws IOException {
        return h_2.i(reader);
    }

    private static final c_2 a = new c_2();
}
