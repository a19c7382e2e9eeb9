/*
 * Signals an unparseable response, optionally carrying that response or the exception behind it.
 */
package com.net.daylily.http.error;

import com.net.daylily.http.NetworkResponseEx;

public class ParseError extends VolleyError {


	public ParseError() { }
    public ParseError(NetworkResponseEx response) { 
    	super(response); 
    }
    
    public ParseError(Throwable cause) { 
    	super(cause); 
    }
}
