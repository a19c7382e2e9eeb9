package com.talrira.http.api;

/**
 * Why a list request is made; the presenters hand it back to the view with the result.
 */
public enum HTTP_REQUEST_OPTION {
    DEFAULT,
    REFRESH,
    LOADMORE,
    OTHER
}
