/*
 * Receives the mini-program code fetch result: success flag, MiniProgramCodeModel and error; no
 * request option is passed back.
 */
package com.talrira.youxuan.ui.mine.view.callback;

import com.net.daylily.http.error.StatusError;
import com.talrira.youxuan.model.biz.MiniProgramCodeModel;

public interface MiniProgramCodeCallback {
    void fetchMiniProgramCodeResult(boolean isSucc, MiniProgramCodeModel data, StatusError error);
}
