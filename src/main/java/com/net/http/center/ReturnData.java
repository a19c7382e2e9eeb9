package com.net.http.center;

/**
 * The result of a lookup: whether it succeeded and the data found.
 */
public class ReturnData {

    private boolean success;

    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
