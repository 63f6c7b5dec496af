package com.lge.lgworld.framework;

public interface RequestQueue {
    void cancel(Object request);

    void enqueue(Object request);

    void enqueueWithCallback(Object request, ResultCallback<?> resultCallback);

    void flush();
}
