/*
 * Makes the static method h_2.q available as an h_2.a_2 instance through a().
 */
package com.google.firebase.crashlytics.internal.model.w;

import android.util.JsonReader;
import java.io.IOException;

// Singleton reader that delegates parsing to h_2.q.
final class g_2 implements h_2.a_2 {
    /**
     * Private so that the static field below holds the only instance.
     */
    private g_2() {
    }

    public static h_2.a_2 a() {
        return a;
    }

    @Override
    public Object a(JsonReader reader) throws IOException {
        return h_2.q(reader);
    }

    private static final g_2 a = new g_2();
}
