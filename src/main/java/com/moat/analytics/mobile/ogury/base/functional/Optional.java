package com.moat.analytics.mobile.ogury.base.functional;

import java.util.NoSuchElementException;

// A value that may be absent.
public final class Optional<T> {
    /**
     * The shared empty instance holds null, and get() throws on null, so empty() never needs a new
     * object.
     */
    private static final Optional<?> EMPTY = new Optional<Object>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    /**
     * Rejecting null keeps EMPTY the only instance that holds null.
     */
    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new Optional<T>(value);
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException();
        }
        return value;
    }
}
