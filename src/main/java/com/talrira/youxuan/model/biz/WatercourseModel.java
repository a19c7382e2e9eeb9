package com.talrira.youxuan.model.biz;

/**
 * One entry of the wallet's money flow: amount in cents, its title and its time in
 * milliseconds.
 */
public class WatercourseModel {

    private long amount;
    private String title;
    private long time;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
