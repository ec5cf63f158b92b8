package com.bribetra.sdk.util;

import com.bribetra.sdk.util.callback.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Makes one call on each listener of a set; a listener that throws does not keep the others from being called.
public final class ListenerUtils {
    private ListenerUtils() {
    }

    public static <T> void forEach(String tag, Collection<T> listeners, Callback<T> call) {
        List<T> copy;
        // Copies under the collection's own lock, so a listener can be added or removed while the
        // calls run.
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (T listener : copy) {
            try {
                call.call(listener);
            } catch (Throwable t) {
                Logger.error("%s listener failed: %s", tag, t);
            }
        }
    }

    public static <T> void forEach(Collection<T> listeners, Callback<T> call) {
        forEach("", listeners, call);
    }
}
