package com.talrira.youxuan.model.http;

import java.io.Serializable;

/**
 * The envelope of every server answer: a status code ({@link ServerStatusCode}, 200 = success)
 * and its text. Subclasses add the payload as data.
 */
public abstract class AbstractBaseModel implements Serializable {

    private int status;

    private String statusText;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
