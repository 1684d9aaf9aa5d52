/*
 * Creates a TLS SSLSocketFactory. The given X.509 certificates become its trust anchors, and a BKS
 * key store, when given with a password, supplies client keys. Each part is optional, and a part
 * left out falls back to the platform default in SSLContext.init. Every input stream is closed
 * here, so callers hand over ownership of the streams.
 */
package com.melrifen.http.okhttp.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL socket factory that trusts the given certificates (and uses the bks key file if any).
 */
public class HttpsUtils {
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManagerFactory tmf = null;
            // Certificates are stored under the aliases "0", "1", "2" and so on, in array order.
            if (certificates != null && certificates.length > 0) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty key store that is ready to take entries.
                trustStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    trustStore.setCertificateEntry(Integer.toString(index++), cf.generateCertificate(certificate));
                    // Each stream is closed right after it is parsed.
                    certificate.close();
                }
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);
            }
            KeyManagerFactory kmf = null;
            // Client keys are set up only when both the BKS stream and the password are present.
            if (bksFile != null && password != null) {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                try {
                    clientKeyStore.load(bksFile, password.toCharArray());
                } finally {
                    // The BKS stream is closed even if loading fails, for example on a wrong
                    // password.
                    bksFile.close();
                }
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientKeyStore, password.toCharArray());
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null manager array makes SSLContext use the installed defaults for that role.
            sslContext.init(kmf == null ? null : kmf.getKeyManagers(), tmf == null ? null : tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure surfaces as an unchecked AssertionError wrapping the cause, so callers
            // cannot catch it as an Exception.
            throw new AssertionError(e);
        }
    }
}
