/*
 * A subclass of makeramen's RoundedImageView with only the inflation constructor, so layouts can
 * name this class; rounding comes from the library's attributes.
 */
package com.dormetix.scooter.widget.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角/圆形头像：交给 makeramen 的 RoundedImageView（riv_oval、riv_corner_radius 等属性在布局里设置）
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
