package com.bribetra.sdk.manager.cache;

import java.util.Comparator;

// Orders the disk cache's entries from the least to the most recently used, the order they are evicted in.
final class EntryComparator implements Comparator<DiskCache.Entry> {
    private final DiskCache cache;

    EntryComparator(DiskCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(DiskCache.Entry a, DiskCache.Entry b) {
        // Oldest lastModified first; equal times compare as equal, so their order is left to the
        // sort.
        return Long.compare(a.lastModified, b.lastModified);
    }
}
