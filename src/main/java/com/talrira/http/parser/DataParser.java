package com.talrira.http.parser;

/**
 * Same parsing as {@link DataModelParser}.
 */
public class DataParser extends DataModelParser {

    public DataParser(Class<?> modelClass) {
        super(modelClass);
    }
}
