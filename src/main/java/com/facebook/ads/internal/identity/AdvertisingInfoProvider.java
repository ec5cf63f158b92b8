/*
 * Reads one advertising record from a content provider and wraps it in a ProviderRecord, falling
 * back to a record with null strings and false when there is no row or any exception occurs.
 */
package com.facebook.ads.internal.identity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import strings.StringDecoder;

public class AdvertisingInfoProvider {

    public static ProviderRecord queryAdvertisingInfo(ContentResolver contentResolver) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
            };
            cursor = contentResolver.query(
                    Uri.parse(StringDecoder.decode("")),
                    projection,
                    null, null, null);
            // Only the first row is read; a null cursor or an empty result gives the empty record.
            if (cursor != null && cursor.moveToFirst()) {
                final String advertisingId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                final String providerPackage = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                // Boolean.valueOf is true only for the text "true" in any letter case; null or any
                // other value gives false.
                final Boolean limitAdTracking = Boolean.valueOf(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                return new ProviderRecord(advertisingId, providerPackage, limitAdTracking);
            } else {
                return new ProviderRecord(null, null, false);
            }
        } catch (Exception e) {
            return new ProviderRecord(null, null, false);
        } finally {
            // Closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Plain mutable holder; advertisingId and providerPackage may be null.
     */
    public static class ProviderRecord {
        public String advertisingId;
        public String providerPackage;
        public boolean limitAdTracking;

        public ProviderRecord(String advertisingId, String providerPackage, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.providerPackage = providerPackage;
            this.limitAdTracking = limitAdTracking;
        }
    }
}
