/*
 * Signals a network-level request failure, wrapping either the underlying cause or the received
 * response.
 */
package com.net.daylily.http.error;

import com.net.daylily.http.NetworkResponseEx;

public class NetworkError extends VolleyError {


	public NetworkError() {	 }
	
	 public NetworkError(Throwable cause) {
		        super(cause);
	  }
	

	 public NetworkError(NetworkResponseEx response) {
		super(response);
	 }
}
