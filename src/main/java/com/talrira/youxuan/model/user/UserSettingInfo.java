/*
 * Holds three user setting flags, allow_one_to_one, allow_push and allow_account_push, each false
 * until set. It implements Serializable only, so unlike the Parcelable models next to it, it
 * cannot be passed to writeParcelable.
 */
package com.talrira.youxuan.model.user;

import java.io.Serializable;

public class UserSettingInfo implements Serializable {
    private boolean allow_one_to_one;
    private boolean allow_push;
    private boolean allow_account_push;


    public boolean isAllow_one_to_one() {
        return allow_one_to_one;
    }

    public void setAllow_one_to_one(boolean allow_one_to_one) {
        this.allow_one_to_one = allow_one_to_one;
    }

    public boolean isAllow_push() {
        return allow_push;
    }

    public void setAllow_push(boolean allow_push) {
        this.allow_push = allow_push;
    }

    public boolean isAllow_account_push() {
        return allow_account_push;
    }

    public void setAllow_account_push(boolean allow_account_push) {
        this.allow_account_push = allow_account_push;
    }
}
