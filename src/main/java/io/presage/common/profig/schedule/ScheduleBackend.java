package io.presage.common.profig.schedule;

// The system service that wakes the SDK for the next configuration refresh.
interface ScheduleBackend {
    void cancel();

    /**
     * The delay is in milliseconds from now; each implementation serves one range of API levels.
     */
    void schedule(long delay);
}
