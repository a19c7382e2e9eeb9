/*
 * Base checked exception for request failures, optionally holding the network response that caused
 * it.
 */
package com.net.daylily.http.error;

import com.net.daylily.http.NetworkResponseEx;

public class VolleyError extends Exception {

	/**
	 * Set only by the response constructor; every other constructor leaves it null, so check
	 * before use.
	 */
	public final NetworkResponseEx networkResponse;

	
	public VolleyError() {
		networkResponse = null;
	}

	public VolleyError(NetworkResponseEx response) {
		networkResponse = response;
	}

	public VolleyError(String exceptionMessage) {
		super(exceptionMessage);
		networkResponse = null;
	}

	public VolleyError(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
		networkResponse = null;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}	 
}
