/*
 * Builds a TLS socket factory backed by the platform's default X.509 trust manager, plus a
 * hostname verifier that defers to the default HTTPS verifier. createTrustAllManager supplies the
 * manager that createSSLSocketFactory uses, and both return null instead of throwing when setup
 * fails.
 */
package com.zaldenix.abilitytest.utils;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryUtils {

    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssl=null;
        try {
            SSLContext mSSLContext = SSLContext.getInstance("TLS");
            // No key managers are given, so the context presents no client certificate, and trust
            // decisions come from the manager built below.
            mSSLContext.init(null, new TrustManager[]{createTrustAllManager()}, new SecureRandom());
            ssl = mSSLContext.getSocketFactory();
        } catch (Exception e) {
        }

        return ssl;
    }

    public static X509TrustManager createTrustAllManager() {
        X509TrustManager mX509TrustManager = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates;
            // the first X509TrustManager it yields is returned.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    mX509TrustManager = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return mX509TrustManager;
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

}
