/*
 * Uses reflection to find an activity when no reference is held. Every class, method and field
 * name is decoded at run time.
 */
package com.facebook.ads.internal.w.a;

import android.app.Activity;
import android.support.annotation.Nullable;

import decoder.StringDecoder;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

class a {
    // Reflectively walks a map of records and returns the activity of the first record whose flag field is false.
    @Nullable
    static Activity a() {
        Activity activity = null;
        try {
            Class<?> holderClass = Class.forName(StringDecoder.decode(""));
            // The method is static, so it is invoked with a null receiver and no arguments to get
            // the holder instance.
            Object holder = holderClass.getMethod(StringDecoder.decode("")).invoke(null, new Object[0]);
            Field recordsField = holderClass.getDeclaredField(StringDecoder.decode(""));
            recordsField.setAccessible(true);
            Map map = (Map) recordsField.get(holder);
            if (map == null) {
                return null;
            }
            // First means first in the map's own iteration order.
            Iterator iterator = map.values().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object record = iterator.next();
                Class<?> recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(StringDecoder.decode(""));
                flagField.setAccessible(true);
                // Records whose flag is true are skipped.
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(StringDecoder.decode(""));
                    activityField.setAccessible(true);
                    // A failed cast or a missing field lands in the catch and returns null.
                    activity = (Activity) activityField.get(record);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return activity;
    }
}
