/*
 * Checks a server's certificate chain against pinned digests after an HTTPS connection is made.
 * For each certificate it digests the encoded certificate and then its public key, Base64-encodes
 * each, and returns as soon as either digest is found in its set. A null set skips that
 * comparison. If nothing matches it throws CertificateException, which a reports as a failure with
 * no response.
 */
package com.facebook.ads.internal.v.a;

import android.os.Build;
import android.util.Base64;

import strings.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class o
{
    private static String a(final byte[] array, final String algorithm) throws NoSuchAlgorithmException {
        final MessageDigest instance = MessageDigest.getInstance(algorithm);
        instance.reset();
        // Flag 0 is Base64.DEFAULT, whose output ends with a newline, so pinned values must be
        // stored in that same form.
        return Base64.encodeToString(instance.digest(array), 0);
    }

    public static void a(final HttpsURLConnection httpsURLConnection, final Set<String> certificateHashes, final Set<String> publicKeyHashes) throws Exception {
        // Pins are not checked on one particular API 15 release
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (StringDecoder.decode("").equals(Build.VERSION.RELEASE)) {
                return;
            }
        }
        try {
            // One match anywhere in the chain, leaf or issuer, is enough.
            for (final Certificate certificate : httpsURLConnection.getServerCertificates()) {
                final X509Certificate x509Certificate = (X509Certificate)certificate;
                final String certificateHash = a(x509Certificate.getEncoded(), StringDecoder.decode(""));
                if (certificateHashes != null) {
                    if (certificateHashes.contains(certificateHash)) {
                        return;
                    }
                }
                final String publicKeyHash = a(x509Certificate.getPublicKey().getEncoded(), StringDecoder.decode(""));
                if (publicKeyHashes != null) {
                    if (publicKeyHashes.contains(publicKeyHash)) {
                        return;
                    }
                }
            }
            throw new CertificateException(StringDecoder.decode(""));
        } catch (Exception ex) {
            throw ex;
        }
    }
}
