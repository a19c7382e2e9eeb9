package com.talrira.http.parser;

import com.alibaba.fastjson.JSON;
import com.android.sdk.common.toolbox.StringUtils;

import org.json.JSONException;

/**
 * Synchronous parsing of an answer body into a model.
 */
public class ModelResponseParser {

    /**
     * @throws JSONException when there is no body (the request failed) or it is not a model
     */
    public static <T> T parse(Class<T> modelClass, String body) throws JSONException {
        if (StringUtils.isBlank(body)) {
            throw new JSONException("no response body");
        }
        try {
            return JSON.parseObject(body, modelClass);
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
