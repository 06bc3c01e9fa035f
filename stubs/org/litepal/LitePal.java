/*
 * Stand-in for LitePal (not served by the registries): the members this app calls, over Android's
 * SQLite. Tables come from assets/litepal.xml (dbname, version, mapped classes).
 */
package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.Connector;

public class LitePal {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        Connector.reset();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return context;
    }
}
