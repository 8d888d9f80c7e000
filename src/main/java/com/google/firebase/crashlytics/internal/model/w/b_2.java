/*
 * Lets the static method h_2.u be handed to code expecting an h_2.a_2 instance.
 */
package com.google.firebase.crashlytics.internal.model.w;

import android.util.JsonReader;
import java.io.IOException;

// Singleton reader that delegates parsing to h_2.u.
final class b_2 implements h_2.a_2 {
    private b_2() {
    }

    public static h_2.a_2 a() {
        return a;
    }

    @Override
    public Object a(JsonReader reader) throws IOException {
        // Passes the reader through unchanged, and any IOException from h_2.u reaches the caller.
        return h_2.u(reader);
    }

    private static final b_2 a = new b_2();
}
