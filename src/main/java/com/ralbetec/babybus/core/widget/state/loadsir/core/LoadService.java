/*
 * Wraps a page's content view in a FrameLayout placed where the content was, then controls which
 * child of that frame is visible. The constructor makes a new instance of each registered callback
 * class by reflection, so each service has its own state views. showCallback adds a state view to
 * the frame the first time it is shown, runs its setup hook then, and shows only that view, or
 * only the content when the state has no view. setCallBack swaps in a callback made by the caller,
 * together with its setup hook, for one class.
 */
package com.ralbetec.babybus.core.widget.state.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.babybus.core.widget.state.loadsir.callback.Callback;
import com.ralbetec.babybus.core.widget.state.loadsir.callback.DefaultCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：包住一个页面，在它的内容和各状态视图之间切换</p>
 */
public class LoadService {

    private final FrameLayout loadLayout;
    private final View content;
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();
    private final Map<Class<? extends Callback>, LoadCallback> setups = new LinkedHashMap<>();
    /**
     * Class of the state last requested, recorded even when no callback is registered for it.
     */
    private Class<? extends Callback> current;

    public LoadService(View content, List<Callback> registered, Class<? extends Callback> defaultCallback) {
        this.content = content;
        Context context = content.getContext();
        loadLayout = new FrameLayout(context);
        // The frame takes the content's index and layout params in the parent, so the page layout
        // keeps its place. Content with no parent is simply moved into the frame, and the caller
        // must attach getLoadLayout itself.
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (Callback callback : registered) {
            try {
                // Each callback class needs a no-argument constructor that newInstance can reach;
                // any failure becomes an IllegalStateException. Two registered instances of the
                // same class leave one entry.
                callbacks.put(callback.getClass(), callback.getClass().newInstance());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Showing the default state here sets current and hides every child except the content or
        // that state's view.
        showCallback(defaultCallback != null ? defaultCallback : DefaultCallback.class);
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    /** Puts this callback in place of the registered one of its class, set up by setup when shown. */
    public LoadService setCallBack(Callback callback, LoadCallback setup) {
        // The replaced callback's view, if it has one, is taken out of the frame so it cannot stay
        // visible behind the new one. The new setup hook runs when the new view is first shown.
        Callback old = callbacks.put(callback.getClass(), callback);
        if (old != null && old.getRootView(loadLayout.getContext()) != null) {
            loadLayout.removeView(old.getRootView(loadLayout.getContext()));
        }
        setups.put(callback.getClass(), setup);
        return this;
    }

    public void showSuccess() {
        showCallback(DefaultCallback.class);
    }

    public void showCallback(Class<? extends Callback> type) {
        current = type;
        Callback callback = callbacks.get(type);
        View stateView = callback == null ? null : callback.getRootView(loadLayout.getContext());
        // A view that already has a parent was added on an earlier show, so setup runs only once
        // per view; showing an error state twice runs its setup once.
        if (stateView != null && stateView.getParent() == null) {
            loadLayout.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LoadCallback setup = setups.get(type);
            if (setup != null) setup.setupView(loadLayout.getContext(), stateView);
        }
        for (int i = 0; i < loadLayout.getChildCount(); i++) {
            View child = loadLayout.getChildAt(i);
            // && binds tighter than ||, so the content is visible only when the state has no view;
            // otherwise only the state view is. An unregistered type also has no view, so it shows
            // the content.
            child.setVisibility(child == stateView || stateView == null && child == content ? View.VISIBLE : View.GONE);
        }
    }
}
