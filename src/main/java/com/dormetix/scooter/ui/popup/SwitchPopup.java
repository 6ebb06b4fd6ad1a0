/*
 * Shows a popup listing the user's scooters from the given list, plus an add button. Picking an
 * item or tapping add dismisses the popup and then reports the choice through
 * OnDialogClickListener. While it exists, the host activity's window is dimmed, and its dismiss
 * listener restores full opacity.
 */
package com.dormetix.scooter.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.PopupAdapter;
import com.dormetix.scooter.bean.ScooterBean;

import java.util.List;

public class SwitchPopup extends PopupWindow implements PopupAdapter.OnItemClickListener, View.OnClickListener {
    private OnDialogClickListener mListener;


    /**
     * The listener is called without a null check, so passing null makes any tap throw.
     */
    public SwitchPopup(final Activity context, List<ScooterBean> list, final OnDialogClickListener listener) {

        View view = LayoutInflater.from(context).inflate(R.layout.popup_scooter_list, null);
        this.mListener = listener;

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_garage);
        ImageView mAddImg = (ImageView) view.findViewById(R.id.img_add);

        mAddImg.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        PopupAdapter mAdapter = new PopupAdapter(list, context);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        // Being focusable and outside-touchable means a tap outside the popup dismisses it, and
        // the dismiss listener below still undoes the dimming.
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A background drawable must be set for outside touches to dismiss the popup on older
        // Android versions; this one is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The dimming is applied at construction rather than at show, so building the popup
        // without showing it leaves the activity dimmed.
        lp.alpha = 0.3f;
        context.getWindow().setAttributes(lp);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the window is back to full opacity before the add handler
        // runs.
        dismiss();
        mListener.OnAddClick();
    }

    /**
     * 回调接口
     */
    public interface OnDialogClickListener {

        void OnItemClick(int position);

        void OnAddClick();
    }

    @Override
    public void onItemClickListener(int pos) {
        dismiss();
        mListener.OnItemClick(pos);
    }
}
