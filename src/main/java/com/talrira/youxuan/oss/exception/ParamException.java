package com.talrira.youxuan.oss.exception;

/**
 * Thrown when the request manager or parameter request is missing, or on upload without
 * parameters.
 */
public class ParamException extends Exception {

    /**
     * Constructs a new {@code Exception} that includes the current stack
     * trace.
     */
    public ParamException(String message) {
        super(message);
    }
}
