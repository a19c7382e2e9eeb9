/*
 * StatusError carrying an extra flag that tells handlers whether the error should be shown to the
 * user; the flag is false unless set.
 */
package com.talrira.http.response;

import com.net.daylily.http.error.StatusError;

public class BusinessStatusError extends StatusError {

    private boolean isNeedShow;

    public BusinessStatusError(int code,String desc) {
        super(code,desc);
    }

    public BusinessStatusError(StatusError error,boolean isNeedShow){
        super(error.getStatusCode(),error.getStatusText());
        this.isNeedShow = isNeedShow;
    }

    public boolean isNeedShow(){
        return isNeedShow;
    }

    public void setNeedShow(boolean isNeedShow){
        this.isNeedShow = isNeedShow;
    }

    /**
     * Always returns a non-null error: null becomes code -1 with no text, an existing
     * BusinessStatusError is returned unchanged with its own flag, and any other error is copied
     * with the flag false.
     */
    public static BusinessStatusError parseWrapNotShowError(StatusError error){
        if(error == null){
            return new BusinessStatusError(-1,null);
        }
        if(error instanceof BusinessStatusError){
            return (BusinessStatusError) error;
        }
        BusinessStatusError resultErr = new BusinessStatusError(error,false);
        return resultErr;
    }

    //40006、40007 为登录状态失效相关的错误码
    public static boolean isSpecialError(StatusError error){
        return error != null && (error.getStatusCode() == 40006
                || error.getStatusCode() == 40007);
    }

}
