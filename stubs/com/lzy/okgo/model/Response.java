package com.lzy.okgo.model;

/** Stand-in for okgo's com.lzy.okgo.model.Response: the outcome of a request. */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The downloaded file, or null on error. */
    public T body() {
        return body;
    }
}
