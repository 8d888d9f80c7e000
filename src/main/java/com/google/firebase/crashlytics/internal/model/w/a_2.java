/*
 * Adapts the static method h_2.k to the h_2.a_2 interface so it can be passed around as an object.
 */
package com.google.firebase.crashlytics.internal.model.w;

import android.util.JsonReader;
import java.io.IOException;

// Singleton reader that delegates parsing to h_2.k.
final class a_2 implements h_2.a_2 {
    private a_2() {
    }

    public static h_2.a_2 a() {
        return a;
    }

    @Override
    public Object a(JsonReader reader) throws IOException {
        return h_2.k(reader);
    }

    /**
     * Set during class initialization, before other classes can call a().
     */
    private static final a_2 a = new a_2();
}
