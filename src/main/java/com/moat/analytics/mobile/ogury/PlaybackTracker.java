package com.moat.analytics.mobile.ogury;

import android.support.annotation.CallSuper;
import android.util.Log;
import android.view.View;

import decoder.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

abstract class PlaybackTracker extends BaseTracker {
    static final class PlayState {
        public static final int
                PAUSED = 2,
                READY = 1,
                PLAYING = 3,
                COMPLETED = 5,
                STOPPED = 4;
    }

    /**
     * MIN_VALUE marks a position or duration not yet seen.
     */
    private int maxPosition = Integer.MIN_VALUE,
            initialDuration = Integer.MIN_VALUE,
            lastPosition = Integer.MIN_VALUE,
            failureCount = 0,
            playState = PlayState.READY;
    private double lastVolume = Double.NaN;

    abstract Integer getPosition();

    abstract Integer getDuration();

    abstract boolean isPlaying();

    abstract boolean isReady();

    PlaybackTracker(final String key) {
        super(key);
    }

    @Override
    public final boolean trackView(final Map<String, String> adIds, final View adContainer) {
        try {
            final boolean success = super.trackView(adIds, adContainer);
            if (success) {
                // Polls every 200 ms on the main thread until updatePlayback returns false.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps polling the player while tracking continues.
                        try {
                            if (updatePlayback()) {
                                handler.postDelayed(this, 200);
                            }
                        } catch (Exception e) {
                            MoatException.report(e);
                        }
                    }
                }, 200);
            }
            return success;
        } catch (Exception e) {
            // Any failure while starting is reported, and the call answers false.
            DebugLogger.log(Log.DEBUG, StringDecoder.decode(""), this, StringDecoder.decode(""));
            handleException(StringDecoder.decode(""), e);
            return false;
        }
    }

    @Override
    public void stopTracking() {
        try {
            // Sent before stopped is set. buildEventJson turns it into AD_EVT_STOPPED when
            // playback did not reach the end. Every call sends another.
            dispatchEvent(new MoatAdEvent(MoatAdEventType.AD_EVT_COMPLETE));
            super.stopTracking();
        } catch (Exception e) {
            MoatException.report(e);
        }
    }

    @Override
    public void setPlayerVolume(Double volume) {
        super.setPlayerVolume(volume);
        // Resets the baseline so the app's own change is not reported as AD_EVT_VOLUME_CHANGE by
        // the next poll.
        lastVolume = getVolume();
    }

    @Override
    final JSONObject buildEventJson(MoatAdEvent event) {
        if (event.position.equals(MoatAdEvent.POSITION_UNSET)) {
            try {
                // If the player read throws, the last polled position is used.
                event.position = getPosition();
            } catch (Exception e) {
                event.position = lastPosition;
            }
        }

        // A negative position, or a 0 on completion after progress, takes the last polled
        // position. Example: a player that resets to 0 on completion still reports 9800.
        if (event.position < 0 || (event.position == 0 && event.eventType == MoatAdEventType.AD_EVT_COMPLETE && lastPosition > 0)) {
            event.position = lastPosition;
        }
        // A completion that did not reach the end of the media is reported as a stop.
        if (event.eventType == MoatAdEventType.AD_EVT_COMPLETE) {
            // Example: with a duration of 10000, completion at 9600 is COMPLETED, while at 5000 it
            // becomes AD_EVT_STOPPED. Without a known position or duration, it is always a stop.
            if (event.position != Integer.MIN_VALUE && initialDuration != Integer.MIN_VALUE && isAtEnd(event.position, initialDuration))
                playState = PlayState.COMPLETED;
            else {
                playState = PlayState.STOPPED;
                event.eventType = MoatAdEventType.AD_EVT_STOPPED;
            }
        }

        return super.buildEventJson(event);
    }

    @CallSuper
    final boolean updatePlayback() throws MoatException {
        // Returning false ends the polling loop.
        if (!isReady() || isStopped()) return false;
        try {
            final int position = getPosition();

            // A negative position after a valid one ends polling. A negative one before any valid
            // position keeps polling, since lastPosition starts at MIN_VALUE.
            if (lastPosition >= 0 && position < 0) {
                // This playback has aborted
                return false;
            }
            lastPosition = position;

            // At position 0 nothing is sent and no duration is read, but lastPosition is already
            // 0.
            if (position == 0) {
                // Playback has stopped or not started yet.
                return true;
            }

            int duration = getDuration();
            boolean playing = isPlaying();
            double videoQuartile = duration / 4d;
            double currentVolume = getVolume();
            MoatAdEventType eventType = null;

            if (position > maxPosition) {
                maxPosition = position;
            }

            // The duration is fixed at the first nonzero poll, so later changes do not move the
            // completion test.
            if (initialDuration == Integer.MIN_VALUE) {
                initialDuration = duration;
            }

            if (playing) {
                if (playState == PlayState.READY) {
                    eventType = MoatAdEventType.AD_EVT_START;
                    playState = PlayState.PLAYING;
                } else if (playState == PlayState.PAUSED) {
                    eventType = MoatAdEventType.AD_EVT_PLAYING;
                    playState = PlayState.PLAYING;
                } else {
                    // Example, 40000 ms: 10000 to 19999 gives index 0 and 30000 to 39999 gives 2.
                    // Below 10000 gives -1 and from 40000 on gives 3, and both are skipped. A poll
                    // that sends START or PLAYING checks no quartile.
                    final int index = (int) Math.floor(position / videoQuartile) - 1;
                    if (index >= 0 && index < 3) {
                        final MoatAdEventType tempType = quartileEvents[index];
                        if (!firedEvents.containsKey(tempType)) {
                            firedEvents.put(tempType, 1);
                            eventType = tempType;
                        }
                    }
                }
            } else {
                // Sent once per pause. A player not yet playing at the first nonzero poll sends
                // PAUSED, and its start then arrives as AD_EVT_PLAYING, not AD_EVT_START.
                if (playState != PlayState.PAUSED) {
                    eventType = MoatAdEventType.AD_EVT_PAUSED;
                    playState = PlayState.PAUSED;
                }
            }

            boolean shouldSend = eventType != null;

            // A volume change goes out only in a poll with no other event, and only if it is more
            // than 0.05. A NaN baseline never counts.
            if (!shouldSend && !Double.isNaN(lastVolume) && Math.abs(lastVolume - currentVolume) > 0.05) {
                shouldSend = true;
                eventType = MoatAdEventType.AD_EVT_VOLUME_CHANGE;
            }
            // Sends the volume the app set, not the heard volume used to detect changes.
            if (shouldSend) dispatchEvent(new MoatAdEvent(eventType, position, getCurrentVolume()));
            lastVolume = currentVolume;
            failureCount = 0;
            return true;
        } catch (Exception exc) {
            // Player state unavailable; give up after repeated failures.
            return failureCount++ < 5;
        }
    }

}
