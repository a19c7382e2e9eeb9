/*
 * Lazily created singleton that holds an Android Context so string resources can be read from code
 * that has none; initHelper must run before getString returns real text.
 */
package com.talrira.video.sdk.android.constant;

import android.content.Context;

public class ConstantsHelper {
    private Context mContext;

    private static ConstantsHelper mInstance;

    public static String TAG = "ConstantsHelper";

    private ConstantsHelper() {

    }

    public static ConstantsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ConstantsHelper();
        }

        return mInstance;
    }

    public static Context getContext() {
        return mInstance.mContext;
    }

    /**
     * Writes into the shared instance, not necessarily this one, creating it if absent.
     */
    public void initHelper(Context mContext) {
        if (mInstance == null) {
            mInstance = new ConstantsHelper();
        }
        mInstance.mContext = mContext;
    }

    /**
     * Returns an empty string until a Context has been set.
     */
    public String getString(int stringResId) {
        String result = "";

        if (mInstance == null) {
            return result;
        }

        if (mInstance.mContext == null) {
            return result;
        }

        result = mInstance.mContext.getString(stringResId);

        return result;
    }
}
