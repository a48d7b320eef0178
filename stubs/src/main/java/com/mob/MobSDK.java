// Stand-in for Mob's MobSDK (a share and sign-in service that can't be had here): init only keeps the context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
