/*
 * Keeps one lazily created floating ball and moves it between activities. add only raises a flag,
 * and attach does nothing until that flag is set. On the first attach, attach builds the view from
 * the application context and hands it the stored listener. It then reparents the view into the
 * activity's content frame, vertically centred at the start edge. detach removes the view only
 * while it sits in that activity's content frame. The listener is kept in a field, so a view built
 * after listener() was called still receives it.
 */
package com.galmeren.jysdklib.ui.enfloatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮球：add 之后 attach 把它加到界面的内容视图左侧，detach 移除。
 */
public class FloatingView {
    /**
     * volatile, so the double-checked lock in get publishes a fully built instance to other
     * threads.
     */
    private static volatile FloatingView floatingView;
    private FloatingMagnetView magnetView;
    private MagnetViewListener listener;
    private boolean added;

    public static FloatingView get() {
        if (floatingView == null) {
            synchronized (FloatingView.class) {
                if (floatingView == null) {
                    floatingView = new FloatingView();
                }
            }
        }
        return floatingView;
    }

    public void add() {
        added = true;
    }

    public void listener(MagnetViewListener listener) {
        this.listener = listener;
        if (magnetView != null) magnetView.setMagnetViewListener(listener);
    }

    public void attach(Activity activity) {
        if (!added || activity == null) return;
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (magnetView == null) {
            magnetView = new FloatingMagnetView(activity.getApplicationContext());
            magnetView.setMagnetViewListener(listener);
        }
        // Already in this activity: re-adding would throw, since a view can have only one parent.
        if (magnetView.getParent() == content) return;
        if (magnetView.getParent() != null) ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        content.addView(magnetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void detach(Activity activity) {
        if (magnetView == null || activity == null) return;
        if (magnetView.getParent() == activity.findViewById(android.R.id.content)) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
    }
}
