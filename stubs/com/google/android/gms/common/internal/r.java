// Stand-in for a shrunk library internal: the not-null checks.
package com.google.android.gms.common.internal;

public final class r {
    public static <T> T a(T reference) {
        return a(reference, "null reference");
    }

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
