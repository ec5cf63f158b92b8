package com.facebook.ads.internal.j;

// Callback of a database task: its result, its failure, and the end of the task.
public abstract class a<T> {
    /**
     * All three do nothing, so a subclass overrides only the ones it needs.
     */
    public void a(T result) {
    }

    public void a(int code, String message) {
    }

    public void a() {
    }
}
