package com.moat.analytics.mobile.video2;

import android.support.annotation.CallSuper;
import android.view.View;

import decoder.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base class for trackers that poll a video player for its playback progress
 */
/* package */ abstract class PlaybackTracker extends BaseTracker {
    /**
     * Constants representing the various states the player can be in
     */
    static final class PlayerState {
        public static final int IDLE =1, PAUSED = 2, PLAYING = 3, STOPPED = 4, COMPLETE = 5;
    }

    private static final int THROTTLE_MSEC = 200;
    private int lastPosition;
    private int maxPosition;
    private int firstPosition;
    private int errorCount;
    private int state;

    private double lastVolume;

    PlaybackTracker(String name)
    {
        super(name);
        maxPosition = Integer.MIN_VALUE;
        firstPosition = Integer.MIN_VALUE;
        lastPosition = Integer.MIN_VALUE;
        errorCount = 0;
        state = PlayerState.IDLE;
        lastVolume = Double.NaN;
    }

    @Override
    public final boolean startTracking(Map<String, String> metadata, View view)
    {
        boolean success = false;
        try {
            success = super.startTracking(metadata, view);
            if (success) {
                Runnable progressChecker = new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            boolean shouldPostNextProgressCheck = updateProgress();
                            if (shouldPostNextProgressCheck) {
                                handler.postDelayed(this, THROTTLE_MSEC);
                            }
                        }
                        catch (TrackingException e) {
                            TrackingException.handle(e);
                        }
                    }
                };
                handler.postDelayed(progressChecker, THROTTLE_MSEC);
            }
        } catch (Exception e){
            Logger.log(3, StringDecoder.decode(""), this, StringDecoder.decode(""));
            reportError(StringDecoder.decode(""), e);
            success = false;
        }

        return success;
    }

    @Override
    public void stopTracking() {
        try {
            dispatchEvent(new MoatAdEvent(MoatAdEventType.AD_EVT_COMPLETE));
            super.stopTracking();
        } catch (Exception e){
            TrackingException.report(e);
        }
    }

    @Override
    public void setPlayerVolume(Double volume)
    {
        super.setPlayerVolume(volume);
        lastVolume = getCurrentVolume();
    }

    /**
     * @return true iff the player is playing
     */
    abstract boolean isPlaying();

    /**
     * @return true iff we should consider the player to be playing the ad with non-zero volume
     */
    abstract boolean isVolumeAudible();

    /**
     * @return the current playhead position
     */
    abstract Integer getPosition();

    /**
     * @return the ad duration
     */
    abstract Integer getDuration();

    @Override
    final JSONObject adjustEvent(final MoatAdEvent event)
    {
        if (!event.playhead.equals(MoatAdEvent.TIME_UNAVAILABLE)) {
            // Can only over-write a computed playhead, in which case it equals the MoatAdEvent's placeholder playhead
        } else {
            Integer p;
            try {
                p = getPosition();
            } catch (Exception e){
                p = lastPosition;
            }

            event.playhead = p;

        }
        if (event.playhead < 0 || (event.playhead == 0 && event.eventType == MoatAdEventType.AD_EVT_COMPLETE && lastPosition > 0)) {
            // an invalid position, or one reset to 0 on completion, is replaced by the previously recorded position
            event.playhead = lastPosition;
        }

        if (event.eventType == MoatAdEventType.AD_EVT_COMPLETE) {
            if (event.playhead != Integer.MIN_VALUE && firstPosition != Integer.MIN_VALUE && isComplete(event.playhead, firstPosition)) {
                state = PlayerState.COMPLETE;
            } else {
                state = PlayerState.STOPPED;
                // otherwise just report stopped
                event.eventType = MoatAdEventType.AD_EVT_STOPPED;
            }
        }

        return super.adjustEvent(event);
    }

    /**
     * Gets the playhead and other state information for dispatching events from subclasses
     * @return true if the progress checking loop should continue
     */
    @CallSuper
    final boolean updateProgress() throws TrackingException
    {
        // Only report events while tracking has not stopped; a paused player is still polled
        if (isStopped()) {
            return false;
        }

        try {
            int position = getPosition();
            if (lastPosition >= 0 && position < 0) {
                // stop once a valid position has turned invalid
                return false;
            }
            lastPosition = position;
            if (position == 0) {
                return true;
            }

            int duration = getDuration();
            boolean isAudible = isVolumeAudible();
            double quartile1_4 = duration / 4.0;
            double currentVolume = getCurrentVolume();
            MoatAdEventType eventType = null;

            if (position > maxPosition) {
                maxPosition = position;
            }
            if (firstPosition == Integer.MIN_VALUE) {
                firstPosition = duration;
            }

            // Check for start, playing and quartile events
            if (isAudible) {
                if (state == PlayerState.IDLE) {
                    eventType = MoatAdEventType.AD_EVT_START;
                    state = PlayerState.PLAYING;
                } else if (state == PlayerState.PAUSED) {
                    eventType = MoatAdEventType.AD_EVT_PLAYING;
                    state = PlayerState.PLAYING;
                } else {
                    int quartileIndex = (int) Math.floor(position / quartile1_4) - 1;
                    if (quartileIndex >= 0 && quartileIndex < 3) {
                        // Dispatch a quartile event for q1-q3 if:
                        // 1. The position is in the correct quartile
                        // 2. We haven't already dispatched this event
                        eventType = quartileEvents[quartileIndex];
                        if (!dispatchedEvents.containsKey(eventType)) {
                            dispatchedEvents.put(eventType, 1);
                        } else {
                            eventType = null;
                        }
                    }
                }
            } else if (state != PlayerState.PAUSED) {
                // If the player is not audible set to paused
                eventType = MoatAdEventType.AD_EVT_PAUSED;
                state = PlayerState.PAUSED;
            }

            // Check for other events
            boolean hasEvent = eventType != null;
            if (!hasEvent && !Double.isNaN(lastVolume)) {
                if (Math.abs(lastVolume - currentVolume) > 0.05) {
                    eventType = MoatAdEventType.AD_EVT_VOLUME_CHANGE;
                    hasEvent = true;
                }
            }

            // If any events need to be dispatched, send them out
            if (hasEvent) {
                dispatchEvent(new MoatAdEvent(eventType, position, getAdVolume()));
            }
            lastVolume = currentVolume;
            errorCount = 0;
            return true;
        } catch (Exception e) {
            return errorCount++ < 5;
        }
    }
}
