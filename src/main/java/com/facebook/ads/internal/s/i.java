/*
 * Builds the JSON payload of pending events from database rows and, when r.a.p is true, from
 * cached error reports, then settles the entries named in a send result. getPendingPayload picks a
 * build capped by r.a.x when that value is positive, and an uncapped one otherwise. Both builds
 * turn key/value rows into a user section, turn event rows into objects, and merge the reports in
 * by a numeric key. acknowledge, restore, onQueueEmpty and clearPending pass entry ids back to the
 * database or to ErrorReportCache, and hasMore compares the pending total with the same r.a.x
 * value.
 */
package com.facebook.ads.internal.s;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.VisibleForTesting;

import com.facebook.ads.internal.util.v;

import strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies pending events from the local database and the secondary report cache,
 * and removes them once they have been handled.
 */
public class i implements com.facebook.ads.internal.cache2.EventSender.Listener {

	private static final String a_3 = "";

	/** Interleaved merge of two arrays ordered by a numeric key, keeping at most max entries. */
	private static JSONArray a(JSONArray first, JSONArray second, int max) {
		// When either array is null the other is returned as is, so max does not trim it.
		if (first == null) return second;
		if (second == null) return first;
		int aLen = first.length(), bLen = second.length();
		JSONArray merged = new JSONArray();
		int i = 0, j = 0;
		JSONObject nextA = null, nextB = null;
		double keyA = Double.MAX_VALUE, keyB = Double.MAX_VALUE;
		// Holds one object from each array and emits the one with the smaller key, so two sorted
		// inputs give a sorted result. For example, keys [1,4] and [2,3] with max 10 emit 1, 2, 3,
		// and the held 4 is appended after the loop.
		while ((i < aLen || j < bLen) && max > 0) {
			if (nextA == null && i < aLen) {
				keyA = Double.MAX_VALUE;
				// An element that is not an object or has no numeric key is dropped, but its index
				// still advances.
				try { nextA = first.getJSONObject(i); keyA = nextA.getDouble(StringDecoder.decode("")); }
				catch (JSONException e) { nextA = null; }
				i++;
			}
			if (nextB == null && j < bLen) {
				keyB = Double.MAX_VALUE;
				try { nextB = second.getJSONObject(j); keyB = nextB.getDouble(StringDecoder.decode("")); }
				catch (JSONException e) { nextB = null; }
				j++;
			}
			if (nextA == null && nextB == null) continue;
			// On equal keys the element from first is emitted before the one from second.
			if (nextA == null || (nextB != null && keyB < keyA)) {
				merged.put(nextB); nextB = null; keyB = Double.MAX_VALUE;
			} else {
				merged.put(nextA); nextA = null; keyA = Double.MAX_VALUE;
			}
			max--;
		}
		// Each pass emits one object, so at most one is still held here, and it is added only
		// while room is left.
		if (max > 0) {
			if (nextA != null) merged.put(nextA);
			else if (nextB != null) merged.put(nextB);
		}
		return merged;
	}

	private Context b;
	private com.facebook.ads.internal.j.d c_3;

	@VisibleForTesting
	public i(Context context, com.facebook.ads.internal.j.d database) {
		this.b = context;
		this.c_3 = database;
	}

	/**
	 * Builds the capped payload: rows from c_3.a(type), with reports read up to type and the merge
	 * cut to type entries. Returns null when there is neither a row nor a report, or when any JSON
	 * step throws.
	 */
	private JSONObject a(int type) {

		Cursor pageCursor = null;
		Cursor metaCursor = null;

		try {
			pageCursor = c_3.d();
			metaCursor = c_3.a(type);

			JSONObject userSection = null;
			JSONArray eventsArray = null;

			if (metaCursor.getCount() > 0) {
				userSection = a(metaCursor);
				eventsArray = new JSONArray();
				// a(Cursor) leaves the cursor past its last row, so it is rewound before the same
				// rows are read again as events.
				metaCursor.moveToPosition(-1);
				while (metaCursor.moveToNext()) {
					JSONObject entry = new JSONObject();
					entry.put(StringDecoder.decode(""), metaCursor.getString(2));
					entry.put(StringDecoder.decode(""), metaCursor.getString(0));
					entry.put(StringDecoder.decode(""), metaCursor.getString(4));
					entry.put(StringDecoder.decode(""), v.a(metaCursor.getDouble(5)));
					entry.put(StringDecoder.decode(""), v.a(metaCursor.getDouble(6)));
					entry.put(StringDecoder.decode(""), metaCursor.getString(7));
					String payloadStr = metaCursor.getString(8);
					// A null payload column becomes an empty object; a malformed one throws and
					// makes the whole method return null.
					entry.put(StringDecoder.decode(""), payloadStr != null ? new JSONObject(payloadStr) : new JSONObject());
					entry.put(StringDecoder.decode(""), metaCursor.getString(9));
					eventsArray.put(entry);
				}
			}

			if (com.facebook.ads.internal.r.a.p(b)) {
				JSONArray errorReports = com.facebook.ads.internal.reporting.ErrorReportCache.readReportsUpTo(b, type);
				if (errorReports != null && errorReports.length() > 0) {
					// With no database rows, eventsArray is null here, so the reports come back
					// uncapped.
					eventsArray = a(errorReports, eventsArray, type);
				}
			}

			if (eventsArray != null) {
				JSONObject result = new JSONObject();
				if (userSection != null) {
					result.put(StringDecoder.decode(""), userSection);
				}
				result.put(StringDecoder.decode(""), eventsArray);
				return result;
			}
		} catch (JSONException e) {
			// fall through to null
		} finally {
			// Both cursors are closed on every path, including the JSONException path.
			if (pageCursor != null) pageCursor.close();
			if (metaCursor != null) metaCursor.close();
		}

		return null;
	}

	/**
	 * Reads from the cursor's current position, putting column 0 as key and column 1 as value; a
	 * repeated key keeps the later value.
	 */
	private JSONObject a(Cursor cursor) throws JSONException {
		JSONObject json = new JSONObject();
		while (cursor.moveToNext()) {
			json.put(cursor.getString(0), cursor.getString(1));
		}
		return json;
	}

	/**
	 * Cached reports have their count raised; any other id goes to c_3.a.
	 */
	private void a(String key) {
		if (com.facebook.ads.internal.reporting.ErrorReportCache.isTracked(key)) {
			com.facebook.ads.internal.reporting.ErrorReportCache.incrementCount(key);
		} else {
			c_3.a(key);
		}
	}

	/**
	 * Builds the uncapped payload. Database events are used only when both the c_3.f and c_3.e
	 * cursors have rows.
	 */
	private JSONObject e() {

		Cursor pageCursor = null;
		Cursor eventCursor = null;

		try {
			pageCursor = c_3.f();
			eventCursor = c_3.e();

			JSONObject userSection = null;
			JSONArray eventsArray = null;

			if (pageCursor.getCount() > 0 && eventCursor.getCount() > 0) {
				userSection = a(pageCursor);
				eventsArray = new JSONArray();
				eventCursor.moveToPosition(-1);
				while (eventCursor.moveToNext()) {
					JSONObject entry = new JSONObject();
					entry.put(StringDecoder.decode(""), eventCursor.getString(com.facebook.ads.internal.j.c.a.a));
					entry.put(StringDecoder.decode(""), eventCursor.getString(com.facebook.ads.internal.j.c.b.a));
					entry.put(StringDecoder.decode(""), eventCursor.getString(com.facebook.ads.internal.j.c.d.a));
					entry.put(StringDecoder.decode(""), v.a(eventCursor.getDouble(com.facebook.ads.internal.j.c.e.a)));
					entry.put(StringDecoder.decode(""), v.a(eventCursor.getDouble(com.facebook.ads.internal.j.c.f.a)));
					entry.put(StringDecoder.decode(""), eventCursor.getString(com.facebook.ads.internal.j.c.g.a));
					String payloadStr = eventCursor.getString(com.facebook.ads.internal.j.c.h.a);
					entry.put(StringDecoder.decode(""), payloadStr != null ? new JSONObject(payloadStr) : new JSONObject());
					entry.put(StringDecoder.decode(""), eventCursor.getString(com.facebook.ads.internal.j.c.i.a));
					eventsArray.put(entry);
				}
			}

			if (com.facebook.ads.internal.r.a.p(b)) {
				JSONArray errorReports = com.facebook.ads.internal.reporting.ErrorReportCache.readReports(b);
				if (errorReports != null && errorReports.length() > 0) {
					int combinedSize = 0;
					if (errorReports != null) combinedSize += errorReports.length();
					if (eventsArray != null) combinedSize += eventsArray.length();
					// The cap is the sum of both lengths, so the merge never trims; with 3 reports
					// and 5 rows the cap is 8.
					eventsArray = a(errorReports, eventsArray, combinedSize);
				}
			}

			if (eventsArray != null) {
				JSONObject result = new JSONObject();
				if (userSection != null) {
					result.put(StringDecoder.decode(""), userSection);
				}
				result.put(StringDecoder.decode(""), eventsArray);
				return result;
			}
		} catch (JSONException e) {
			// fall through to null
		} finally {
			if (pageCursor != null) pageCursor.close();
			if (eventCursor != null) eventCursor.close();
		}

		return null;
	}

	@Override
	public JSONObject getPendingPayload() {
		// A value of zero or below selects the uncapped build.
		int targetType = com.facebook.ads.internal.r.a.x(b);
		return targetType > 0 ? a(targetType) : e();
	}

	@Override
	public boolean acknowledge(JSONArray document) {

		boolean useErrorTracking = com.facebook.ads.internal.r.a.p(b);
		boolean allSucceeded = true;

		// Returns true for an empty array. A bad entry sets the result to false without stopping
		// the loop.
		for (int idx = 0; idx < document.length(); idx++) {
			try {
				JSONObject entry = document.getJSONObject(idx);
				String entryId = entry.getString(StringDecoder.decode(""));
				int entryType = entry.getInt(StringDecoder.decode(""));

				// Types 1 and 2000 to 2999 go to c_3.b. When it returns false and r.a.p is true,
				// the id is blocked in the report cache. Other types outside 1000 to 1999 are
				// ignored.
				if (entryType == 1) {
					if (!c_3.b(entryId) && useErrorTracking) {
						com.facebook.ads.internal.reporting.ErrorReportCache.blockKey(entryId);
					}
				} else if (entryType >= 1000 && entryType < 2000) {
					// Ids in this range are handed back through a(String), as restore does.
					a(entryId);
					// entries of this range make the result false
					allSucceeded = false;
				} else if (entryType >= 2000 && entryType < 3000) {
					if (!c_3.b(entryId) && useErrorTracking) {
						com.facebook.ads.internal.reporting.ErrorReportCache.blockKey(entryId);
					}
				}

			} catch (JSONException parseError) {
				allSucceeded = false;
			}
		}

		return allSucceeded;
	}

	@Override
	public void onQueueEmpty() {
		// The database calls run before the report cache is pruned.
		c_3.g();
		c_3.b();
		com.facebook.ads.internal.reporting.ErrorReportCache.pruneReports(b);
	}

	@Override
	public void restore(JSONArray failedEntries) {
		int count = failedEntries.length();
		for (int idx = 0; idx < count; idx++) {
			try {
				JSONObject entry = failedEntries.getJSONObject(idx);
				// Each entry's id is passed to a(String), which raises a report's count or calls
				// c_3.a.
				a(entry.getString(StringDecoder.decode("")));
			} catch (JSONException parseError) {
				// skip unparseable entries
			}
		}
	}

	@Override
	public void clearPending() {
		c_3.h();
		com.facebook.ads.internal.reporting.ErrorReportCache.clearReports(b);
	}

	@Override
	public boolean hasMore() {

		// When this value is below 1, hasMore is always false.
		int limit = com.facebook.ads.internal.r.a.x(b);
		if (limit < 1) {
			return false;
		}

		Cursor countCursor = null;

		try {
			countCursor = c_3.d();
			int totalCount = 0;

			// With no row the database count stays 0, and only the cached reports are counted.
			if (countCursor.moveToFirst()) {
				totalCount = countCursor.getInt(0);
			}

			totalCount += com.facebook.ads.internal.reporting.ErrorReportCache.getPendingCount(b);
			// The check is strict: with a limit of 50, 40 rows plus 15 reports gives 55 and
			// returns true, while a total of exactly 50 returns false.
			return totalCount > limit;

		} finally {
			if (countCursor != null) {
				countCursor.close();
			}
		}
	}
}
