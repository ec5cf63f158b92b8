package com.appnext.base.operations;

import android.content.ContentValues;
import android.location.Location;
import android.os.Bundle;

import com.appnext.base.ErrorLogger;
import com.appnext.base.database.DatabaseHelper;
import com.appnext.base.database.models.OperationData;
import com.appnext.base.database.tables.BaseTable;
import com.appnext.base.database.tables.EventTable;
import com.appnext.base.util.AppContext;
import com.appnext.base.util.LocationFinder;
import com.appnext.base.util.Preferences;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

// Runs operations: records each run and takes a one-shot location fix, kept as events.
public class OperationManager {

    private static final OperationManager INSTANCE = new OperationManager();

    private final List<LocationFinder> finders = new ArrayList<>();

    private OperationManager() {
    }

    public static OperationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void runOperation(final String name, OperationData operationData, Bundle extras) {
        long now = System.currentTimeMillis();
        Preferences.getInstance().putLong(operationData.getKey() + StringDecoder.decode(""), now);
        storeEvent(name, operationData.getKey(), now);
        final LocationFinder finder = new LocationFinder();
        finder.setCallback(new LocationFinder.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                storeEvent(name, location.getLatitude() + "," + location.getLongitude(), location.getTime());
                remove(finder);
            }

            @Override
            public void onError(String errorMessage) {
                remove(finder);
            }
        });
        finders.add(finder);
        finder.init();
    }

    public synchronized void stopAll() {
        for (LocationFinder finder : new ArrayList<>(finders)) {
            finder.stop();
        }
        finders.clear();
    }

    private synchronized void remove(LocationFinder finder) {
        finders.remove(finder);
    }

    private void storeEvent(String key, String value, long date) {
        try {
            ContentValues values = new ContentValues();
            values.put(BaseTable.COLUMN_KEY, key);
            values.put(BaseTable.COLUMN_VALUE, value);
            values.put(BaseTable.COLUMN_DATE, date);
            DatabaseHelper.getInstance(AppContext.getContext()).getWritableDatabase().insert(EventTable.TABLE_NAME, null, values);
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
    }
}
