package com.net.daylily.http.error;

import com.net.daylily.http.NetworkResponseEx;

/**
 * The server refused the request (HTTP 401 or 403).
 */
public class AuthFailureError extends VolleyError {

	public AuthFailureError(NetworkResponseEx response) {
		super(response);
	}
}
