package com.talrira.http.parser;

/**
 * Same parsing as {@link DataModelParser}.
 */
public class DefaultResultParser extends DataModelParser {

    public DefaultResultParser(Class<?> modelClass) {
        super(modelClass);
    }
}
