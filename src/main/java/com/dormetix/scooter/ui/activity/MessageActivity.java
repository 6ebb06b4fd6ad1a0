/*
 * Shows four message fragments in a ViewPager with four radio buttons as tabs, kept in step both
 * ways: a button click moves the pager to its page, and a page change checks the matching button
 * and unchecks the rest. The position in TAB_FRAGMENT is the page index used by both paths, so the
 * array order, the cases in onViewClicked and the branches in onPageSelected must stay aligned.
 * There is no presenter, and bindPresenter returns null.
 */
package com.dormetix.scooter.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.ui.fragment.MessageActivityFragment;
import com.dormetix.scooter.ui.fragment.MessageExceptionFragment;
import com.dormetix.scooter.ui.fragment.MessageNoticeFragment;
import com.dormetix.scooter.ui.fragment.MessageOtherFragment;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.vp_message)
    ViewPager mViewPager;
    @BindView(R.id.rb_scooter)
    RadioButton rbScooter;
    @BindView(R.id.rb_notice)
    RadioButton rbNotice;
    @BindView(R.id.rb_activity)
    RadioButton rbActivity;
    @BindView(R.id.rb_other)
    RadioButton rbOther;
    /**
     * Set each time the adapter builds a fragment, so it holds the most recently created page,
     * which is not necessarily the one on screen.
     */
    private Fragment mCurrentFragment;
    private FragmentPagerAdapter adapter;
    /**
     * One instance per tab, created along with the activity; index 0 to 3 here is the page
     * position used everywhere else.
     */
    private final Fragment[] TAB_FRAGMENT = {new MessageExceptionFragment(), new MessageNoticeFragment(),
            new MessageActivityFragment(), new MessageOtherFragment()};
    /**
     * Last selected page, updated by onPageSelected; it starts at 0 so the first tab shows on
     * open.
     */
    private int index = 0;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initFragmentAdapter();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    private void initFragmentAdapter() {
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it has no fragment for that
                // position yet, so this runs once per page when that page is first needed.
                mCurrentFragment = TAB_FRAGMENT[position];
                return TAB_FRAGMENT[position];
            }

            @Override
            public int getCount() {
                // The page count follows the array length; adding a tab also needs a new branch in
                // onPageSelected and a new click case.
                return TAB_FRAGMENT.length;
            }
        };
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                Log.i(TAG, "onPageSelected: ");
                // All four buttons are set each time so exactly one stays checked after a swipe; a
                // position above 3 would leave them unchanged.
                if (position == 0) {
                    rbScooter.setChecked(true);
                    rbNotice.setChecked(false);
                    rbActivity.setChecked(false);
                    rbOther.setChecked(false);
                } else if (position == 1) {
                    rbScooter.setChecked(false);
                    rbNotice.setChecked(true);
                    rbActivity.setChecked(false);
                    rbOther.setChecked(false);
                } else if (position == 2) {
                    rbScooter.setChecked(false);
                    rbNotice.setChecked(false);
                    rbActivity.setChecked(true);
                    rbOther.setChecked(false);
                } else if (position == 3) {
                    rbScooter.setChecked(false);
                    rbNotice.setChecked(false);
                    rbActivity.setChecked(false);
                    rbOther.setChecked(true);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the stored index, which is 0 on a fresh creation.
        mViewPager.setCurrentItem(index);
    }

    @OnClick({R.id.img_back, R.id.rb_scooter, R.id.rb_notice, R.id.rb_activity, R.id.rb_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back closes the screen directly, with no fast-click check.
            case R.id.img_back:
                finish();
                break;
            case R.id.rb_scooter:
                // Each button only sets the page; the change then comes back through
                // onPageSelected, which updates the checked states.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_notice:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_activity:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rb_other:
                mViewPager.setCurrentItem(3);
                break;
        }
    }
}
