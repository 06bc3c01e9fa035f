/*
 * Stand-in for LitePal (not served by the registries): the members this app calls, over Android's
 * SQLite. Tables come from assets/litepal.xml (dbname, version, mapped classes).
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return context;
    }
}
