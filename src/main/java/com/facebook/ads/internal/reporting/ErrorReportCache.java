/*
 * Keeps error reports as one JSON object per line in a private app file whose name carries the
 * process name, and keeps a pending count in SharedPreferences. reportException builds a report
 * and hands it to writeReport, which appends a line and raises the stored count, or deletes an
 * oversized file and records that deletion as a new report. Reading and pruning share two
 * in-memory tables keyed by a field of each line: keys to drop and per-key counts. readReportsUpTo
 * fills the counts, incrementCount and blockKey change the tables, and pruneReports rewrites the
 * file from them and then empties both.
 */
package com.facebook.ads.internal.reporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.facebook.ads.internal.k.b;
import com.facebook.ads.internal.k.d;
import com.facebook.ads.internal.util.v;
import com.facebook.ads.internal.util.processname.ProcessName;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportCache {
    private static final String logTag = "";
    /**
     * Static monitor held around every read, write, clear and prune of the report file, so all
     * callers in the process share it.
     */
    private static final Object lock = new Object();
    /**
     * Keys whose lines are skipped on read and removed on prune; a synchronized set because
     * blockKey and isTracked touch it without holding the lock.
     */
    private static final Set<String> blockedKeys = Collections.synchronizedSet(new HashSet<>());
    /**
     * Per-key counts written back into lines on read and prune; filled from the file on read and
     * raised by incrementCount.
     */
    private static final Map<String, Integer> counts = Collections.synchronizedMap(new HashMap<>());
    /**
     * Appended to the oversize-deletion exception message, so each deletion in the process gets a
     * different message.
     */
    private static AtomicInteger sequence = new AtomicInteger();

    /**
     * Any exception while building or writing is swallowed, so the result is null only when
     * building the report fails; writeReport logs its own errors, so a report that failed to save
     * is still returned.
     */
    public static d reportException(Exception exception, Context context, Map<String, String> errorParams) {
        d report = null;
        try {
            b requestParams = new b(com.facebook.ads.internal.util.s.a(exception), errorParams, true);
            report = new d(com.facebook.ads.internal.util.o.b(), com.facebook.ads.internal.util.o.c(), requestParams.a());
            writeReport(report, context);
        } catch (Exception ignored) {
        }
        return report;
    }

    @WorkerThread
    public static JSONArray readReports(Context context) {
        // With -1 the limit never reaches 0 because only positive limits are decremented, so every
        // line is read.
        return readReportsUpTo(context, -1);
    }

    /**
     * Reads stored reports line by line; a negative limit reads all of them.
     */
    @WorkerThread
    public static JSONArray readReportsUpTo(Context context, int limit) {
        JSONArray reports = new JSONArray();
        synchronized (lock) {
            FileInputStream fileInput = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                // Existence is checked first so a missing file gives an empty array instead of an
                // exception from openFileInput.
                File report = new File(context.getFilesDir(), ProcessName.appendProcessName(StringDecoder.decode(""), context));
                if (report.exists()) {
                    fileInput = context.openFileInput(ProcessName.appendProcessName(StringDecoder.decode(""), context));
                    inputStreamReader = new InputStreamReader(fileInput);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    // The limit is tested after readLine, so with limit 2 the loop stops once two
                    // lines are kept and the line just read is dropped; blocked lines hit continue
                    // before the decrement and so do not use up the limit.
                    while ((line = bufferedReader.readLine()) != null && limit != 0) {
                        JSONObject item = new JSONObject(line);
                        // A line lacking this field is given "0" before any field is read from it.
                        if (!item.has(StringDecoder.decode(""))) {
                            item.put(StringDecoder.decode(""), String.valueOf(0));
                        }
                        String key = item.getString(StringDecoder.decode(""));
                        if (blockedKeys.contains(key)) {
                            continue;
                        }
                        int reportCount = item.getInt(StringDecoder.decode(""));
                        // A key already tracked has its in-memory count written into the line, so
                        // increments made since the last read appear in the output; a new key is
                        // seeded with the value stored in the file.
                        if (counts.containsKey(key)) {
                            item.put(StringDecoder.decode(""), String.valueOf(counts.get(key)));
                        } else if (blockedKeys.contains(key)) {
                            throw new RuntimeException(StringDecoder.decode(""));
                        } else {
                            if (counts.containsKey(key)) {
                                counts.remove(key);
                            }
                            counts.put(key, reportCount);
                        }
                        reports.put(item);
                        if (limit > 0) {
                            limit--;
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                // IO or JSON errors end reading early and the lines collected so far are still
                // returned; other runtime exceptions propagate.
                Log.e(logTag, StringDecoder.decode(""), e);
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (fileInput != null) {
                        fileInput.close();
                    }
                } catch (IOException e) {
                    Log.e(logTag, StringDecoder.decode(""), e);
                }
            }
        }
        return reports;
    }

    @WorkerThread
    public static void writeReport(d report, Context context) {
        // A null report or context writes nothing and leaves the count unchanged.
        if (report == null || context == null) {
            return;
        }
        synchronized (lock) {
            try {
                String appendedReportFileName = ProcessName.appendProcessName(StringDecoder.decode(""), context);
                File reportFile = new File(context.getFilesDir(), appendedReportFileName);
                if (reportFile.exists()) {
                    // A size limit of zero or less turns the oversize check off.
                    int maxSize = com.facebook.ads.internal.r.a.ae(context);
                    long fileSize = reportFile.length();
                    // An oversized report file is dropped and the drop itself is reported
                    if (maxSize > 0 && fileSize > maxSize) {
                        // The stored count and both tables are reset because the lines they
                        // described are gone.
                        boolean deleted = reportFile.delete();
                        saveReportCount(context, 0);
                        blockedKeys.clear();
                        counts.clear();
                        if (deleted) {
                            Exception exception = new Exception(StringDecoder.decode("") + fileSize + StringDecoder.decode("") + sequence.getAndIncrement());
                            // This re-enters writeReport on the same thread, which Java monitors
                            // allow; the file no longer exists, so that call appends a fresh line
                            // and raises the count to 1. The return keeps the incoming report from
                            // being written.
                            reportException(exception, context, new HashMap<>());
                            return;
                        } else {
                            // If deletion fails, the error is logged and the new report is still
                            // appended below.
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }
                }
                JSONObject reportObject = new JSONObject();
                // Each line gets a random UUID, fields copied from the report, and a count field
                // starting at "0".
                reportObject.put(StringDecoder.decode(""), UUID.randomUUID().toString());
                reportObject.put(StringDecoder.decode(""), report.a());
                reportObject.put(StringDecoder.decode(""), v.a(report.b()));
                reportObject.put(StringDecoder.decode(""), v.a(report.c()));
                reportObject.put(StringDecoder.decode(""), report.d());
                // A null map is stored as an empty JSON object so the field is always an object.
                reportObject.put(StringDecoder.decode(""), report.e() != null ? new JSONObject(report.e()) : new JSONObject());
                reportObject.put(StringDecoder.decode(""), String.valueOf(0));
                // MODE_APPEND adds this line after the existing ones instead of replacing the
                // file.
                FileOutputStream reportOutput = context.openFileOutput(appendedReportFileName, Context.MODE_PRIVATE | Context.MODE_APPEND);
                reportOutput.write((reportObject.toString() + StringDecoder.decode("")).getBytes());
                reportOutput.close();
                SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(ProcessName.appendProcessName(StringDecoder.decode(""), context), Context.MODE_PRIVATE);
                // The count is raised only after the write succeeds; if the write throws, the
                // catch below skips this step.
                int reportCount = sharedPreferences.getInt(StringDecoder.decode(""), 0);
                saveReportCount(context, reportCount + 1);
            } catch (Exception e) {
                Log.e(logTag, StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * An untracked key starts from 0, so the first call stores 1. This runs without the lock,
     * relying on the synchronized map for each single call.
     */
    public static void incrementCount(String reportTime) {
        int count = 0;
        Integer currentCount = counts.get(reportTime);
        if (currentCount == null) {
            currentCount = count;
        } else {
            counts.remove(reportTime);
        }
        counts.put(reportTime, currentCount + 1);
    }

    @WorkerThread
    public static void clearReports(Context context) {
        synchronized (lock) {
            File reportFile = new File(context.getFilesDir(), ProcessName.appendProcessName(StringDecoder.decode(""), context));
            if (reportFile.exists()) {
                reportFile.delete();
            }
            saveReportCount(context, 0);
            blockedKeys.clear();
            counts.clear();
        }
    }

    /**
     * Negative counts are stored as 0; apply writes the preference asynchronously.
     */
    private static void saveReportCount(Context context, int reportCount) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(ProcessName.appendProcessName(StringDecoder.decode(""), context), Context.MODE_PRIVATE).edit();
        if (reportCount < 0) {
            reportCount = 0;
        }
        editor.putInt(StringDecoder.decode(""), reportCount).apply();
    }

    /**
     * Moving a key from counts to blockedKeys makes reads skip its line and the next prune remove
     * it.
     */
    public static void blockKey(String reportTime) {
        if (counts.containsKey(reportTime)) {
            counts.remove(reportTime);
        }
        blockedKeys.add(reportTime);
    }

    /**
     * Stored count minus blocked keys, e.g. 5 stored with 2 blocked gives 3; the result can be
     * negative, and saveReportCount clamps such values to 0.
     */
    public static int getPendingCount(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(ProcessName.appendProcessName(StringDecoder.decode(""), context), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(StringDecoder.decode(""), 0) - blockedKeys.size();
    }

    /**
     * True for a key that is either blocked or counted, that is, one that has been read or changed
     * since the tables were last cleared.
     */
    public static boolean isTracked(String reportTime) {
        return blockedKeys.contains(reportTime) || counts.containsKey(reportTime);
    }

    /**
     * Rewrites the report file without blocked entries and with the tracked counts applied.
     */
    @WorkerThread
    public static boolean pruneReports(Context context) {
        JSONArray set = new JSONArray();
        synchronized (lock) {
            FileInputStream in = null;
            InputStreamReader inStream = null;
            BufferedReader reader = null;
            FileOutputStream out = null;
            try {
                File file = new File(context.getFilesDir(), ProcessName.appendProcessName(StringDecoder.decode(""), context));
                if (file.exists()) {
                    in = context.openFileInput(ProcessName.appendProcessName(StringDecoder.decode(""), context));
                    inStream = new InputStreamReader(in);
                    reader = new BufferedReader(inStream);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        JSONObject obj = new JSONObject(line);
                        // Unlike readReportsUpTo, no default is added here, so a line missing this
                        // field makes getString throw a JSONException and the prune returns false.
                        String reportTime = obj.getString(StringDecoder.decode(""));
                        if (!blockedKeys.contains(reportTime)) {
                            if (counts.containsKey(reportTime)) {
                                obj.put(StringDecoder.decode(""), String.valueOf(counts.get(reportTime)));
                            }
                            set.put(obj);
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    int length = set.length();
                    for (int i = 0; i < length; i++) {
                        builder.append(set.getJSONObject(i).toString());
                        builder.append('\n');
                    }
                    // Mode 0 is MODE_PRIVATE without append, so the file is replaced by the kept
                    // lines only.
                    out = context.openFileOutput(ProcessName.appendProcessName(StringDecoder.decode(""), context), 0);
                    out.write(builder.toString().getBytes());
                }
                // The pending count is recomputed before finally empties blockedKeys, so blocked
                // entries are subtracted exactly once; 5 stored with 2 blocked saves 3. This also
                // runs when the file does not exist.
                saveReportCount(context, getPendingCount(context));
                return true;
            } catch (IOException | JSONException e) {
                Log.e(logTag, StringDecoder.decode(""), e);
                return false;
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    Log.e(logTag, StringDecoder.decode(""), e);
                }
                // Both tables are emptied even when pruning fails, so the blocks and counts
                // gathered since the last read are lost in that case.
                blockedKeys.clear();
                counts.clear();
            }
        }
    }
}
