/*
 * Gathers a snapshot of device state into a shared static map and hands out copies of it with the
 * latest motion readings added. a(Context) records available and total memory, free internal
 * storage, battery level and charging state. Once a sensor manager is found, it also registers
 * one-shot listeners for the accelerometer and gyroscope. Each listener stores its event values in
 * a volatile array and then unregisters itself, so one reading per sensor is kept until a later
 * a(Context) call registers again. a() works on a copy, so callers never change the shared map.
 */
package com.facebook.ads.internal.l;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import govyC.ckttx;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {
    /**
     * A concurrent map, because a(Context) writes to it under the class lock while a() copies it
     * without taking that lock.
     */
    private static Map<String, String> f = new ConcurrentHashMap();
    private static String[] g;
    private static SensorManager a_3;
    private static SensorEventListener h;
    private static Sensor b;
    private static SensorEventListener i;
    private static Sensor c;
    private static volatile float[] d;
    private static volatile float[] e;

    public static Map<String, String> a() {
        Map<String, String> allValues = new HashMap();
        allValues.putAll(f);
        a(allValues);
        return allValues;
    }

    public synchronized static void a(Context context) {
        // If the manager is null, mi keeps its default fields, so the available-memory entry is
        // stored as 0.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ckttx.yzGGO(""));
        android.app.ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (activityManager != null) activityManager.getMemoryInfo(mi);
        f.put(ckttx.yzGGO(""), String.valueOf(mi.availMem));
        // totalMem exists only from API level 16, so older devices get no total-memory entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            f.put(ckttx.yzGGO(""), String.valueOf(mi.totalMem));
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are available blocks times block size, for example 1,000,000 blocks of 4096
        // bytes gives 4,096,000,000; both are long, so the product does not overflow int.
        long internalStorage = availableBlocks * blockSize;
        f.put(ckttx.yzGGO(""), String.valueOf(internalStorage));
        // Registering a null receiver only returns the current sticky broadcast for the filter,
        // without subscribing. A null result skips both battery entries.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(ckttx.yzGGO("")));
        if (batteryStatus != null) {
            int level = batteryStatus.getIntExtra(ckttx.yzGGO(""), -1);
            int scale = batteryStatus.getIntExtra(ckttx.yzGGO(""), -1);
            int status = batteryStatus.getIntExtra(ckttx.yzGGO(""), -1);
            // 2 and 5 are BatteryManager's charging and full statuses, so a full battery also
            // counts as charging.
            boolean isCharging = status == 2 || status == 5;
            float batteryLevelPercentage = 0.0F;
            // Guards against a missing (-1) or zero scale. For example, level 45 with scale 50
            // gives 90.0; without a valid scale the value stays 0.0.
            if (scale > 0) {
                batteryLevelPercentage = 100.0F * ((float) level / scale);
            }

            f.put(ckttx.yzGGO(""), String.valueOf(batteryLevelPercentage));
            f.put(ckttx.yzGGO(""), isCharging ? ckttx.yzGGO("") : ckttx.yzGGO(""));
        }

        // Without a sensor manager the method returns here, after the memory, storage and battery
        // entries are already stored.
        if (a_3 == null) {
            a_3 = (SensorManager) context.getSystemService(ckttx.yzGGO(""));
            if (a_3 == null) {
                return;
            }
        }

        if (b == null) {
            // 1 and 4 are Sensor.TYPE_ACCELEROMETER and Sensor.TYPE_GYROSCOPE; a device without
            // one of them returns null.
            b = a_3.getDefaultSensor(1);
        }

        if (c == null) {
            c = a_3.getDefaultSensor(4);
        }

        // The listener is created even when its sensor is missing, and only d() clears it after a
        // reading arrives. So a device without an accelerometer never retries registration. Rate 3
        // is SENSOR_DELAY_NORMAL.
        if (h == null) {
            h = new a.a_2();
            if (b != null) {
                a_3.registerListener(h, b, 3);
            }
        }

        if (i == null) {
            i = new a.b();
            if (c != null) {
                a_3.registerListener(i, c, 3);
            }
        }

    }

    /**
     * Each volatile array is read once into a local, so a listener writing a new array cannot
     * change it mid-loop. Keys are a prefix plus g[i], and the loop stops at the shorter of g and
     * the values, so at most three entries are added per sensor.
     */
    private static void a(Map<String, String> map) {
        float[] localAccelerometerValues = d;
        float[] localGyroscopeValues = e;
        int i;
        if (localAccelerometerValues != null) {
            for (i = 0; i < Math.min(g.length, localAccelerometerValues.length); ++i) {
                map.put(ckttx.yzGGO("") + g[i], String.valueOf(localAccelerometerValues[i]));
            }
        }

        if (localGyroscopeValues != null) {
            for (i = 0; i < Math.min(g.length, localGyroscopeValues.length); ++i) {
                map.put(ckttx.yzGGO("") + g[i], String.valueOf(localGyroscopeValues[i]));
            }
        }

    }

    /**
     * Synchronized like a(Context), so a listener clearing h cannot interleave with registration.
     */
    private static synchronized void d() {
        if (a_3 != null) {
            a_3.unregisterListener(h);
        }
        h = null;
    }

    private static synchronized void e() {
        if (a_3 != null) {
            a_3.unregisterListener(i);
        }
        i = null;
    }

    static {
        // The three key suffixes that a(Map) pairs with the first three values of each sensor
        // reading.
        g = new String[]{ckttx.yzGGO(""), ckttx.yzGGO(""), ckttx.yzGGO("")};
    }

    // Keeps a single gyroscope reading, then stops listening.
    private static class b implements SensorEventListener {
        private b() {
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            a.e = event.values;
            a.e();
        }
    }

    // Keeps a single accelerometer reading, then stops listening.
    private static class a_2 implements SensorEventListener {
        private a_2() {
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            a.d = event.values;
            a.d();
        }
    }
}
