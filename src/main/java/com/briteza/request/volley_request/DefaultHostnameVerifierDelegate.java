package com.briteza.request.volley_request;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates every check to the platform default verifier rather than accepting all hosts.
 */
class DefaultHostnameVerifierDelegate implements HostnameVerifier {
	// Captured before any instance exists, so it never delegates back to this class
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession sslSession) {
		// The answer is exactly the default verifier's. A false result makes HttpsURLConnection
		// reject the connection.
		return DEFAULT_VERIFIER.verify(hostname, sslSession);
	}
}
