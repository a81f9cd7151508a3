// Stand-in for a shrunk library internal: the container that a component's factory resolves its dependencies through.
package com.google.firebase.components;

import java.util.Set;

public abstract class a_2 {
    public abstract <T> c.b.c.g.a_2<T> c(Class<T> anInterface);

    public abstract <T> c.b.c.g.a_2<Set<T>> d(Class<T> anInterface);
}
