/*
 * Downloads the content behind a cached image's key into that image's file on a pool thread, then
 * reports the outcome to the owning job's listener. doWork runs download, which counts the attempt
 * and picks a plain-connection or HTTP path by key prefix. Both paths stream into a temp file,
 * swap it over the target file, and load the image if it isn't loaded yet. download maps each
 * outcome to a listener callback with retry flags, and calls requeue before every callback.
 */
package com.bribetra.sdk.manager.cache;

import android.content.Context;

import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.imagecache.CachedImage;
import com.bribetra.sdk.manager.thread.PooledTask;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.AdStreams;
import com.bribetra.sdk.util.ConnectionStreams;
import com.bribetra.sdk.util.ContextHolder;

import strings.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadTask extends PooledTask {

    /**
     * Supplies the image to fetch and the listener that receives every result; the constructor
     * sets it, so it is expected to be non-null.
     */
    private DownloadJob owner = null;

    public DownloadTask(DownloadJob owner) {
        this.owner = owner;
    }

    /**
     * Routes every error outcome: requeue runs first, then the listener gets the attempt count
     * plus whether a retry is allowed and whether it should be delayed.
     */
    private void notifyResult(int pDownloadAttempts, boolean pAllowRetry, boolean pDelayRetry) {
        this.requeue();
        this.owner.listener.onDownloadError(this.owner, pDownloadAttempts, pAllowRetry, pDelayRetry);
    }

    @Override
    protected final void doWork() {
        download();
    }

    /**
     * Copies the key's content through a plain URLConnection in 8 KB chunks; it returns true only
     * when the copy finished and the loading flag is still clear.
     */
    private static boolean downloadFile(CachedImage pCachedImage) throws IOException {
        // The flag is read before any connection is opened, so a set flag costs no network or file
        // work.
        if (pCachedImage.loading.get()) {
            return false;
        }

        Context context = ContextHolder.getContext();

        boolean success = false;
        InputStream input = null;
        OutputStream output = null;
        File targetFile = pCachedImage.file;
        File tempFile = null;

        try {
            tempFile = AdStreams.createTempFile(context);
            URLConnection connection = (new URL(pCachedImage.key)).openConnection();
            input = connection.getInputStream();

            output = new FileOutputStream(tempFile.getAbsolutePath());
            byte data[] = new byte[8192];
            int count;
            // The flag is polled before each chunk, so setting it mid-copy stops the loop with a
            // partial temp file, which the final check rejects.
            while (!pCachedImage.loading.get()) {
                count = input.read(data);
                if (count == -1) {
                    break;
                }
                output.write(data, 0, count);
            }
            output.close();

            // The target is deleted first so the rename can replace it; the renameTo result is not
            // checked.
            targetFile.delete();
            tempFile.renameTo(targetFile);

            if (!pCachedImage.isLoaded()) {
                pCachedImage.load();
            }

            success = true;
        } catch (InterruptedIOException e) {
            // interrupted: the download counts as failed
        } finally {
            // input is still null if opening the connection failed; the resulting
            // NullPointerException is swallowed here, like the second close of output.
            try {
                input.close();
            } catch (Throwable e) {
            }

            try {
                output.close();
            } catch (Throwable e) {
            }

            // After a successful rename the temp path no longer exists, so this only removes
            // leftovers from failed or stopped copies.
            if (tempFile != null) {
                tempFile.delete();
            }
        }

        // A flag set during the copy, or an interrupted read, also deletes the target, so a
        // partial file is never left behind as the image file.
        if (pCachedImage.loading.get() || !success) {
            targetFile.delete();

            return false;
        } else {
            return true;
        }
    }

    /**
     * HTTP variant: besides the copy, a 4xx status throws FormattedException and 5xx throws
     * HttpException; any other non-200 status, such as 304, simply returns false.
     */
    private static boolean downloadHttp(CachedImage pCachedImage) throws FormattedException, HttpException, IOException {
        if (pCachedImage.loading.get()) {
            return false;
        }

        Context context = ContextHolder.getContext();

        File targetFile = pCachedImage.file;
        File tempFile = null;

        boolean success = false;
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            tempFile = AdStreams.createTempFile(context);
            connection = (HttpURLConnection) (new URL(pCachedImage.key)).openConnection();

            // Optional per-image request settings: name becomes a header value, decodedWidth the
            // connect timeout and decodedHeight the read timeout, in milliseconds.
            if (pCachedImage.name != null) {
                connection.setRequestProperty(StringDecoder.decode(""), pCachedImage.name);
            }
            if (pCachedImage.decodedWidth != null) {
                connection.setConnectTimeout(pCachedImage.decodedWidth);
            }
            if (pCachedImage.decodedHeight != null) {
                connection.setReadTimeout(pCachedImage.decodedHeight);
            }

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                input = ConnectionStreams.getInputStream(connection);
                output = new FileOutputStream(tempFile.getAbsolutePath());
                byte data[] = new byte[1024];
                int count;
                while (!pCachedImage.loading.get()) {
                    count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    output.write(data, 0, count);
                }
                output.close();

                targetFile.delete();
                tempFile.renameTo(targetFile);

                if (!pCachedImage.isLoaded()) {
                    pCachedImage.load();
                }
            }

            // Example: 404 falls in the 400 to 499 band and throws FormattedException; 503 throws
            // HttpException with the code appended to its message.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST && responseCode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new FormattedException(responseCode);
            } else if (responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new HttpException(StringDecoder.decode("") + responseCode);
            }

            // Reached only for codes below 400, so success means exactly a 200 whose copy was not
            // interrupted.
            success = responseCode == HttpURLConnection.HTTP_OK;
        } catch (InterruptedIOException e) {
            // interrupted: the download counts as failed
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            if (tempFile != null) {
                tempFile.delete();
            }

            try {
                output.close();
            } catch (Throwable e) {
            }
        }

        if (pCachedImage.loading.get() || !success) {
            targetFile.delete();

            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns whether the file was fetched; exceptions never escape, since each is turned into
     * exactly one listener call.
     */
    private boolean download() {
        CachedImage cachedImage = this.owner.image;

        int dowloadAttempts = -1;
        IOException exceptionIO = null;
        FormattedException exceptionFormatted = null;
        HttpException exceptionHttp = null;
        Throwable exceptionOther = null;
        boolean success = false;

        try {

            // failures is incremented before the attempt, so the first try reports 1 and the count
            // persists on the image across tasks.
            dowloadAttempts = cachedImage.failures.incrementAndGet();

            Logger.debug(
                    StringDecoder.decode(""),
                    cachedImage.getShortKey(), dowloadAttempts, cachedImage.key
            );

            // Keys without the decoded prefix take the HTTP path; keys with it use downloadFile.
            if (!cachedImage.key.startsWith(StringDecoder.decode(""))) {
                success = DownloadTask.downloadHttp(cachedImage);
            } else {
                success = DownloadTask.downloadFile(cachedImage);
            }

        } catch (FormattedException e) {
            exceptionFormatted = e;
        } catch (HttpException e) {
            exceptionHttp = e;
        } catch (IOException e) {
            exceptionIO = e;
        } catch (Throwable e) {
            exceptionOther = e;
        }

        if (exceptionIO != null) {
            Logger.error(
                    StringDecoder.decode(""),
                    exceptionIO.getClass().getName(), exceptionIO.getMessage(), cachedImage.key
            );

            // I/O errors such as timeouts forbid a retry but ask for a delay.
            this.notifyResult(dowloadAttempts, false, true);
        } else if (exceptionHttp != null) {
            Logger.error(
                    StringDecoder.decode(""),
                    exceptionHttp.getMessage(), cachedImage.key
            );

            // Server errors (5xx) allow a delayed retry.
            this.notifyResult(dowloadAttempts, true, true);
        } else if (exceptionFormatted != null) {
            Logger.error(
                    StringDecoder.decode(""),
                    exceptionFormatted.getMessage(), cachedImage.key
            );

            // Client errors (4xx) and unexpected throwables allow no retry and no delay.
            this.notifyResult(dowloadAttempts, false, false);
        } else if (exceptionOther != null) {
            Logger.error(
                    StringDecoder.decode(""),
                    cachedImage.key,
                    exceptionOther
            );
            // Only unexpected throwables go to ErrorReportingHelper; the typed failures are just
            // logged.
            ErrorReportingHelper.report(StringDecoder.decode(""), exceptionOther);

            this.notifyResult(dowloadAttempts, false, false);
        } else {
            // No exception was caught: success picks onDownloadComplete, otherwise
            // onDownloadFailed, which covers a set loading flag and non-200 statuses below 400.
            try {
                if (success) {
                    Logger.debug(
                            StringDecoder.decode(""),
                            cachedImage.getShortKey(), cachedImage.key
                    );

                    // complete
                    this.requeue();
                    this.owner.listener.onDownloadComplete(this.owner);
                } else {
                    // failure
                    this.requeue();
                    this.owner.listener.onDownloadFailed(this.owner);
                }
            } catch (Throwable e) {
                // A throw from the listener callback is logged, reported and then turned into a
                // no-retry error, so requeue runs a second time through notifyResult.
                Logger.error(
                        StringDecoder.decode(""),
                        cachedImage.key,
                        e
                );
                ErrorReportingHelper.report(StringDecoder.decode(""), e);

                this.notifyResult(dowloadAttempts, false, false);
            }
        }

        return success;
    }

}
