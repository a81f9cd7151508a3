// Stand-in for a shrunk library internal: a component's dependency on an interface.
package com.google.firebase.components;

public final class n {
    private final Class<?> anInterface;
    private final boolean required;
    private final boolean set;

    /** set true asks for the set of all values contributed to the interface. */
    public n(Class<?> anInterface, boolean required, boolean set) {
        this.anInterface = anInterface;
        this.required = required;
        this.set = set;
    }

    public Class<?> a() {
        return anInterface;
    }

    public boolean b() {
        return set;
    }

    public boolean c() {
        return required;
    }
}
