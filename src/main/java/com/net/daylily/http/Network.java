package com.net.daylily.http;

/**
 * An interface for performing requests.
 */
public interface Network {
    /**
     * Performs the specified request.
     * @param request Request to process
     * @return A {@link NetworkResponseEx} with data and caching metadata
     */
    public NetworkResponseEx performRequest(DaylilyRequest request);
}
