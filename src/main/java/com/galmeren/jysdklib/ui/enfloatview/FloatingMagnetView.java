// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.ui.enfloatview;

import android.content.Context;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    public FloatingMagnetView(Context context) { super(context); }
}
