/*
 * Holds an error as two ints, a code and a text value, with plain getters and setters; both start
 * at 0.
 */
package com.net.http.center;

/**
 * 错误信息
 * 
 */
public class ErrorInfo {

    /***
     * 错误码
     */
    private int code;
    /***
     * 错误显示文本
     */
    private int text;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

}
