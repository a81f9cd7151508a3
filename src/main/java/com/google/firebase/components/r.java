package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class r implements c.b.c.e.d_2, c.b.c.e.c_2 {
    private final Map<Class<?>, ConcurrentHashMap<c.b.c.e.b_2<Object>, Executor>> a = new HashMap();
    private final Executor c;
    private Queue<c.b.c.e.a_2<?>> b = new ArrayDeque();

    r(Executor executor) {
        this.c = executor;
    }

    // Delivers an event to the handler stored as the entry's key.
    static void access$000(Map.Entry entry, c.b.c.e.a_2 event) {
        ((c.b.c.e.b_2) entry.getKey()).a(event);
    }

    private synchronized Set<Map.Entry<c.b.c.e.b_2<Object>, Executor>> b(c.b.c.e.a_2<?> event) {
        ConcurrentHashMap<c.b.c.e.b_2<Object>, Executor> allHandlers;
        allHandlers = this.a.get(event.b());
        return allHandlers == null ? Collections.emptySet() : allHandlers.entrySet();
    }

    void a() {
        Queue<c.b.c.e.a_2<?>> events = null;
        synchronized (this) {
            if (this.b != null) {
                Queue<c.b.c.e.a_2<?>> outgoingEvents = this.b;
                this.b = null;
                events = outgoingEvents;
            }
        }
        if (events != null) {
            Iterator<c.b.c.e.a_2<?>> eventIterator = events.iterator();
            while (eventIterator.hasNext()) {
                a(eventIterator.next());
            }
        }
    }

    public void a(c.b.c.e.a_2<?> event) {
        com.google.android.gms.common.internal.r.a(event);
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<c.b.c.e.b_2<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(q.a(entry, event));
        }
    }

    @Override
    public <T> void a(Class<T> type, c.b.c.e.b_2<? super T> handler) {
        a(type, this.c, handler);
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, c.b.c.e.b_2<? super T> handler) {
        com.google.android.gms.common.internal.r.a(type);
        com.google.android.gms.common.internal.r.a(handler);
        com.google.android.gms.common.internal.r.a(executor);
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap());
        }
        this.a.get(type).put((c.b.c.e.b_2<Object>) handler, executor);
    }
}
