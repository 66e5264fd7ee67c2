/*
 * Callbacks for the floating ball; FloatingMagnetView calls onClick on each tap.
 */
package com.galmeren.jysdklib.ui.enfloatview;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);
    void onClick(FloatingMagnetView magnetView);
}
