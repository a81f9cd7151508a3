// Stand-in for a shrunk library internal: a provider that makes its value once, on the first get().
package com.google.firebase.components;

final class s<T> implements c.b.c.g.a_2<T> {
    private c.b.c.g.a_2<T> provider;
    private volatile T instance;

    s(c.b.c.g.a_2<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        if (provider != null) {
            synchronized (this) {
                if (provider != null) {
                    instance = provider.get();
                    provider = null;
                }
            }
        }
        return instance;
    }
}
