package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (com.mob.MobSDK), the start-up of Mob's ShareSDK, which no registry serves.
 * It only keeps the application context for the share and sign-in stand-ins.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
