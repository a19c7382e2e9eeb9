// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import android.content.Context;
import android.content.SharedPreferences;

/** A SharedPreferences file; subclasses migrate old values in initPreferenceChanges. */
public abstract class BasePreferences {
    private final SharedPreferences mPreferences;

    public BasePreferences(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        initPreferenceChanges();
    }

    protected abstract void initPreferenceChanges();

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public boolean updateValue(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public boolean updateValue(String key, int value) {
        return mPreferences.edit().putInt(key, value).commit();
    }
}
