/*
 * Shows the matches of one group, taken from the fragment arguments under "group", in a
 * pull-to-refresh list. Each refresh asks ModelManager for that group's matches. It parses the
 * response into arrMatch, which the MatchAdapter displays, then updates the spinner and the
 * no-data label. Tapping a row opens MatchDetailActivity with the match id.
 */
package com.telnedex.cup2018.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.activity.MatchDetailActivity;
import com.telnedex.cup2018.adapters.MatchAdapter;
import com.telnedex.cup2018.interfaces.UpdateDatabaseListener;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;
import com.telnedex.cup2018.modelmanager.ParserUtility;
import com.telnedex.cup2018.object.Group;
import com.telnedex.cup2018.object.Match;
import com.telnedex.cup2018.utility.AdmobUtility;
import com.telnedex.cup2018.utility.NetworkUtil;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Registers itself on the adapter for row taps and database-change callbacks, like the
 * all-schedule fragment.
 */
public class ScheduleGroupFragment extends Fragment implements MatchAdapter.RecycleViewClickListener, UpdateDatabaseListener {

    //region widget
    SwipeRefreshLayout srlScheduleGroup;
    private RecyclerView rcvScheduleGroup;
    private TextViewRobotoRegular txtNoData;
    MatchAdapter matchesAdapter;
    //endregion

    //region variable
    ArrayList<Match> arrMatch = new ArrayList<>();
    private Group group;
    //endregion

    private View v;
    Context mContext;


    public ScheduleGroupFragment() {
    }

    /**
     * The stored context is replaced by getContext() in onCreateView before any use.
     */
    public ScheduleGroupFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before initUI, because the adapter and the network check read mContext.
        mContext = getContext();
        v = inflater.inflate(R.layout.frm_schedule_group, container, false);
        initUI(v);
        initControl();
        initData();
        return v;
    }

    private void initUI(View mView) {

        // Lấy đối tượng group
        if (getArguments() != null)
            group = (Group) getArguments().getSerializable("group");

        srlScheduleGroup = (SwipeRefreshLayout) mView.findViewById(R.id.srlScheduleGroup);
        rcvScheduleGroup = (RecyclerView) mView.findViewById(R.id.rcvScheduleGroup);
        txtNoData = (TextViewRobotoRegular) mView.findViewById(R.id.txtNotDataScheduleGroup);
        // A new list on each view creation pairs it with the new adapter built on the next line.
        arrMatch = new ArrayList<>();
        matchesAdapter = new MatchAdapter(mContext, arrMatch);
        matchesAdapter.setUpdateDatabaseListener(this);
        matchesAdapter.setItemClickListener(this);
        rcvScheduleGroup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rcvScheduleGroup.setAdapter(matchesAdapter);
        checkNoData();
        LinearLayout layout = (LinearLayout) mView.findViewById(R.id.layout_adView);
        AdmobUtility.initBannerAdsOnActivity(getActivity(), layout);
    }

    private void initData() {
        // Unlike the schedule fragment, the first load is posted too, so it runs after
        // onCreateView returns rather than during it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    private void initControl() {
        srlScheduleGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                });
            }
        });
    }

    final void refreshData() {
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            srlScheduleGroup.setRefreshing(true);
            // The request is keyed by the id of the group read from the arguments in initUI.
            ModelManager.getMatchesByGroup(group.getId(), mContext, false, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    JSONObject data = new JSONObject(response.toString());
                    // Replacing contents in place keeps the adapter's list reference valid before
                    // notifying it.
                    arrMatch.clear();
                    arrMatch.addAll(ParserUtility.parserMatches(data, mContext));
                    matchesAdapter.notifyDataSetChanged();
                    srlScheduleGroup.setRefreshing(false);
                    checkNoData();
                }

                @Override
                public void managerError(VolleyError error) {
                    error.printStackTrace();
                    srlScheduleGroup.setRefreshing(false);
                    // The label is re-evaluated on failure too, so an empty list still shows
                    // no-data.
                    checkNoData();
                }
            });
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (srlScheduleGroup.isRefreshing())
                srlScheduleGroup.setRefreshing(false);
            // Without a network the list keeps its old contents, and the label reflects whatever
            // is there.
            checkNoData();
        }
    }

    final void checkNoData() {
        if (arrMatch.size() == 0)
            txtNoData.setVisibility(View.VISIBLE);
        else
            txtNoData.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeDatabaseListener() {
        // Redraws the rows from the current list without requesting again.
        matchesAdapter.notifyDataSetChanged();
    }

    //region RecyclerView ItemListener

    @Override
    public void recyclerViewListClicked(View v, int position) {
        Intent intent = new Intent(mContext, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        // The clicked position indexes arrMatch, which the adapter displays. The id travels in a
        // bundle under the "data" extra.
        bundle.putString("match_id", arrMatch.get(position).getId());
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a spinner that is still running when the fragment is destroyed.
        if (srlScheduleGroup.isRefreshing())
            srlScheduleGroup.setRefreshing(false);
    }
}
