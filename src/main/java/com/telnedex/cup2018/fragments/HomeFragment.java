package com.telnedex.cup2018.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.activity.MainActivity;
import com.telnedex.cup2018.adapters.PagerAdapter;

import java.util.List;
import java.util.Vector;

/**
 * The start screen: recent matches and next matches in two tabs. Each tab's fragment loads its
 * own list.
 */
public class HomeFragment extends Fragment {

    private TabLayout tabLayout;
    ViewPager pagerHome;
    private PagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frm_home, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[0]);
        initUI(v);
        initData();
        initControl();
        return v;
    }

    private void initUI(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout_home);
        pagerHome = (ViewPager) v.findViewById(R.id.pager_home);
    }

    /**
     * The tab order must match the fragment order: recent 0, next 1.
     */
    private void initData() {
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_recent)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_next)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        List<Fragment> fragmentList = new Vector<Fragment>();
        fragmentList.add(new RecentMatchesFragment());
        fragmentList.add(new NextMatchesFragment());
        // The pages are children of this fragment, so they go away with it when the drawer swaps
        // the screen.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragmentList);
        pagerHome.setAdapter(pagerAdapter);
    }

    private void initControl() {
        //Listen when swipe page
        pagerHome.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Together with the page listener above, this keeps the tab strip and the pager in sync in
        // both directions.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerHome.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
