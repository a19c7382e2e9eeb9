/*
 * Extends AbstractBaseModel with a data field of type AvatarInfo, a nested class holding
 * accessurl, message and succ.
 */
package com.talrira.youxuan.model.user;

import com.talrira.youxuan.model.http.AbstractBaseModel;

/**
 * 用户头像地址信息
 */
public class AvatarDataModel extends AbstractBaseModel {

    private AvatarInfo data;

    /**
     * A plain holder whose fields are package-private, so code in this package can read them
     * directly as well as through the getters. It is neither Parcelable nor Serializable.
     */
    public static class AvatarInfo {
        String accessurl;
        String message;
        int succ;

        public String getAccessurl() {
            return accessurl;
        }

        public void setAccessurl(String accessurl) {
            this.accessurl = accessurl;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getSucc() {
            return succ;
        }

        public void setSucc(int succ) {
            this.succ = succ;
        }
    }

    public AvatarInfo getData() {
        return data;
    }

    public void setData(AvatarInfo data) {
        this.data = data;
    }
}
