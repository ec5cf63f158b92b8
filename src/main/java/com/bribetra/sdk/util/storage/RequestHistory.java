/*
 * Keeps, per ad format, in-memory lists of request timestamps keyed by the format's prefix plus an
 * id, capped per format by a level read from AdvertisingIdManager's cached info, and mirrors them
 * as JSON arrays of longs in a SharedPreferences file. One lazily created instance owns a
 * single-thread executor, so the bootstrap load queued by the constructor runs before any persist
 * or clear task queued later, and those run in submit order. add appends the current time, trims
 * the format's oldest entries and queues a snapshot write; getTimestampsJson and
 * getLatestTimestamp read the map under the read lock, and clear2 empties both memory and file.
 */
package com.bribetra.sdk.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe permettant de gérer l'estimation du nombre de requêtes effectuées par l'utilisateur.
 * <p>
 * L'historique est tenu en mémoire, et persisté localement en asynchrone
 */
public class RequestHistory {

    /**
     * Stocke les timestamps des requêtes Ads
     */
    private Map<String, List<Long>> timestamps = new HashMap<>();

    /**
     * The bootstrap task holds the write lock while loading, so readers taking the read lock wait
     * until persisted history has been merged.
     */
    private ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock writeLock = this.rwLock.writeLock();
    private Lock readLock = this.rwLock.readLock();
    /**
     * Serialises add, clear2 and each merge step of the bootstrap against one another.
     */
    private Lock keyLock = new ReentrantLock();

    /**
     * Exécuteur des tâches en asynchrone (sauvegarde de l'historique)
     */
    private ExecutorService executor;

    /**
     * Config
     */
    private AdvertisingIdManager config;

    /**
     * Sums list sizes across every id of the format, e.g. id a with 2 entries and id b with 3
     * gives 5.
     */
    private static long countTimestamps(Map<String, List<Long>> timestamps, AdFormat format) {
        String prefix = RequestHistory.keyPrefix(format);
        long result = 0;
        for (Map.Entry<String, List<Long>> e : timestamps.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                result = result + e.getValue().size();
            }
        }
        return result;
    }

    /**
     * Va supprimer le premier requestTimestamp trouvé qui soit le plus vieux de tous les requestTimestamps dans la history
     */
    private static void removeOldest(Map<String, List<Long>> timestamps, AdFormat format) {
        // Compares only each list's first element, treating it as that list's oldest, which holds
        // while timestamps are appended in time order.
        String prefix = RequestHistory.keyPrefix(format);
        long oldest = Long.MAX_VALUE;
        List<Long> oldestTimetamps = null;
        for (Map.Entry<String, List<Long>> e : timestamps.entrySet()) {
            // Empty lists are skipped, and with a strict comparison the first list met wins a tie.
            if (e.getKey().startsWith(prefix) && e.getValue().size() > 0 && e.getValue().get(0) < oldest) {
                oldest = e.getValue().get(0);
                oldestTimetamps = e.getValue();
            }
        }
        // Null means the format has no non-empty list, so nothing is removed; an emptied list
        // stays in the map with size zero.
        if (oldestTimetamps != null) {
            oldestTimetamps.remove(0);
        }
    }

    /**
     * Every key of one format starts with this prefix, which getTimestampsJson strips again to
     * give the bare id.
     */
    private static String keyPrefix(AdFormat format) {
        return format.key + StringDecoder.decode("");
    }


    private static RequestHistory instance;

    /**
     * Binds the single instance to the AdvertisingIdManager instance present at the first call.
     */
    public static synchronized RequestHistory getInstance() {
        if (RequestHistory.instance == null) {
            synchronized (RequestHistory.class) {
                AdvertisingIdManager config = AdvertisingIdManager.getInstance();
                RequestHistory.instance = new RequestHistory(config);
            }
        }

        return RequestHistory.instance;
    }

    /**
     * Constructeur privé
     */
    private RequestHistory(AdvertisingIdManager config) {
        this.config = config;
        // A single thread runs the queued tasks one at a time in submit order.
        this.executor = Executors.newSingleThreadExecutor();

        // Bootstrap de l'historique des timestamps persistés
        this.executor.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    RequestHistory.this.writeLock.lock();

                    SharedPreferences sharedPreferences = ContextHolder.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                    for (Map.Entry<String, ?> e : sharedPreferences.getAll().entrySet()) {
                        // Only String values are parsed; entries of other types are left out of
                        // the map.
                        if (e.getValue() instanceof String) {
                            List<Long> longs = new ArrayList<>();
                            // Malformed JSON leaves longs empty or holding the elements read
                            // before the error, and the key is still stored.
                            try {
                                JSONArray jsonArray = new JSONArray((String) e.getValue());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    longs.add(jsonArray.getLong(i));
                                }
                            } catch (JSONException ignored) {
                            }
                            RequestHistory.this.keyLock.lock();
                            // on merge les données déjà en mémoire
                            List<Long> keyTimestamps = RequestHistory.this.timestamps.get(e.getKey());
                            if (keyTimestamps != null) {
                                // Persisted values go first and timestamps added in memory before
                                // this ran follow, e.g. stored [100, 200] and in memory [300] give
                                // [100, 200, 300], keeping the oldest at index 0.
                                longs.addAll(keyTimestamps);
                            }
                            // on met à jour les old timestamps
                            RequestHistory.this.timestamps.put(e.getKey(), longs);
                            RequestHistory.this.keyLock.unlock();
                        }

                    }
                } catch (Throwable t) {
                    Logger.error(StringDecoder.decode(""), t);
                    ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, t);
                } finally {
                    // Any failure while unlocking is swallowed so the executor thread keeps
                    // running later tasks.
                    try {
                        RequestHistory.this.writeLock.unlock();
                    } catch (Throwable ignored) {

                    }
                }
            }
        });
    }

    /**
     * The snapshot is copied on the caller's thread, so changes made after this call do not alter
     * the queued write; only keys of this format are written.
     */
    private void persist(final AdFormat format, final AdContext adContext) {
        final String prefix = RequestHistory.keyPrefix(format);
        final Map<String, List<Long>> snapshot = new HashMap<>();
        synchronized (this.timestamps) {
            for (Map.Entry<String, List<Long>> e : this.timestamps.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
                }
            }
        }
        this.executor.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    final SharedPreferences.Editor sharedPreferences = ContextHolder.getContext().getSharedPreferences(StringDecoder.decode(""),
                            Context.MODE_PRIVATE).edit();

                    for (Map.Entry<String, List<Long>> e : snapshot.entrySet()) {
                        // A list emptied by removeOldest removes its key instead of storing an
                        // empty array.
                        if (e.getValue().size() == 0) {
                            sharedPreferences.remove(e.getKey());
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < e.getValue().size(); i++) {
                                jsonArray.put(e.getValue().get(i));
                            }
                            sharedPreferences.putString(e.getKey(), jsonArray.toString());
                        }
                    }
                    // One apply per snapshot writes all of the format's keys together.
                    sharedPreferences.apply();
                } catch (Throwable t) {
                    Logger.error(StringDecoder.decode(""), t);
                    ErrorReportingHelper.report(StringDecoder.decode(""), format, adContext, t);
                }
            }
        });
    }

    /**
     * Renvoie en JSONObject les timestamps de requêtes effectuées pour un format
     */
    public final JSONObject getTimestampsJson(AdFormat adFormat) throws JSONException {
        // Builds an object mapping each bare id to its timestamps, e.g. prefix plus "abc" with [5,
        // 9] becomes "abc": [5, 9].
        this.readLock.lock();
        JSONObject jsonObject = new JSONObject();
        String prefix = RequestHistory.keyPrefix(adFormat);
        synchronized (this.timestamps) {
            for (Map.Entry<String, List<Long>> e : this.timestamps.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < e.getValue().size(); i++) {
                        jsonArray.put(e.getValue().get(i));
                    }
                    jsonObject.put(e.getKey().substring(prefix.length()), jsonArray);
                }
            }
        }
        this.readLock.unlock();
        return jsonObject;
    }

    /**
     * Vide l'historique en mémoire et persisté
     */
    public final void clear2() {
        // Memory is emptied at once, while the file clear runs after any write already queued.
        this.keyLock.lock();
        this.timestamps.clear();
        this.keyLock.unlock();

        this.executor.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    // clear removes every entry in the file, for all formats.
                    ContextHolder.getContext()
                            .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                            .edit().clear().apply();
                } catch (Throwable t) {
                    Logger.error(StringDecoder.decode(""), t);
                    ErrorReportingHelper.report(StringDecoder.decode(""), t);
                }
            }
        });
    }

    /**
     * Ajoute un timestamp à l'historique des requêtes
     */
    public final void add(String id, AdFormat adFormat, AdContext adContext) {
        // keyLock is held through the persist call, so two adds queue their snapshots in the order
        // they changed the map.
        this.keyLock.lock();
        long timestamp = System.currentTimeMillis();
        id = RequestHistory.keyPrefix(adFormat) + id;

        synchronized (this.timestamps) {
            // Est-ce que la key existe déjà ?
            List<Long> timestampsForId = this.timestamps.get(id);
            if (timestampsForId == null) {
                // l'id ne serait pas dedans, donc création de la list de timestamps ici.
                timestampsForId = new ArrayList<>();
                this.timestamps.put(id, timestampsForId);
            }

            // Ajout des timestamps dans la liste de retour
            timestampsForId.add(timestamp);

            // On vide les timestamps si on dépasse le maxRequestsRetained
            long countTimestamps = RequestHistory.countTimestamps(this.timestamps, adFormat);
            // The level is the cap for the whole format across all ids; e.g. a cap of 3 with 4
            // stored entries removes the single oldest entry.
            long maxRequestsRetained = this.config.getCachedInfo(true, true).getLevel(adFormat);
            // Each pass removes at most one entry and lowers the count by one, so the loop ends
            // even when removeOldest finds nothing to remove.
            while (countTimestamps > maxRequestsRetained) {
                RequestHistory.removeOldest(this.timestamps, adFormat);
                countTimestamps = countTimestamps - 1;
            }
        }

        // on persiste ça dans le thread
        this.persist(adFormat, adContext);

        this.keyLock.unlock();
    }

    /**
     * Returns the largest timestamp across all ids of the format, or 0 when none is stored.
     */
    public final long getLatestTimestamp(AdFormat adFormat) {
        this.readLock.lock();
        String prefix = RequestHistory.keyPrefix(adFormat);
        long latestTimestamp = 0;
        synchronized (this.timestamps) {
            for (Map.Entry<String, List<Long>> e : this.timestamps.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    for (Long ts : e.getValue()) {
                        if (ts > latestTimestamp) {
                            latestTimestamp = ts;
                        }
                    }
                }
            }
        }
        this.readLock.unlock();

        return latestTimestamp;
    }
}
