// Stand-in for a shrunk library internal: the error for components that cannot be wired.
package com.google.firebase.components;

public class t extends RuntimeException {
    public t(String message) {
        super(message);
    }
}
