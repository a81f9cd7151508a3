// Stand-in for a shrunk library internal: the provider of an empty set, for types that no component contributes to.
package com.google.firebase.components;

import java.util.Collections;
import java.util.Set;

final class k {
    static c.b.c.g.a_2<Set<Object>> a() {
        return Collections::emptySet;
    }
}
