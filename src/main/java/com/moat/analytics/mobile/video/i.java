package com.moat.analytics.mobile.video;

import android.support.annotation.CallSuper;
import android.view.View;

import decoder.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

abstract class i extends b
{
    abstract Integer ॱˋ();
    abstract boolean ॱˎ();
    abstract boolean ͺ();
    abstract Integer ॱᐝ();

    /* What the player is doing at the moment */
    static final class c
    {
        public static final int ˏ = 1;
        public static final int ˊ = 2;
        public static final int ˎ = 3;
        public static final int ˋ = 4;
        public static final int ॱ = 5;
    }

    /**
     * Highest position seen so far. It stays MIN_VALUE until the first nonzero poll.
     */
    private int ॱˋ = Integer.MIN_VALUE;
    /**
     * Duration captured once, on the first nonzero poll. While it is MIN_VALUE, a COMPLETE event
     * is always turned into STOPPED.
     */
    private int ͺ = Integer.MIN_VALUE;
    /**
     * Last polled position, used as the fallback playhead. It is MIN_VALUE until the first poll.
     */
    private int ˏॱ = Integer.MIN_VALUE;
    /**
     * Consecutive failed polls. A successful poll resets it to 0.
     */
    private int ॱˎ = 0;

    private int ˋॱ = c.ˏ;
    /**
     * Stays NaN until a volume is read, and no volume change is reported while it is NaN.
     */
    private double ॱˊ = Double.NaN;


    i(final String partnerCode) { super(partnerCode); }

    /**
     * After a successful registration a delayed check is posted 200 ms later.
     * @param metadata ad metadata
     * @param container player view
     * @return the result of the base registration, or false on error
     */
    @Override
    public final boolean ॱ(final Map<String, String> metadata, final View container)
    {
        try{
            boolean ret = super.ॱ(metadata, container);

            if (ret){
                i$5 checkTask = new i$5(this);
                // The first check runs 200 ms after a successful registration. Nothing is posted
                // when registration returns false.
                ᐝ.postDelayed(checkTask, 200);
            }

            return ret;
        } catch (Exception e){
            a.ˏ(3, StringDecoder.decode(""), this,
                    StringDecoder.decode(""));
            ॱ(StringDecoder.decode(""), e);
        }

        return false;
    }

    @Override
    public void stopTracking() {
        try{
            // COMPLETE is sent before the base stop. ˎ(event) turns it into STOPPED unless the
            // playhead reached the end.
            dispatchEvent(new MoatAdEvent(MoatAdEventType.AD_EVT_COMPLETE));
            super.stopTracking();
        } catch (Exception e) {
            o.ˎ(e);
        }
    }

    @Override
    public void setPlayerVolume(final Double volume) {
        super.setPlayerVolume(volume);
        ॱˊ = ˊॱ();
    }

    @Override
    final JSONObject ˎ(final MoatAdEvent event)
    {
        Integer playhead;

        // Try to grab play head value if point in time was declared missing
        if (!event.ˏ.equals(MoatAdEvent.ˋ)) {
            playhead = event.ˏ;
        } else {
            try {
                playhead = ॱˋ();
            } catch (Exception e) {
                playhead = ˏॱ;
            }
            event.ˏ = playhead;
        }

        // Use the last known position if PIT was not sent
        if (event.ˏ < 0 ||
                (event.ˏ == 0 && event.ॱ == MoatAdEventType.AD_EVT_COMPLETE && ˏॱ > 0)) {
            playhead = ˏॱ;
            event.ˏ = playhead;
        }

        if (event.ॱ == MoatAdEventType.AD_EVT_COMPLETE) {
            if ( playhead != Integer.MIN_VALUE && ͺ != Integer.MIN_VALUE &&
                    ˋ(playhead, ͺ) ) {
                // Completed all the way through the video
                ˋॱ = c.ॱ;
            } else {
                // Report a stop instead if playback did not reach the end
                ˋॱ = c.ˋ;
                event.ॱ = MoatAdEventType.AD_EVT_STOPPED;
            }
        }

        return super.ˎ(event);
    }

    @CallSuper final boolean ʻॱ() throws o
    {
        if (!ͺ() || ˋॱ()) { return false; }

        Integer position;
        try {
            position = ॱˋ();

            // A negative position after a valid one signals an error
            if ((ˏॱ >= 0) && (position<0)) {
                return false;
            }

            ˏॱ = position;

            // A zero position returns before the duration is read, so ͺ and the state stay unset
            // until playback advances.
            if (position == 0){ return true; }

            final int duration = ॱᐝ();
            final boolean isPlaying = ॱˎ();
            // Quarter is used to calculate q1, q2, q3 throughout
            final double quarter = duration / 4.0;
            final double volume = ˊॱ();

            MoatAdEventType event = null;

            // Track the furthest position reached
            if (position > ॱˋ) { ॱˋ = position; }
            if (ͺ == Integer.MIN_VALUE) { ͺ = duration; }

            if (isPlaying) {
                if (ˋॱ == c.ˏ) {
                    event = MoatAdEventType.AD_EVT_START;
                    ˋॱ = c.ˎ;
                } else if (ˋॱ == c.ˊ) {
                    event = MoatAdEventType.AD_EVT_PLAYING;
                    ˋॱ = c.ˎ;
                } else {
                    // Positions before the first quarter give -1, and positions at or past three
                    // quarters give 3 or more. Both are skipped.
                    final int videoQuartile = (int) Math.floor(position / quarter) - 1;
                    if (videoQuartile >= 0 && videoQuartile < 3) {
                        final MoatAdEventType q = ʻ[videoQuartile];

                        // Each quartile event is sent only once
                        if (!ʼ.containsKey(q)) {
                            ʼ.put(q, 1);
                            event = q;
                        }
                    }
                }
            } else if (ˋॱ != c.ˊ) {
                event = MoatAdEventType.AD_EVT_PAUSED;
                ˋॱ = c.ˊ;
            }

            // Report a volume change?
            boolean sendVolumeChange = (event != null);
            if (!sendVolumeChange && !Double.isNaN(ॱˊ) && Math.abs(ॱˊ - volume) > 0.05) {
                event = MoatAdEventType.AD_EVT_VOLUME_CHANGE;
                sendVolumeChange = true;
            }

            if(sendVolumeChange){
                dispatchEvent(new MoatAdEvent(event, position, ॱˊ()));
            }

            // The volume baseline is updated on every successful poll, even when no event was
            // sent.
            ॱˊ = volume;
            ॱˎ = 0;
        } catch (Exception e){
            // The first five consecutive failures return true and the sixth returns false. For
            // example, after 5 failures ॱˎ++ reads 5, which ends it.
            if (ॱˎ++ < 5) { return true; }
            return false;
        }

        return true;
    }

}
