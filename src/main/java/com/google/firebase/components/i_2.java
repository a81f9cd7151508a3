/*
 * Adapts a container and one component registration into a Provider; each get call passes both to
 * l.createInstance and returns whatever it produces.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class i_2 implements Provider {
    private final l a;
    private final Component b;

    private i_2(l container, Component registration) {
        this.a = container;
        this.b = registration;
    }

    public static Provider a(l container, Component registration) {
        return new i_2(container, registration);
    }

    @Override
    public Object get() {
        return l.createInstance(this.a, this.b);
    }
}
