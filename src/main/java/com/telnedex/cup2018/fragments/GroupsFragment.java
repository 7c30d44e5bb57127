/*
 * Shows the groups as tabs over a pager, with one ScheduleGroupFragment page per group.
 * onCreateView binds the tab strip and pager, links them in both directions, and then posts a
 * single load. The group list comes from ModelManager.getGroups through ParserUtility.parserGroups
 * into arrGroup. initTab and initPager both walk arrGroup in the same order, so tab i and page i
 * describe the same group. Offline, only a toast appears.
 */
package com.telnedex.cup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.activity.MainActivity;
import com.telnedex.cup2018.adapters.PagerAdapter;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;
import com.telnedex.cup2018.modelmanager.ParserUtility;
import com.telnedex.cup2018.object.Group;
import com.telnedex.cup2018.utility.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One tab per group, each showing that group's matches. The tabs and pager are built only after
 * the group list has arrived, so until then the screen is empty.
 */
public class GroupsFragment extends Fragment {

    private TabLayout tabLayout;
    ViewPager pagerGroups;
    private PagerAdapter pagerAdapter;

    /**
     * Holds the parsed groups. It is cleared before each fill, so it mirrors only the latest
     * answer.
     */
    ArrayList<Group> arrGroup = new ArrayList<>();
    Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        View v = inflater.inflate(R.layout.frm_groups, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[1]);
        initUI(v);
        // Must run after initUI, since it uses the tabLayout and pagerGroups that initUI looks up.
        initControl();
        initData();
        return v;
    }

    private void initUI(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout_groups);
        pagerGroups = (ViewPager) v.findViewById(R.id.pager_groups);
    }

    private void initData() {
        // Posted so the first load runs after onCreateView has returned the view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    private void initControl() {
        //Listen when swipe page
        pagerGroups.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps move the pager. Together with the page listener above, this keeps the strip and
        // the pager on the same index whichever one the user moves.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerGroups.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Runs once per view: the tabs are added, not replaced.
     */
    final void refreshData() {
        // Without a network no request is sent and the screen stays empty.
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            ModelManager.getGroups(mContext, false, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    // Parsing happens inside the callback, so a JSONException leaves through
                    // managerSuccess's throws clause before any tab is added.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    arrGroup.clear();
                    // When the answer has no "data" array the parser yields an empty list, and
                    // then no tabs or pages are made.
                    arrGroup.addAll(ParserUtility.parserGroups(jsonObject));
                    initTab();
                    initPager();
                }

                @Override
                public void managerError(VolleyError error) {
                    error.printStackTrace();
                }
            });
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The tab order must match the fragment order in initPager: both follow arrGroup.
     */
    final void initTab() {
        for (int i = 0; i < arrGroup.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(arrGroup.get(i).getName()));
        }
    }

    final void initPager() {
        List<Fragment> fragmentList = new Vector<Fragment>();
        for (int i = 0; i < arrGroup.size(); i++) {
            ScheduleGroupFragment fragment = new ScheduleGroupFragment();
            Bundle bundle = new Bundle();
            // Each page gets its Group through its arguments under the key "group", which
            // putSerializable can store only because Group is Serializable.
            bundle.putSerializable("group", arrGroup.get(i));
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // The child fragment manager ties the pages to this fragment, so they go away with it when
        // the drawer swaps the screen.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragmentList);
        pagerGroups.setAdapter(pagerAdapter);
    }
}
