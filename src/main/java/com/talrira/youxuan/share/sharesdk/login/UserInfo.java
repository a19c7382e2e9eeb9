/*
 * Holds only the Gender enum with its two values, MALE and FEMALE.
 */
package com.talrira.youxuan.share.sharesdk.login;

public class UserInfo {

    /**
     * 保存用户的性别
     */
    public enum Gender {

        MALE, FEMALE;
    }


}
