/*
 * Binds ReportActivity's views from a root view into the activity's fields and routes clicks on
 * six views to the activity's onViewClicked. The constructor looks up each required view and
 * attaches a click-debouncing listener, keeping each clicked view in a field of its own. unbind
 * reverses that work and may run only once, because it clears target and a second call then
 * throws. Fields are written on the target directly, so those fields must be reachable from this
 * package.
 */
package com.dormetix.scooter.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetix.scooter.R;

public class ReportActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; unbind uses null here to tell that it has already run.
     */
    private ReportActivity target;

    /**
     * Each clickable view is kept so that unbind can detach its listener; the field names are used
     * as they stand.
     */
    private View view2131755184;
    private View view2131755381;
    private View view2131755385;
    private View view2131755389;
    private View view2131755393;
    private View view2131755397;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target) {
        // Searches from the window's decor view, so every id below must be inside the activity's
        // inflated content by the time this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has the wrong type; the quoted text only names
        // the field in that error message.
        target.mDynamicTv = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'mDynamicTv'", TextView.class);
        target.mDynamicResultImg = Utils.findRequiredViewAsType(source, R.id.img_dynamic_result, "field 'mDynamicResultImg'", ImageView.class);
        target.mDynamicRv = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'mDynamicRv'", RecyclerView.class);
        target.mPowerSupplyTv = Utils.findRequiredViewAsType(source, R.id.tv_power_supply, "field 'mPowerSupplyTv'", TextView.class);
        target.mPowerSupplyResultImg = Utils.findRequiredViewAsType(source, R.id.img_power_supply_result, "field 'mPowerSupplyResultImg'", ImageView.class);
        target.mPowerSupplyRv = Utils.findRequiredViewAsType(source, R.id.rv_power_supply, "field 'mPowerSupplyRv'", RecyclerView.class);
        target.mLightTv = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'mLightTv'", TextView.class);
        target.mLightResultImg = Utils.findRequiredViewAsType(source, R.id.img_light_result, "field 'mLightResultImg'", ImageView.class);
        target.mLightRv = Utils.findRequiredViewAsType(source, R.id.rv_light, "field 'mLightRv'", RecyclerView.class);
        target.mTheftTv = Utils.findRequiredViewAsType(source, R.id.tv_theft, "field 'mTheftTv'", TextView.class);
        target.mTheftResultImg = Utils.findRequiredViewAsType(source, R.id.img_theft_result, "field 'mTheftResultImg'", ImageView.class);
        target.mTheftRv = Utils.findRequiredViewAsType(source, R.id.rv_theft, "field 'mTheftRv'", RecyclerView.class);
        target.mCommunicationTv = Utils.findRequiredViewAsType(source, R.id.tv_communication, "field 'mCommunicationTv'", TextView.class);
        target.mCommunicationResultImg = Utils.findRequiredViewAsType(source, R.id.img_communication_result, "field 'mCommunicationResultImg'", ImageView.class);
        target.mCommunicationRv = Utils.findRequiredViewAsType(source, R.id.rv_communication, "field 'mCommunicationRv'", RecyclerView.class);
        // The back arrow and the five section layouts all call the same onViewClicked, which must
        // tell them apart by the id of the view it receives.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view2131755184 = view;
        // DebouncingOnClickListener turns onClick into doClick and drops repeat clicks that arrive
        // in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the view that was clicked, so the activity can switch on its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_dynamic, "method 'onViewClicked'");
        view2131755381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_power, "method 'onViewClicked'");
        view2131755385 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_light, "method 'onViewClicked'");
        view2131755389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_theft, "method 'onViewClicked'");
        view2131755393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_communication, "method 'onViewClicked'");
        view2131755397 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind on the same binding ends here, so callers must pair one unbind with each
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the guard above trips even if a later step in this method throws.
        this.target = null;

        // Nulling the bound fields lets the activity stop referencing views from its content.
        target.mDynamicTv = null;
        target.mDynamicResultImg = null;
        target.mDynamicRv = null;
        target.mPowerSupplyTv = null;
        target.mPowerSupplyResultImg = null;
        target.mPowerSupplyRv = null;
        target.mLightTv = null;
        target.mLightResultImg = null;
        target.mLightRv = null;
        target.mTheftTv = null;
        target.mTheftResultImg = null;
        target.mTheftRv = null;
        target.mCommunicationTv = null;
        target.mCommunicationResultImg = null;
        target.mCommunicationRv = null;

        // Each anonymous listener captures target, so removing it and dropping the view field lets
        // the activity be freed.
        view2131755184.setOnClickListener(null);
        view2131755184 = null;
        view2131755381.setOnClickListener(null);
        view2131755381 = null;
        view2131755385.setOnClickListener(null);
        view2131755385 = null;
        view2131755389.setOnClickListener(null);
        view2131755389 = null;
        view2131755393.setOnClickListener(null);
        view2131755393 = null;
        view2131755397.setOnClickListener(null);
        view2131755397 = null;
    }
}
