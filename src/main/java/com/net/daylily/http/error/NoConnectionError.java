/*
 * Network failure variant for when no connection could be made.
 */
package com.net.daylily.http.error;

public class NoConnectionError extends NetworkError {


	public NoConnectionError() {	
		super();
	}
	
	public NoConnectionError(Throwable cause) {
	        super(cause);
	}
}
