/*
 * Connects an IntelligentServiceActivity to its layout. The constructor looks up six required
 * views into the activity's fields, and puts debounced click listeners on three views that all
 * call the activity's onViewClicked. The three clickable views are also kept in fields so that
 * unbind can detach their listeners. unbind may run only once after construction, and it clears
 * both the activity fields and the held views.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class IntelligentServiceActivity_ViewBinding implements Unbinder {
    private IntelligentServiceActivity target;

    private View view2131755300;
    private View view2131755184;
    private View view2131755190;

    @UiThread
    public IntelligentServiceActivity_ViewBinding(IntelligentServiceActivity target) {
        // Uses the window's decor view as the root, so each lookup searches the whole view tree of
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntelligentServiceActivity_ViewBinding(final IntelligentServiceActivity target, View source) {
        this.target = target;

        View view;
        target.mDayTv = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mDayTv'", TextView.class);
        target.mDayUnit = Utils.findRequiredViewAsType(source, R.id.tv_day_unit, "field 'mDayUnit'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
        target.mIntelligentServiceRv = Utils.findRequiredViewAsType(source, R.id.rv_intelligent_service, "field 'mIntelligentServiceRv'", RecyclerView.class);
        target.mAgreementCb = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'mAgreementCb'", CheckBox.class);
        // This view is both stored in mSubmitBtn and made clickable, so it is looked up once
        // without a type and then cast to Button.
        view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mSubmitBtn' and method 'onViewClicked'");
        target.mSubmitBtn = Utils.castView(view, R.id.btn_recharge, "field 'mSubmitBtn'", Button.class);
        view2131755300 = view;
        // The debouncing listener passes a burst of quick taps on as a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The back image and the agreement text are not stored on the activity, because only their
        // click listeners are needed.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view2131755184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
        view2131755190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IntelligentServiceActivity target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDayTv = null;
        target.mDayUnit = null;
        target.mTimeTv = null;
        target.mIntelligentServiceRv = null;
        target.mAgreementCb = null;
        target.mSubmitBtn = null;

        // Removing each listener before dropping the reference stops the views from holding
        // listeners that capture the activity.
        view2131755300.setOnClickListener(null);
        view2131755300 = null;
        view2131755184.setOnClickListener(null);
        view2131755184 = null;
        view2131755190.setOnClickListener(null);
        view2131755190 = null;
    }
}
