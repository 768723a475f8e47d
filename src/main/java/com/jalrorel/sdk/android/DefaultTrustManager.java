/*
 * Hands certificate checks to the platform's default X.509 trust manager. Each instance looks the
 * delegate up once, when its field is initialised, taking the first X509TrustManager from a
 * TrustManagerFactory set up with the default key store. If none is found or the lookup throws,
 * the field stays null. Both check methods then throw CertificateException, and no issuers are
 * reported.
 */
package com.jalrorel.sdk.android;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that delegates certificate checks to the platform default.
 */
class DefaultTrustManager implements X509TrustManager {

    private final X509TrustManager systemManager = findSystemManager();

    private static X509TrustManager findSystemManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // no platform trust manager; every check will fail
        }
        return null;
    }

    @Override
    public void checkClientTrusted(
            X509Certificate[] chain, String authType)
            throws CertificateException {
        if (systemManager == null) {
            throw new CertificateException("No trust manager available");
        }
        systemManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] chain, String authType)
            throws CertificateException {
        if (systemManager == null) {
            throw new CertificateException("No trust manager available");
        }
        systemManager.checkServerTrusted(chain, authType);
    }    
    
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Without a delegate this returns an empty array rather than null.
        return systemManager != null ? systemManager.getAcceptedIssuers() : new X509Certificate[0];
    }
    
}
