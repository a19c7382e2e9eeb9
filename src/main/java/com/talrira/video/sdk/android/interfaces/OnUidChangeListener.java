/*
 * Callbacks that report how a uid update or upload ended, with a reason when an update fails.
 */
package com.talrira.video.sdk.android.interfaces;

import com.talrira.video.sdk.android.enums.UidUpdateFailState;

public interface OnUidChangeListener {


    void updateSuccess(String uid);

    void updateFail(UidUpdateFailState failState);


    void uploadSuccess(String uid);

    void uploadError();

    void uploadCancel();



}
