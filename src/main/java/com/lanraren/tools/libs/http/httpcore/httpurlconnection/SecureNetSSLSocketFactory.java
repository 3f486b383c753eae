/*
 * Creates SSL sockets from a TLS context whose only trust manager is HttpX509TrustManager, and
 * removes every cipher suite whose name contains RC4 from each socket it returns. The constructor
 * builds the context once; each createSocket overload delegates to that context's factory and then
 * filters the socket's enabled suites. HttpUrlconnectionCore installs it on https connections that
 * do not request server authentication.
 */
package com.lanraren.tools.libs.http.httpcore.httpurlconnection;

import com.lanraren.tools.libs.http.httpcore.HttpX509TrustManager;
import com.lanraren.tools.libs.http.utils.HttpLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SecureNetSSLSocketFactory extends SSLSocketFactory{
	private static final String TAG = "SecureNetSSLSocketFactory";

	/**
	 * Package-private; stays null only if getInstance throws, because init failures are logged
	 * rather than rethrown.
	 */
	SSLContext sslContext = null;

	public SecureNetSSLSocketFactory() {
        try {
        	sslContext = SSLContext.getInstance("TLS");
        	TrustManager tm = new HttpX509TrustManager();
        	// Passing a single trust manager means certificate decisions rest on
        	// HttpX509TrustManager alone.
        	sslContext.init(null, new TrustManager[] { tm }, new SecureRandom());
        } catch (GeneralSecurityException e) {
        	HttpLog.log(HttpLog.ELogType.E, TAG, "SSLContext init exception");
        }
    }

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		// Layering overload: wraps an existing connected socket, and autoClose decides whether
		// closing the SSL socket also closes it.
		SSLSocket mySocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket,host,port,autoClose);
        setEnableSafeCipherSuites(mySocket);
        return mySocket;
	}
	
	/** 去掉RC4类加密套件*/
	public static void setEnableSafeCipherSuites(SSLSocket sslsock) {
        // For enabled suites [TLS_RSA_WITH_RC4_128_SHA, TLS_RSA_WITH_AES_128_CBC_SHA], only the
        // AES suite remains enabled.
        String[] enabledCiphers = sslsock.getEnabledCipherSuites();
        List<String> enabledCiphersList = new ArrayList<String>();
        for (String cipher : enabledCiphers) {
            if (!cipher.contains("RC4")) {
                enabledCiphersList.add(cipher);
            }
        }
        String[] safeEnabledCiphers = enabledCiphersList.toArray(new String[enabledCiphersList.size()]);
        sslsock.setEnabledCipherSuites(safeEnabledCiphers);
    }

	@Override
	public String[] getDefaultCipherSuites() {
		// Reports no suites, whatever the context supports.
		return new String[0];
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return new String[0];
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		SSLSocket mySocket = (SSLSocket) sslContext.getSocketFactory().createSocket(host,port);
		setEnableSafeCipherSuites(mySocket);
		return mySocket;
	}

	@Override
	public Socket createSocket(InetAddress address, int port) throws IOException {
		SSLSocket mySocket = (SSLSocket) sslContext.getSocketFactory().createSocket(address,port);
		setEnableSafeCipherSuites(mySocket);
		return mySocket;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost,
			int localPort) throws IOException {
		SSLSocket mySocket = (SSLSocket) sslContext.getSocketFactory().createSocket(host,port,localHost,localPort);
		setEnableSafeCipherSuites(mySocket);
		return mySocket;
	}

	@Override
	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {
		SSLSocket mySocket = (SSLSocket) sslContext.getSocketFactory().createSocket(address,port,localAddress,localPort);
		setEnableSafeCipherSuites(mySocket);
		return mySocket;
	}
}
