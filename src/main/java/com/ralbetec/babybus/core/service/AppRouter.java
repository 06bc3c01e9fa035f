/*
 * Maps route paths to page class names, which init fills in, and resolves a path through a
 * Postcard. An Activity class is started from the application context with the collected extras.
 * Any other class is instantiated and, if it is a Fragment, gets the extras as its arguments. init
 * must run before navigation, since it sets both the route table and the application used to start
 * activities.
 */
package com.ralbetec.babybus.core.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralbetec.babybus.core.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：页面路由：路径对应页面类；Activity 带参数打开，Fragment 返回新实例</p>
 */
public class AppRouter {

    private static final AppRouter INSTANCE = new AppRouter();

    /**
     * Maps each path to a fully qualified class name; the class is loaded by name at navigation
     * time.
     */
    private final Map<String, String> routes = new HashMap<>();
    private Application application;

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.application = application;
        String android = "com.ralbetec.babybus.android.";
        INSTANCE.routes.put("/homepage/main", android + "recommend.fragment.HomePageFragment");
        INSTANCE.routes.put("/downloadmanager/main", android + "downloadmanager.DownloadFragment");
        INSTANCE.routes.put("/videoplay/main", android + "videoplay.VideoPlayActivity");
        INSTANCE.routes.put("/videorecord/main", android + "videorecord.VideoRecordActivity");
        INSTANCE.routes.put("/search/main", android + "search.SearchActivity");
        INSTANCE.routes.put("/setting/main", android + "setting.SettingActivity");
        INSTANCE.routes.put("/setting/sleep", android + "setting.SleepActivity");
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Inner class, so it reads the route table and application of its AppRouter.
     */
    public class Postcard {

        private final String path;
        private final Bundle extras = new Bundle();

        Postcard(String path) {
            this.path = path;
        }

        public Postcard with(Bundle bundle) {
            if (bundle != null) {
                // putAll merges, so a later call to with overwrites keys of the same name.
                extras.putAll(bundle);
            }
            return this;
        }

        /**
         * @return 路径是 Fragment 时返回新实例（带参数）；是 Activity 时打开它并返回 null；页面不在本版本中时返回空白页
         */
        public Object navigation() {
            Class<?> page;
            try {
                // An unknown path gives a null name, and Class.forName then throws, which ends in
                // the same fallback as a class that cannot be loaded.
                page = Class.forName(routes.get(path));
            } catch (Exception e) {
                // a page that is not in this build yet shows as an empty page
                LogUtil.e("AppRouter", "no page for " + path);
                return new Fragment();
            }
            if (Activity.class.isAssignableFrom(page)) {
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                application.startActivity(new Intent(application, page).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return null;
            }
            try {
                Object fragment = page.newInstance();
                if (fragment instanceof Fragment) {
                    ((Fragment) fragment).setArguments(extras);
                }
                return fragment;
            } catch (Exception e) {
                throw new IllegalStateException("can not create " + page, e);
            }
        }
    }
}
