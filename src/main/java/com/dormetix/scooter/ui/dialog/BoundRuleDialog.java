/*
 * Information dialog that shows the dialog_bound_rule layout with the theme the caller passes and
 * closes when its OK button is tapped. It takes no listener and reports nothing back.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;

public class BoundRuleDialog extends Dialog {
    @BindView(R.id.btn_ok)
    Button btnOk;
    private Context mContext;

    /**
     * The layout is inflated without a parent and bound to the inflated view, so btnOk and the
     * click binding are ready before show() is called.
     */
    public BoundRuleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bound_rule, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
