/*
 * Queue for untyped request objects, with results delivered through a ResultCallback. send,
 * request, requestData and execute are aliases that pass their arguments unchanged to
 * enqueueWithCallback.
 */
package com.lge.lgworld.framework;

public interface RequestQueue {
    void cancel(Object request);

    void enqueue(Object request);

    void enqueueWithCallback(Object request, ResultCallback<?> resultCallback);

    void flush();

    default void send(Object request, ResultCallback<?> resultCallback) {
        enqueueWithCallback(request, resultCallback);
    }

    default void request(Object request, ResultCallback<?> resultCallback) {
        enqueueWithCallback(request, resultCallback);
    }

    default void requestData(Object request, ResultCallback<?> resultCallback) {
        enqueueWithCallback(request, resultCallback);
    }

    default void execute(Object request, ResultCallback<?> resultCallback) {
        enqueueWithCallback(request, resultCallback);
    }
}
