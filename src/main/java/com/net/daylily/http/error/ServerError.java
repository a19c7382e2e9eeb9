/*
 * Volley failure for a server-side error, optionally carrying the response received.
 */
package com.net.daylily.http.error;

import com.net.daylily.http.NetworkResponseEx;

public class ServerError extends VolleyError {

	public ServerError(NetworkResponseEx r) {
		super(r);
	}
	
	public ServerError(){
		super();
	}

}
