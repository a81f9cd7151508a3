// Stand-in for a shrunk library internal: a container that gives a component only what it declared it depends on.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

final class u extends a_2 {
    private final Set<Class<?>> direct = new HashSet<>();
    private final Set<Class<?>> sets = new HashSet<>();
    private final a_2 delegate;

    u(d_2<?> component, a_2 container) {
        for (n dependency : component.a()) {
            (dependency.b() ? sets : direct).add(dependency.a());
        }
        this.delegate = container;
    }

    @Override
    public <T> c.b.c.g.a_2<T> c(Class<T> anInterface) {
        if (!direct.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared dependency: " + anInterface);
        }
        return delegate.c(anInterface);
    }

    @Override
    public <T> c.b.c.g.a_2<Set<T>> d(Class<T> anInterface) {
        if (!sets.contains(anInterface)) {
            throw new IllegalArgumentException("Undeclared set dependency: " + anInterface);
        }
        return delegate.d(anInterface);
    }
}
