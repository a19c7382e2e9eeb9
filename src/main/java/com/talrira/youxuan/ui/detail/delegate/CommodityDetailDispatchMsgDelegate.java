package com.talrira.youxuan.ui.detail.delegate;

/**
 * Message dispatch of the detail screen, shared by its activity and fragments. The pages register
 * no receivers through it, so unregister has nothing to release.
 */
public class CommodityDetailDispatchMsgDelegate {

    public void unregister() {
    }
}
