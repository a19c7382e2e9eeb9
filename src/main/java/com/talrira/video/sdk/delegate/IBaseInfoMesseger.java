package com.talrira.video.sdk.delegate;

import com.talrira.youxuan.model.delegate.IBaseModuleMesseger;

/**
 * IBaseInfoMesseger: for put the Base Module's functions, value and data out of Base Module.
 * <p>
 */
public interface IBaseInfoMesseger extends IBaseModuleMesseger {

}
