/*
 * Wraps the platform's default X509 trust manager. Its client check, server check and issuer query
 * each forward unchanged to that delegate, so certificate chains are judged by the default trust
 * store.
 */
package com.lanraren.tools.libs.http.httpcore;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * <p> Title: HttpX509TrustManager </p>
 * <p> Description: 用平台默认的信任库校验服务端证书链</p>
 */

public class HttpX509TrustManager implements X509TrustManager {

    private final X509TrustManager defaultTrustManager;

    public HttpX509TrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // Takes the first X509TrustManager the factory returns and skips any other kind.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        // Throwing here means a wrapper is never built around a null delegate, so the three
        // forwarding methods can call it without a check.
        if (found == null) {
            throw new GeneralSecurityException("no default X509TrustManager");
        }
        this.defaultTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
