/*
 * Response model with no payload of its own, only what AbstractBaseModel provides.
 */
package com.talrira.youxuan.model.http;

/**
 *无返回数据，只返回状态码相关
 */
public class NoneDataModel extends AbstractBaseModel {

    public NoneDataModel() {

    }
}
