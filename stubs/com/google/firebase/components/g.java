// Stand-in for a shrunk library internal: the factory that makes a component's instance.
package com.google.firebase.components;

public interface g<T> {
    T a(a_2 container);
}
