/*
 * Turns an ad source into a list of timed tracking events and fires them as playback passes each
 * one. The constructor adds first-quartile, midpoint and third-quartile events at 25%, 50% and 75%
 * of the parsed duration, plus progress events with their own offsets. It sorts the list by
 * offset, optionally drops early entries, and registers itself as a player listener. onReady
 * starts a timer that ticks once a second; each tick sends the URLs of every event whose offset
 * the player position has reached, notifies the tracker and removes the event. onEnded runs one
 * last tick, while errors and dispose cancel the timer.
 */
package com.bribetra.sdk.config;

import android.os.CountDownTimer;

import com.bribetra.sdk.config.error.ResponseException;
import com.bribetra.sdk.event.ClickEvent;
import com.bribetra.sdk.event.ParamEntry;
import com.bribetra.sdk.i.request.RequestUtils;
import com.bribetra.sdk.duration.Duration;
import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.manager.tracking.TrackingUrlSender;
import com.bribetra.sdk.screen.core.DelayedShowController;
import com.bribetra.sdk.session.AdRequest2;
import com.bribetra.sdk.session.AdState;
import com.bribetra.sdk.session.PlayerError;
import com.bribetra.sdk.util.Disposable;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.callback.NumberParser;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Event Scheduler
 */
public final class EventScheduler extends CountDownTimer implements AdRequest2.PlayerListener, Disposable {
    private AdRequest2 adController;
    private DelayedShowController tracker;
    private TrackingUrlSender eventTracker;
    private AdSource adRequest;
    private long duration;
    private List<ScheduledEvent> events = new ArrayList<>();

    /**
     * Constructor
     *
     * @param adController The {@link AdRequest2}
     * @param tracker      A intance of the {@link DelayedShowController}
     * @param eventTracker A instance of the {@link TrackingUrlSender}
     * @param adRequest    An instance of {@link AdSource}
     * @param stopAt       Offset up to which events are dropped, or null
     */
    public EventScheduler(AdRequest2 adController, DelayedShowController tracker, TrackingUrlSender eventTracker, AdSource adRequest, Long stopAt) throws ResponseException {
        // The total time is Integer.MAX_VALUE milliseconds (about 24.8 days), so in practice the
        // timer only stops through cancel(); onFinish is empty.
        super(2147483647L, 1000L);
        this.adController = adController;
        this.tracker = tracker;
        this.eventTracker = eventTracker;
        this.adRequest = adRequest;
        this.duration = NumberParser.parseLong(adRequest);

        // An event is added only if the ad source has URLs for it. With a duration of 30000 the
        // offsets are 7500, 15000 and 22500.
        this.scheduleEvent(ClickEvent.FIRST_QUARTILE, 0.25D);
        this.scheduleEvent(ClickEvent.MIDPOINT, 0.5D);
        this.scheduleEvent(ClickEvent.THIRD_QUARTILE, 0.75D);

        // schedule progress events with their own offsets
        List<ParamEntry> impressionEvents = RequestUtils.filterItems(adRequest,
                ClickEvent.PROGRESS);
        for (ParamEntry entry : impressionEvents) {
            String durationStr = entry.attributes.get(StringDecoder.decode(""));
            ScheduledEvent evt = new ScheduledEvent();
            // The ad's duration is passed along with the attribute text, so the parser has the
            // total length to work from.
            evt.offset = (int) Duration.parse(durationStr, this.duration).millis;
            evt.kind = ClickEvent.PROGRESS;
            // Each progress entry carries exactly one tracking URL.
            evt.trackingUrls = Collections.singletonList(entry.value);
            this.events.add(evt);
        }

        Comparator<ScheduledEvent> sc = new Comparator<ScheduledEvent>() {
            @Override
            public final int compare(ScheduledEvent a, ScheduledEvent b) {
                return a.offset - b.offset;
            }
        };
        // onTick stops at the first event still in the future, so the list must stay ascending;
        // otherwise an unsorted later event would hold back earlier ones.
        Collections.sort(this.events, sc);

        if (stopAt != null) {
            Iterator<ScheduledEvent> it = this.events.iterator();

            while (it.hasNext()) {
                ScheduledEvent event = it.next();
                // Offsets equal to stopAt are dropped as well. With stopAt 15000 and a duration of
                // 30000, the events at 7500 and 15000 go and the one at 22500 stays.
                if (event.offset <= stopAt) {
                    it.remove();
                }
            }
        }

        // The listener is registered last, so callbacks only ever see the finished, sorted list.
        adController.addListener(this);
    }

    private void scheduleEvent(ClickEvent event, double percent) {
        long duration = NumberParser.parseLong(adRequest);
        List<String> trackingUrls = RequestUtils.filterValues(this.adRequest, event);
        if (!trackingUrls.isEmpty()) {
            ScheduledEvent evt = new ScheduledEvent();
            evt.offset = (int) (duration * percent);
            evt.kind = event;
            evt.trackingUrls = trackingUrls;
            this.events.add(evt);
        }
    }

    @Override
    public final void onEnded(AdRequest2 adRequest) {
        // This final tick flushes events only if the controller still reports playing; in the
        // COMPLETED state every remaining event is sent whatever its offset.
        this.onTick(0L);
        this.cancel();
    }

    @Override
    public final void onError(AdRequest2 request, PlayerError playerError) {
        this.cancel();
    }

    @Override
    public final void dispose() {
        this.cancel();
    }

    @Override
    public final void onReady(AdRequest2 adRequest) {
        this.start();
    }

    @Override
    public final void onPlaying() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long l) {
        try {
            boolean finished;
            // While the player is paused or stopped, no events fire and the list is left
            // unchanged.
            if (!this.adController.isPlaying()) {
                return;
            }
            finished = adController.getState() == AdState.COMPLETED;

            long currentOffsetMs = adController.getPosition();
            ListIterator<ScheduledEvent> it = this.events.listIterator();

            while (it.hasNext()) {
                ScheduledEvent event = it.next();
                // Because the list is sorted, the first event with a future offset means all later
                // ones are future too.
                if (!finished && event.offset > currentOffsetMs) {
                    break;
                }

                if (!finished) {
                    Object[] logArgs = {event.kind.key, currentOffsetMs, duration};
                } else {
                    Object[] logArgs = {event.kind.key};
                }

                eventTracker.send(StringDecoder.decode(""), event.trackingUrls, this.adRequest, currentOffsetMs);
                tracker.onClickEvent(event.kind);
                // Removing the event after sending means each event fires at most once across
                // ticks.
                it.remove();
            }
        } catch (Throwable t) {
            // Any failure is logged and swallowed, so the timer keeps ticking and unsent events
            // stay queued.
            Logger.error(StringDecoder.decode(""), t);
        }
    }

    private final class ScheduledEvent {
        public int offset;
        public ClickEvent kind;
        public List<String> trackingUrls;

        private ScheduledEvent() {
        }
    }
}
