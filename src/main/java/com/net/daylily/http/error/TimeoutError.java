/*
 * Volley failure type adding nothing beyond the inherited no-argument constructor.
 */
package com.net.daylily.http.error;

public class TimeoutError extends VolleyError {

}
