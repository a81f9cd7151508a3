// Stand-in for a shrunk library internal: the task that hands one event to one handler.
package com.google.firebase.components;

import java.util.Map;

final class q {
    static Runnable a(Map.Entry entry, c.b.c.e.a_2 event) {
        return () -> r.access$000(entry, event);
    }
}
