/*
 * Switches one screen between an outlets list fragment and an outlets map fragment inside
 * R.id.container. Both fragments live in TAB_FRAGMENT, and showFragment hides the current one and
 * adds or shows the next, so at most one is visible and each is added once. The switch label
 * always takes the title at the same index as the fragment on screen, and a tap on it flips
 * between index 0 and 1.
 */
package com.dormetix.scooter.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.ui.fragment.OutletsListFragment;
import com.dormetix.scooter.ui.fragment.OutletsMapFragment;
import com.dormetix.scooter.util.BtnClickUtil;

public class OutletsActivity extends BaseActivity {

    /**
     * Indexed in step with TAB_FRAGMENT: index 0 is set while the list is shown, index 1 while the
     * map is shown.
     */
    private final int[] TAB_TITLES = {R.string.show_map, R.string.shoe_list};

    @BindView(R.id.tv_switch)
    TextView mSwitchTv;

    /**
     * Built once per activity instance; the same two objects are reused on every switch, which the
     * identity checks in onViewClicked rely on.
     */
    private final Fragment[] TAB_FRAGMENT = new Fragment[] {
            new OutletsListFragment(), new OutletsMapFragment()
    };

    /**
     * Starts as a placeholder that is neither tab, so the first showFragment call never takes the
     * no-op path.
     */
    private Fragment mCurrentFragment = new Fragment();

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_outlets);
        ButterKnife.bind(this);

        // On recreation the saved state is handed to restoreTabs before the list tab is shown
        // again.
        if (savedInstanceState != null) {
            restoreTabs(TAB_FRAGMENT);
        }

        // Every start, including a restored one, opens on the list fragment.
        showFragment(TAB_FRAGMENT[0]);
        mSwitchTv.setText(TAB_TITLES[0]);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {

    }

    private void showFragment(Fragment fragment) {
        // Compared by identity, so showing the fragment already on screen opens no transaction.
        if (mCurrentFragment != fragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(mCurrentFragment);
            mCurrentFragment = fragment;
            // Each fragment is added under its class name as tag the first time, and later only
            // shown, so switching back keeps the existing fragment instance.
            if(!fragment.isAdded()) {
                ft.add(R.id.container, fragment, fragment.getClass().getName()).show(fragment).commit();
            } else {
                ft.show(fragment).commit();
            }
        }
    }
    @OnClick({R.id.img_back, R.id.tv_switch})
    public void onViewClicked(View view) {
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_switch:
                    // If mCurrentFragment is neither tab, neither branch matches and the tap does
                    // nothing.
                    if (mCurrentFragment == TAB_FRAGMENT[0]) {
                        showFragment(TAB_FRAGMENT[1]);
                        mSwitchTv.setText(TAB_TITLES[1]);
                    } else if (mCurrentFragment == TAB_FRAGMENT[1]){
                        showFragment(TAB_FRAGMENT[0]);
                        mSwitchTv.setText(TAB_TITLES[0]);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
