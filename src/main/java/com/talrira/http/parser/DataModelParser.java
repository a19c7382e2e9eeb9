package com.talrira.http.parser;

import com.alibaba.fastjson.JSON;
import com.net.daylily.http.NetworkResponseEx;
import com.net.daylily.http.error.StatusError;
import com.net.daylily.interfaces.IResultParserEx;
import com.talrira.youxuan.model.http.AbstractBaseModel;
import com.talrira.youxuan.model.http.ServerStatusCode;

/**
 * Turns the body of an answer into the given data model; an answer whose status is not success
 * becomes a {@link StatusError} with the server's status and text.
 */
public class DataModelParser implements IResultParserEx {

    private final Class<?> modelClass;

    public DataModelParser(Class<?> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public Object parse(NetworkResponseEx response, String resultStr) throws StatusError {
        Object model = JSON.parseObject(resultStr, modelClass);
        if (model instanceof AbstractBaseModel) {
            AbstractBaseModel base = (AbstractBaseModel) model;
            if (base.getStatus() != ServerStatusCode.STATUS_CODE_SUCCESS) {
                throw new StatusError(base.getStatus(), base.getStatusText());
            }
        }
        return model;
    }
}
