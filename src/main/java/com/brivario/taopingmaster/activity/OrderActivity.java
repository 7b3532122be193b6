/*
 * Shows orders in five tabs, each an OrderFragment, under a sliding tab strip bound to a view
 * pager. initViewPager first builds the fragments, then gives the pager its adapter, and links the
 * tab strip last, after the pager has its adapter. Each fragment receives its tab's state string
 * as the "state" argument, except the final tab, which gets none.
 */
package com.brivario.taopingmaster.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.gardetro.mylibrary.adapter.TabFragmentPagerAdapter;
import com.gardetro.mylibrary.views.viewpager.ViewPagerFixed;
import com.flyco.tablayout.SlidingTabLayout;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.fragment.OrderFragment;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity {

    @BindView(R.id.vp_order)
    ViewPagerFixed viewPager;

    @BindView(R.id.stl_order)
    SlidingTabLayout tabLayout;


    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * titles and tabStates are matched by index, so both arrays need the same length; the loop
     * runs over titles.
     */
    private String titles[] = {"审核中", "待播放", "播放中", "已完成", "全部"};
    /**
     * The null last entry means that tab's fragment is created with no arguments rather than with
     * a state.
     */
    private String tabStates[] = {"0","4","1","2",  null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initViewPager();
    }

    private void initFragments() {
        for(int i = 0; i < titles.length; i++) {
            OrderFragment fragment = new OrderFragment();
            String state = tabStates[i];
            if(state != null) {
                Bundle bundle = new Bundle();
                bundle.putString("state", state);
                fragment.setArguments(bundle);
            }
            fragments.add(fragment);
        }
    }

    private void initViewPager() {
        initFragments();
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // With five pages, a limit of 4 keeps every fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(viewPager);
    }

}
