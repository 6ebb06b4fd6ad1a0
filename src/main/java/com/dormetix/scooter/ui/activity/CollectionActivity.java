/*
 * Favourites screen with two tabs, outlets and news, shown in a ViewPager whose adapter serves the
 * two fragments created once in TAB_FRAGMENT. Radio buttons and pager are kept in step both ways:
 * a radio click moves the pager, and a page change checks the matching radio button. No presenter
 * is used, so bindPresenter returns null.
 */
package com.dormetix.scooter.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.ui.fragment.CollectionNewsFragment;
import com.dormetix.scooter.ui.fragment.CollectionOutletsFragment;

/**
 * 收藏
 */

public class CollectionActivity extends BaseActivity {


    @BindView(R.id.rb_outlets)
    RadioButton mOutletsRb;
    @BindView(R.id.rb_news)
    RadioButton mNewsRb;
    @BindView(R.id.vp_message)
    ViewPager mViewPager;

    private FragmentPagerAdapter adapter;
    /**
     * The fragments are built with the activity and reused for its lifetime. Position 0 is outlets
     * and 1 is news, which matches both the radio click cases and onPageSelected.
     */
    private final Fragment[] TAB_FRAGMENT = new Fragment[]{
            new CollectionOutletsFragment(), new CollectionNewsFragment()
    };
    // 用于表示哪一页的索引
    private int index=0;
    /**
     * Set in getItem to the fragment last handed to the adapter.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);

        initFragmentAdapter();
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

    @OnClick({R.id.img_back, R.id.rb_outlets, R.id.rb_news})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rb_outlets:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_news:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 初始化ViewPager及其适配器
     */
    private void initFragmentAdapter() {
        adapter = new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when its FragmentManager holds no
                // fragment for that position yet. Later visits to a page reuse the attached
                // fragment without calling this.
                mCurrentFragment = TAB_FRAGMENT[position];
                return TAB_FRAGMENT[position];
            }

            @Override
            public int getCount() {
                return TAB_FRAGMENT.length;
            }
        };
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset,  int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        index = position;
                        Log.i(TAG, "onPageSelected: ");
                        // Checking one radio and unchecking the other keeps the pair consistent
                        // when the page changes by swipe rather than by click.
                        if (position == 0) {
                            mOutletsRb.setChecked(true);
                            mNewsRb.setChecked(false);
                        } else if (position == 1) {
                            mOutletsRb.setChecked(false);
                            mNewsRb.setChecked(true);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        // index is still 0 at this point, so the screen opens on the outlets tab.
        mViewPager.setCurrentItem(index);
    }
}
