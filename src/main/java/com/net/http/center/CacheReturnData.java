/*
 * A ReturnData that also records whether it holds original data or updated data; the flag starts
 * as true.
 */
package com.net.http.center;

/**
 * 缓存数据类
 */
public class CacheReturnData extends ReturnData {

    /**
     * 是原始数据还是更新数据
     */
    private boolean originalData = true;

    public boolean isOriginalData() {
        return originalData;
    }

    public void setOriginalData(boolean originalData) {
        this.originalData = originalData;
    }
}
