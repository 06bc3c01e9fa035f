/*
 * Content state: its id of 0 gives no view, so LoadService shows the wrapped content instead.
 */
package com.ralbetec.babybus.core.widget.state.loadsir.callback;

/**
 * <p>描述：默认状态，显示页面本身的内容</p>
 */
public class DefaultCallback extends Callback {

    @Override
    protected int onCreateView() {
        return 0;
    }
}
