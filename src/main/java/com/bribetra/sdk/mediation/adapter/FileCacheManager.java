package com.bribetra.sdk.mediation.adapter;

import android.content.Context;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * FileCacheManager est la classe responsable du nettoyage
 * des fichiers de cache qui ne sont plus utilisés.
 * Le nettoyage est exécuté sur un executor à 1 thread.
 */
public class FileCacheManager {

    private List<NetworkConfig> listeners = new ArrayList<>();
    private ExecutorService executor = null;

    private static FileCacheManager instance;

    /**
     * Constructeur de FileCacheManager
     */
    public FileCacheManager() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Retourne l'instance en cours de FileCacheManager
     * @return instance
     */
    public static FileCacheManager getInstance() {
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Enregistre une configuration dont les fichiers de cache sont encore en cours d'utilisation
     * @param l configuration
     */
    public final void addListener(NetworkConfig l) {
        synchronized (this.listeners) {
            this.listeners.add(l);
        }
    }

    /**
     * Supprime les fichiers obsolètes.
     * La suppression est faite dans un thread séparé.
     */
    public final void cleanStaleFiles() {
        this.executor.submit(new StaleFileCleaner());
    }

    /**
     * Retire une configuration dont les fichiers de cache ne sont plus utilisés
     * @param l configuration
     */
    public final void removeListener(NetworkConfig l) {
        synchronized (this.listeners) {
            this.listeners.remove(l);
        }
    }

    private final class StaleFileCleaner implements Runnable {

        private StaleFileCleaner() {
        }

        private boolean isInUse(File f) {
            synchronized (FileCacheManager.this.listeners) {
                boolean isInUse = false;
                Iterator<NetworkConfig> it = FileCacheManager.this.listeners.iterator();

                while (!isInUse && it.hasNext()) {
                    String uid = it.next().networkId;
                    // Les 8 premiers caractères du nom sont ignorés avant la comparaison avec l'identifiant
                    isInUse = f.getName().substring(8).startsWith(uid);
                }

                return isInUse;
            }

        }

        @Override
        public final void run() {
            try {
                Context context = ContextHolder.getContext();
                List<File> cacheFiles = new ArrayList<>();
                String prefix = StringDecoder.decode("");
                for (String filename : context.fileList()) {
                    if (filename.startsWith(prefix)) {
                        cacheFiles.add(context.getFileStreamPath(filename));
                    }
                }

                for (File f : cacheFiles) {
                    if (!isInUse(f)) {
                        f.delete();
                    }
                }
            } catch (Throwable e) {
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, e);
                Logger.error(StringDecoder.decode(""), e);
            }
        }
    }

}
