package com.talrira.http.api;

/**
 * Addresses of the service terms pages, on the app's server.
 */
public class WebUrls {

    public static String getServiceClauseUrl() {
        return ApiUrls.h5("service-clause");
    }

    public static String getPrivateServiceClauseUrl() {
        return ApiUrls.h5("private-service-clause");
    }
}
