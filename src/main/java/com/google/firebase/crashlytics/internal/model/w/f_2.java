/*
 * Exposes the static method h_2.q through the h_2.a_2 interface as a single shared object.
 */
package com.google.firebase.crashlytics.internal.model.w;

import android.util.JsonReader;
import java.io.IOException;

// Singleton reader that delegates parsing to h_2.q.
final class f_2 implements h_2.a_2 {
    private f_2() {
    }

    public static h_2.a_2 a() {
        return a;
    }

    @Override
    public Object a(JsonReader reader) throws IOException {
        // Forwards the reader unchanged, and IOException from h_2.q is not caught here.
        return h_2.q(reader);
    }

    private static final f_2 a = new f_2();
}
