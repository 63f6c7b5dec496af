/*
 * Groups handlers by a Class key, each with the Executor that runs it, and dispatches each
 * published event to the handlers stored under the key its a() returns. Events published before
 * the no-argument a() are only queued in b; that call sets b to null and replays them, after which
 * events go straight to handlers. Map and queue access synchronize on the instance, but handlers
 * are submitted to their executors outside the lock.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.ab;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class n implements com.google.firebase.a.c, com.google.firebase.a.d {

    // Guarded by this.
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor>> a;

    // Guarded by this; null once queued events have been delivered.
    private Queue<com.google.firebase.a.a<?>> b;

    private final Executor c;

    n(Executor defaultExecutor) {
        a = new HashMap<>();
        b = new ArrayDeque<>();
        this.c = defaultExecutor;
    }

    // Delivers the events queued so far; later events are dispatched directly.
    final void a() {
        Queue<com.google.firebase.a.a<?>> localQueue;
        synchronized (this) {
            // Swapping b to null under the lock means a concurrent publisher either lands in the
            // queue being drained or dispatches directly; a second call finds null and does
            // nothing.
            if (b != null) {
                localQueue = b;
                b = null;
            } else {
                localQueue = null;
            }
        }
        if (localQueue != null) {
            for (com.google.firebase.a.a<?> ev : localQueue) {
                a(ev);
            }
        }
    }

    /**
     * Publishes the event.
     *
     * @param event the event to be published.
     */
    public void a(com.google.firebase.a.a<?> event) {
        ab.a(event);
        synchronized (this) {
            if (b != null) {
                b.add(event);
                return;
            }
        }

        // The returned set is a live view of the inner map, so a handler removed during this loop
        // may or may not still run.
        for (Map.Entry<com.google.firebase.a.b<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(() -> ((com.google.firebase.a.b) entry.getKey()).a(event));
        }
    }

    @Override
    public <T> void a(Class<T> type, com.google.firebase.a.b<? super T> handler) {
        a(type, this.c, handler);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> void a(
            Class<T> type, Executor executor, com.google.firebase.a.b<? super T> handler) {
        ab.a(type);
        ab.a(handler);
        ab.a(executor);
        if (!a.containsKey(type)) {
            a.put(type, new ConcurrentHashMap<>());
        }
        ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor> handlers = a.get(type);
        // Registering the same handler again replaces its executor instead of adding a second
        // entry.
        handlers.put((com.google.firebase.a.b<Object>) handler, executor);
    }

    @Override
    public synchronized <T> void b(Class<T> type, com.google.firebase.a.b<? super T> handler) {
        ab.a(type);
        ab.a(handler);
        if (!a.containsKey(type)) {
            return;
        }
        ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor> handlers = a.get(type);
        handlers.remove(handler);
        // Dropping an empty inner map lets later lookups fall back to the shared empty set.
        if (handlers.isEmpty()) {
            a.remove(type);
        }
    }

    private synchronized Set<Map.Entry<com.google.firebase.a.b<Object>, Executor>> b(
            com.google.firebase.a.a<?> ev) {
        ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor> handlers = a.get(ev.a());
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }
}
