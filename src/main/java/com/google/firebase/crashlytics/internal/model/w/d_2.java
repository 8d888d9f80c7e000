/*
 * Adapts the static method h_2.t to the h_2.a_2 interface through one shared instance.
 */
package com.google.firebase.crashlytics.internal.model.w;

import android.util.JsonReader;
import java.io.IOException;

// Singleton reader that delegates parsing to h_2.t.
final class d_2 implements h_2.a_2 {
    private d_2() {
    }

    public static h_2.a_2 a() {
        return a;
    }

    @Override
    public Object a(JsonReader reader) throws IOException {
        // Returns whatever h_2.t produces from the same reader, without extra checks.
        return h_2.t(reader);
    }

    private static final d_2 a = new d_2();
}
