package com.talrira.video.sdk.android.enums;

/**
 * Reasons passed to OnUidChangeListener.updateFail when a uid update does not succeed.
 */
public enum UidUpdateFailState {
    UidServerUnavailable,  // uid 服务器不可用
    UidServerUnequalsLocal,  // uid服务器和本地uid不相等
    OtherFail   // 其他失败
}
