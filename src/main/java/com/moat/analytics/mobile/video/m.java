package com.moat.analytics.mobile.video;

import com.moat.analytics.mobile.cha.base.functional.Optional;

import decoder.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

final class m
{
    private static String ˋ(final InputStream is) throws IOException
    {
        // Reading stops after the read that brings the total to 1024 or more. With short reads the
        // result can go past 1024 by up to 255 characters.
        final char[] buf = new char[0x100];
        final StringBuilder tot = new StringBuilder();
        final Reader reader = new InputStreamReader(is, StringDecoder.decode(""));
        int n;
        int totLen = 0;
        while ((n = reader.read(buf, 0, buf.length)) > 0) {
            totLen += n;
            tot.append(buf, 0, n);
            // Stop once 1024 characters have been read
            if (totLen >= 0x400)
                break;
        }
        return tot.toString();
    }

    /**
     * Returns empty on any IOException or on a status of 400 or above. Errors from closing the
     * stream are ignored.
     */
    static Optional<String> ॱ(final String url)
    {
        InputStream is = null;
        HttpURLConnection con;
        final URL configUrl;
        try
        {
            configUrl = new URL(url);

            con = (HttpURLConnection) configUrl.openConnection();
            con.setUseCaches(false);
            // A timeout surfaces as an IOException, so it also yields empty.
            con.setReadTimeout(10000 /* milliseconds */);
            con.setConnectTimeout(15000 /* milliseconds */);
            con.setRequestMethod(StringDecoder.decode(""));
            con.setDoInput(true);
            // starts the query
            con.connect();
            if (con.getResponseCode() >= 400)
                return Optional.empty();
            is = con.getInputStream();
            return Optional.of(ˋ(is));
        }
        catch(IOException e)
        {
            return Optional.empty();
        }
        finally
        {
            if (is != null)
                try
                {
                    is.close();
                }
                catch (IOException e) {}
        }
    }
}
