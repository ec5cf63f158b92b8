package com.bribetra.sdk.util;

import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.model.ReportType;

import java.util.HashMap;
import java.util.Map;

// Paces the chain reports: a report of a type goes out for a placement at most once a minute, and only with a config.
public final class Clock {
    private static final long INTERVAL_MS = 60L * 1000L;
    private static final Clock INSTANCE = new Clock();

    private final Map<String, Long> sentAt = new HashMap<>();

    public static Clock getInstance() {
        return INSTANCE;
    }

    public synchronized boolean shouldReport(UserState state, ReportType type, Placement placement) {
        // Key joins the type and the placement with '/', e.g. "type/placement" as their toString
        // gives them.
        Long last = this.sentAt.get(type + "/" + placement);
        // Only checks; record must be called after sending, or the 60,000 ms limit never starts.
        return state != null && (last == null || System.currentTimeMillis() - last >= INTERVAL_MS);
    }

    public synchronized void record(ReportType type, Placement placement) {
        this.sentAt.put(type + "/" + placement, System.currentTimeMillis());
    }
}
