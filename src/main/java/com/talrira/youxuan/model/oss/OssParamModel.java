/*
 * Holds upload credentials and a storage location: a temporary key id, secret, security token and
 * expiry, plus bucket, object prefix, endpoint and CDN host names. A separate status string marks
 * the parameters usable only when it equals "200". getRemotePictureUrl joins the CDN name, object
 * prefix and an object name into a remote picture path.
 */
package com.talrira.youxuan.model.oss;

import java.io.File;

public class OssParamModel {

    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;
    private String bucketName;
    private String objectPrefix;
    private String endpoint;
    private String picCdnName;
    private String cdnName;

    private String status;

    public String getStatus() {
        return status;
    }

    public boolean isValid(){
        // The literal is on the left of equals, so a null status yields false instead of throwing.
        return "200".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }


    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectPrefix() {
        return objectPrefix;
    }

    public void setObjectPrefix(String objectPrefix) {
        this.objectPrefix = objectPrefix;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getPicCdnName() {
        return picCdnName;
    }

    public void setPicCdnName(String picCdnName) {
        this.picCdnName = picCdnName;
    }

    public String getCdnName() {
        return cdnName;
    }

    public void setCdnName(String cdnName) {
        this.cdnName = cdnName;
    }

    public String getRemotePictureUrl(String objectName) {
        // The parts are joined with File.separator, which is "/" on Android. For example, cdnName
        // "cdn", prefix "img" and object "a.jpg" give "cdn/img/a.jpg". A null part becomes the
        // text "null" through string concatenation.
        return  getCdnName() + File.separator + getObjectPrefix() + File.separator + objectName;
    }
}
