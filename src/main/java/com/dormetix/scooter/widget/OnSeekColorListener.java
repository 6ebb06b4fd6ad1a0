/*
 * A callback that passes a picked color, as an int, to the listener.
 */
package com.dormetix.scooter.widget;

public interface OnSeekColorListener {
    void onSeekColorListener(int color);
}
