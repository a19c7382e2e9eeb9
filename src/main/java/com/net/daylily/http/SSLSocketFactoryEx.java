/*
 * Extends the Apache SSLSocketFactory so that sockets come from a separate TLS SSLContext, whose
 * trust managers are built from the given truststore; both createSocket overrides delegate to that
 * context's socket factory.
 */
package com.net.daylily.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {	
	/**
	 * This field is initialised after super() returns and before the constructor body runs, which
	 * is why the constructor declares NoSuchAlgorithmException.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public SSLSocketFactoryEx(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		
		// 使用给定的truststore校验证书，为null时使用系统默认证书
		TrustManagerFactory trustManagerFactory =
				TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(truststore);
		
		// No key managers are given, so no client certificate is offered, and the null
		// SecureRandom lets the platform choose its default.
		sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}
	
	@Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
	
}
