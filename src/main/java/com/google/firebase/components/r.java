package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class r implements Subscriber, Publisher {
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap();
    private final Executor defaultExecutor;
    private Queue<Event<?>> pendingEvents = new ArrayDeque();

    r(Executor executor) {
        this.defaultExecutor = executor;
    }

    // Delivers an event to the handler stored as the entry's key.
    static void deliver(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        ConcurrentHashMap<EventHandler<Object>, Executor> allHandlers;
        allHandlers = this.handlerMap.get(event.getType());
        return allHandlers == null ? Collections.emptySet() : allHandlers.entrySet();
    }

    void enablePublishingAndFlushPending() {
        Queue<Event<?>> events = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                Queue<Event<?>> outgoingEvents = this.pendingEvents;
                this.pendingEvents = null;
                events = outgoingEvents;
            }
        }
        if (events != null) {
            Iterator<Event<?>> eventIterator = events.iterator();
            while (eventIterator.hasNext()) {
                publish(eventIterator.next());
            }
        }
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(() -> deliver(entry, event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap());
        }
        this.handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    // Subscriber asks for this too; nothing here calls it.
    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.handlerMap.get(type);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }
}
