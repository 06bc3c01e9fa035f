/*
 * Holds the process-wide list of state callbacks and the default state, and gives each page that
 * registers its content view a new LoadService. Config.register replaces the list and the default
 * on the shared instance, so it must run before pages register.
 */
package com.ralbetec.babybus.core.widget.state;

import android.view.View;

import com.ralbetec.babybus.core.widget.state.loadsir.callback.Callback;
import com.ralbetec.babybus.core.widget.state.loadsir.core.LoadService;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：页面状态（加载中、错误、空、内容）管理，状态在 Application 中注册一次</p>
 */
public class StateManager {

    private static final StateManager DEFAULT = new StateManager();

    private final List<Callback> callbacks = new ArrayList<>();
    private Class<? extends Callback> defaultCallback;

    public static StateManager getDefault() {
        return DEFAULT;
    }

    public LoadService register(View content) {
        // The live list is passed, but LoadService reads it only in its constructor to make its
        // own callback instances, so a later Config.register does not change services already
        // created.
        return new LoadService(content, callbacks, defaultCallback);
    }

    public static class Config {

        public static void register(List<Callback> callbacks, Class<? extends Callback> defaultCallback) {
            DEFAULT.callbacks.clear();
            DEFAULT.callbacks.addAll(callbacks);
            DEFAULT.defaultCallback = defaultCallback;
        }
    }
}
