/*
 * Turns accelerometer readings into shake events for a set of listeners. The first addListener
 * call registers this object with the sensor service. onSensorChanged then keeps at most one
 * reading per 100 ms, scores each by how fast the summed x+y+z acceleration changed, and counts
 * strong readings. Three strong readings, each within 500 ms of the previous one, fire every
 * listener, at most once per second. The counters and last values are plain fields that only
 * onSensorChanged updates.
 */
package com.facebook.ads.internal.util.feedback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.widget.Toast;

import decoder.StringDecoder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD = 800f;
    private static final long SAMPLE_PERIOD_MS = 100;
    private static final long MAX_TIME_BETWEEN_SHAKE_EVENTS_MS = 500;
    private static final long MIN_TIME_BETWEEN_DIALOGS_MS = 1000;
    private static final int SHAKE_COUNT_THRESHOLD = 3;

    private final Context context;
    /**
     * Copy-on-write lets onSensorChanged iterate while addListener inserts, and the set drops
     * duplicates.
     */
    private final Set<ShakeListener> listeners;

    @Nullable
    private SensorManager sensorManager;

    private int shakeCount = 0;
    private long lastSampleTime;
    private long lastMotionTime;
    private long lastShakeTime;

    /**
     * Each starts at -1, so the first scored reading is compared against a sum of -3.
     */
    private float lastX = -1.0f;
    private float lastY = -1.0f;
    private float lastZ = -1.0f;

    public ShakeDetector(final Context context) {
        listeners = new CopyOnWriteArraySet<>();
        this.context = context;
    }

    public void addListener(final ShakeListener listener) {
        // Only the first listener triggers sensor registration; later ones are only added to the
        // set.
        if (listeners.isEmpty()) {
            sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode(""));

            if (sensorManager == null) {
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_LONG)
                        .show();
            }

            boolean success = false;
            try {
                success = sensorManager.registerListener(
                        this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception exception) {
                Toast.makeText(
                        context,
                        StringDecoder.decode(""),
                        Toast.LENGTH_LONG)
                        .show();
            }

            // A failed registration is undone, but the listener is still added below.
            if (!success && sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } else if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignore
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        final long timestamp = SystemClock.elapsedRealtime();
        final long timeSinceMotion = timestamp - lastMotionTime;
        // A gap of over 500 ms since the last strong reading restarts the count, so strong
        // readings must come in quick succession.
        if (timeSinceMotion > MAX_TIME_BETWEEN_SHAKE_EVENTS_MS) {
            shakeCount = 0;
        }

        final long timeBetweenSamples = timestamp - lastSampleTime;
        // Readings that arrive within 100 ms of the last processed one are dropped, and lastX,
        // lastY and lastZ are not updated for them.
        if (timeBetweenSamples > SAMPLE_PERIOD_MS) {
            final long realTimeBetweenSamples = timestamp - lastSampleTime;
            // Change of the summed acceleration over the sample interval
            final float velocity =
                    Math.abs(
                            sensorEvent.values[0]
                                    + sensorEvent.values[1]
                                    + sensorEvent.values[2]
                                    - lastX
                                    - lastY
                                    - lastZ)
                            / realTimeBetweenSamples
                            * 10000;

            // Example: the sum rises from 9.8 to 19.8 over 110 ms, giving 10 / 110 * 10000 ≈ 909,
            // which is above 800 and counts as strong. On the first processed reading
            // lastSampleTime is 0, so the huge interval keeps the score near zero.
            if (velocity > SHAKE_THRESHOLD) {
                shakeCount++;
                // If the one-second cooldown blocks firing, the count keeps growing, and the next
                // strong reading after the cooldown fires at once.
                if (shakeCount >= SHAKE_COUNT_THRESHOLD
                        && timestamp - lastShakeTime > MIN_TIME_BETWEEN_DIALOGS_MS) {
                    lastShakeTime = timestamp;
                    shakeCount = 0;

                    for (ShakeListener listener : listeners) {
                        listener.onShake();
                    }
                }
                // Only strong readings refresh lastMotionTime, which drives the reset check above.
                lastMotionTime = timestamp;
            }

            lastSampleTime = timestamp;
            lastX = sensorEvent.values[0];
            lastY = sensorEvent.values[1];
            lastZ = sensorEvent.values[2];
        }
    }

    public interface ShakeListener {
        void onShake();
    }
}
