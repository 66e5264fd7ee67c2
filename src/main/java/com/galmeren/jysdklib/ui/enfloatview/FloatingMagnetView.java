/*
 * Inflates the floating-ball layout into a clickable FrameLayout and passes each tap to whichever
 * MagnetViewListener is set at that moment; while none is set, taps do nothing.
 */
package com.galmeren.jysdklib.ui.enfloatview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

/**
 * 悬浮球视图（布局 jy_sdk_float_view），点击交给 MagnetViewListener。
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Null until setMagnetViewListener is called. It is read at click time, so a listener set
     * after construction still gets later taps.
     */
    private MagnetViewListener magnetViewListener;

    public FloatingMagnetView(Context context) {
        super(context);
        inflate(context, ResourcesUtil.getLayoutId(context, "jy_sdk_float_view"), this);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (magnetViewListener != null) {
                    magnetViewListener.onClick(FloatingMagnetView.this);
                }
            }
        });
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }
}
