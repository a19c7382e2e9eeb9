/*
 * Volley failure type with no state beyond its serialization version.
 */
package com.net.daylily.http.error;

public class ParserError extends VolleyError {


	private static final long serialVersionUID = 1L;

}
