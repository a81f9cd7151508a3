// Stand-in for a shrunk library internal: the provider of a set component's values.
package com.google.firebase.components;

import java.util.Set;

final class j {
    static c.b.c.g.a_2 a(Set providers) {
        return () -> l.access$100(providers);
    }
}
