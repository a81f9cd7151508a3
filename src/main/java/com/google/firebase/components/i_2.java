package com.google.firebase.components;

final class i_2 implements c.b.c.g.a_2 {
    private final l a;
    private final d_2 b;

    private i_2(l container, d_2 registration) {
        this.a = container;
        this.b = registration;
    }

    public static c.b.c.g.a_2 a(l container, d_2 registration) {
        return new i_2(container, registration);
    }

    @Override
    public Object get() {
        return l.access$000(this.a, this.b);
    }
}
