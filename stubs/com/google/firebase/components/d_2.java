// Stand-in for a shrunk library internal: a component, what it provides, what it needs and how it is made.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class d_2<T> {
    static final int LAZY = 0, ALWAYS_EAGER = 1, EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> interfaces;
    private final Set<n> dependencies;
    private final int instantiation;
    private final boolean value;
    private final g<T> factory;

    /** value false makes the component one member of the set of each of its interfaces. */
    public d_2(Set<Class<? super T>> interfaces, Set<n> dependencies, int instantiation, boolean value, g<T> factory) {
        this.interfaces = Collections.unmodifiableSet(interfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.instantiation = instantiation;
        this.value = value;
        this.factory = factory;
    }

    /** A lazy component that provides the given instance under all the given interfaces. */
    @SafeVarargs
    public static <T> d_2<T> a(T instance, Class<T> anInterface, Class<? super T>... moreInterfaces) {
        Set<Class<? super T>> types = new HashSet<>(Arrays.asList(moreInterfaces));
        types.add(anInterface);
        return new d_2<>(types, Collections.<n>emptySet(), LAZY, true, container -> instance);
    }

    public Set<n> a() {
        return dependencies;
    }

    public g<T> b() {
        return factory;
    }

    public Set<Class<? super T>> c() {
        return interfaces;
    }

    public boolean e() {
        return instantiation == ALWAYS_EAGER;
    }

    public boolean f() {
        return instantiation == EAGER_IN_DEFAULT_APP;
    }

    public boolean g() {
        return value;
    }

    @Override
    public String toString() {
        return "Component" + interfaces;
    }
}
