// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.ui.enfloatview;

import android.app.Activity;

public class FloatingView {
    public static FloatingView get() { return null; }
    public void add() {  }
    public void listener(MagnetViewListener listener) {  }
    public void attach(Activity activity) {  }
    public void detach(Activity activity) {  }
}
