/*
 * Runs a third-party login through ShareSDK and reports the outcome on the main thread. login()
 * looks up the platform, drops any existing authorization and installs a PlatformActionListener.
 * It then requests the user's info. The listener turns each user-info result into a Message (what
 * 1 cancel, 2 error, 3 success) and posts it to a Handler bound to the main Looper. handleMessage,
 * registered as that Handler's callback, maps the Message to the matching LoginCallback method.
 * Set the platform name and listener before login(), and call release() when done.
 */
package com.talrira.youxuan.share.sharesdk.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.sdk.common.toolbox.LogUtils;

import java.util.HashMap;

public class LoginApi implements Handler.Callback {
    private final String tag = "LoginApi";
    private String platformName;
    /**
     * Built on the main Looper with this class as its callback, so results posted by the listener
     * reach handleMessage and the LoginCallback on the UI thread, whatever thread ShareSDK reports
     * from.
     */
    private android.os.Handler handler;
    private LoginCallback listener;

    public LoginApi() {
        handler = new android.os.Handler(Looper.getMainLooper(), this);
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    /**
     * 设置登录结果的回调接口
     */
    public void setLoginListener(LoginCallback listener) {
        this.listener = listener;
    }

    // 执行登录操作
    public void login() {
        // Without a platform name, nothing happens and no callback fires.
        if (this.platformName == null)
            return;

        Platform plat = ShareSDK.getPlatform(platformName);
        // When ShareSDK returns no platform for the name, the failure is reported at once, on the
        // caller's thread, with a null message.
        if (plat == null) {
            if (listener != null) {
                listener.onLoginFail(null);
            }
            return;
        }

        // 判断指定平台是否已经完成授权
        if (plat.isAuthValid()) {
            // 授权有效时先移除已有账号
            plat.removeAccount(true);
        }

        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action,
                                Throwable throwable) {
                LogUtils.d(tag, "PlatformActionListener onError");
                // Only user-info results are forwarded; errors from other actions are just
                // printed.
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg2 = action;
                    msg.obj = throwable;
                    handler.sendMessage(msg);
                }

                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                LogUtils.d(tag, "PlatformActionListener onComplete");

                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg2 = action;
                    // Success carries a two-element array, the platform name and the exported
                    // account data string, which handleMessage unpacks by index.
                    msg.obj = new Object[]{platform.getName(),
                            platform.getDb().exportData()};
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogUtils.d(tag, "PlatformActionListener onCancel");
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg2 = action;
                    msg.obj = platform;
                    handler.sendMessage(msg);
                }
            }
        });
        LogUtils.d(tag, "login api start plat.showUser(null)");
        // Starts the request whose ACTION_USER_INFOR result the listener above forwards.
        plat.showUser(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (listener != null) {
                    listener.onLoginCancel();
                }
            }
            break;
            case 2: {
                // 失败
                Throwable t = (Throwable) msg.obj;
                String errMsg = "caught error: " + t.getMessage();
                t.printStackTrace();
                if (listener != null) {
                    listener.onLoginFail(errMsg);
                }
            }
            break;
            case 3: {
                // 成功
                Object[] objs = (Object[]) msg.obj;
                String platformName = (String) objs[0];
                String platformDb = (String) objs[1];
                if (listener != null) {
                    listener.onLoginSuccess(platformName, platformDb);
                }
            }
            break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler like this one.
        return false;
    }

    public void release() {
        if (handler != null) {
            // Passing null removes every pending message, so queued results never arrive; with the
            // listener cleared, later results are ignored too.
            handler.removeCallbacksAndMessages(null);
        }
        if (listener != null) {
            listener = null;
        }
    }
}
