/*
 * Lets the user pick one entry from a caller-given list of strings on a scrolling wheel, then
 * reports the chosen index through the listener. The constructor configures the wheel in this
 * order: adapter, skin, data, then a text style.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class WheelDialog extends Dialog {
    private Context mContext;
    private OnDialogClickListener mListener;

    public WheelDialog(@NonNull Context context, List<String> data, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.wheelview_normal,null);
        setContentView(view);
        ButterKnife.bind(this);
        mIdentifyWheel.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
        mIdentifyWheel.setSkin(WheelView.Skin.None); // 无皮肤样式
        mIdentifyWheel.setWheelData(data);  // 数据集合
        // The selected row is drawn larger than the others (20 against 14) and in a darker colour,
        // with a light border colour. setStyle applies this after the data is in place.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#999999");
        style.selectedTextSize = 20;
        style.textSize = 14;
        style.holoBorderColor = Color.parseColor("#E2E2E2");
        mIdentifyWheel.setStyle(style);
    }


    @BindView(R.id.identifyWheel) WheelView mIdentifyWheel;
    @BindView(R.id.confirmBtn) Button mConfirmBtn;

    /**
     * The index passed back is the wheel's current position in the data list, so the caller maps
     * it onto the same list it passed in. For example, with ["A","B","C"] and "B" selected, 1 is
     * reported. The dialog closes only when a listener is set.
     */
    @OnClick(R.id.confirmBtn)
    public void onViewClicked() {
        if(mListener != null){
            mListener.OnOkTvClick(mIdentifyWheel.getCurrentPosition());
            dismiss();
        }
    }

    public interface OnDialogClickListener{
        void OnOkTvClick(int position);
    }
}
