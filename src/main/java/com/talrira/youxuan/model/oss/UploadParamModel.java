/*
 * Bundles the file path and token for one upload with a flag for the source file; the two-argument
 * constructor sets isDeleteSrcFile to true.
 */
package com.talrira.youxuan.model.oss;

public class UploadParamModel {

    public String path;
    public String token;
    public boolean isDeleteSrcFile;

    public UploadParamModel() {

    }

    public UploadParamModel(String path, String token) {
        this(path, token, true);
    }

    public UploadParamModel(String path, String token, boolean isDelete) {
        this.path = path;
        this.token = token;
        this.isDeleteSrcFile = isDelete;
    }
}
