/*
 * Downloads an ad asset's URL and stores the body in app-private storage, then notifies the
 * listener. The body is written to a temporary file and renamed to the final name only after the
 * write completes. On an IO error both files are removed and the error is rethrown. Client error
 * statuses throw FormattedException and server error statuses throw HttpException. The connection
 * is disconnected in every case.
 */
package com.bribetra.sdk.request;

import android.content.Context;

import com.bribetra.sdk.exception.format.FormattedException;
import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.strings.StringDecoder;
import com.bribetra.sdk.util.AdStreams;
import com.bribetra.sdk.util.ConnectionStreams;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File downloads request
 */
public final class FileDownloadRequest extends AdLoadCallbackSource {

    /**
     * Both default to null and are dereferenced in sendRequest, so they must be set before the
     * request runs.
     */
    public AdSource asset = null;
    public DownloadListener listener = null;

    @Override
    protected final void sendRequest() throws FormattedException, HttpException, IOException {
        HttpURLConnection connection = null;
        try {
            // Build the request
            URL url = this.asset.getUrl();
            connection = super.openConnection(url, StringDecoder.decode(""));

            // Check return code
            int responseCode = connection.getResponseCode();

            // Only a 200 response is saved; any other 2xx or 3xx status, e.g. 204, neither saves
            // nor throws.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Store the asset
                this.saveContent(connection, this.asset);

                this.listener.onDownloaded(this.asset);
            }

            // 404 throws FormattedException(404), while 503 throws HttpException with the code
            // appended to a decoded message.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                    && responseCode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new FormattedException(responseCode);
            } else if (responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new HttpException(StringDecoder.decode("") + responseCode);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void saveContent(HttpURLConnection connection, AdSource source) throws IOException {
        Context context = ContextHolder.getContext();

        InputStream in = ConnectionStreams.getInputStream(connection);
        OutputStream out;

        try {
            out = context.openFileOutput(AdStreams.getTempFileName(source), Context.MODE_PRIVATE);

            // Copies in 1 KB chunks until read returns -1, writing only count bytes each time.
            byte[] data = new byte[1024];
            int count;

            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }

            out.flush();
            // The stream is closed before the rename, so the final name appears only after a full
            // write.
            out.close();
            // Only rename the file when write has completed
            context.getFileStreamPath(AdStreams.getTempFileName(source)).renameTo(context.getFileStreamPath(AdStreams.getFileName(source)));

        } catch (IOException e) {
            // Both the temporary file and any final file are deleted before rethrowing, so no
            // partial or earlier copy remains.
            Logger.error(StringDecoder.decode(""), e);
            context.getFileStreamPath(AdStreams.getTempFileName(source)).delete();
            context.getFileStreamPath(AdStreams.getFileName(source)).delete();
            throw e;
        }
    }

    @Override
    protected final AdLoadCallbackSource.Mode getMode() {
        return AdLoadCallbackSource.Mode.DOWNLOAD;
    }

    @Override
    protected final String getEndpoint() {
        return StringDecoder.decode("");
    }

    public interface DownloadListener {
        /**
         * Called from sendRequest after the file is saved and renamed.
         */
        void onDownloaded(AdSource ad);
    }
}
