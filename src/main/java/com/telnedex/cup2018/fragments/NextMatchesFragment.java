/*
 * Shows upcoming matches in a swipe-to-refresh list with a banner ad, and opens a match detail
 * screen when a row is tapped. onCreateView wires the adapter and the refresh listener, then posts
 * a first load. That load and every swipe both go through refreshData. refreshData fetches the
 * "next" dashboard through ModelManager, parses it with ParserUtility into arrMatch, and then
 * updates the adapter and the empty-state text. arrMatch is shared by the adapter, the click
 * handler and checkNoData.
 */
package com.telnedex.cup2018.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.telnedex.cup2018.object.Match;
import com.telnedex.cup2018.utility.AdmobUtility;
import com.telnedex.cup2018.utility.NetworkUtil;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class NextMatchesFragment extends Fragment implements MatchAdapter.RecycleViewClickListener, UpdateDatabaseListener {
    Context mContext;
    /**
     * Created once per fragment instance and never reassigned, so the object handed to
     * MatchAdapter stays the one being refilled, and it can still hold earlier rows when the view
     * is rebuilt.
     */
    ArrayList<Match> arrMatch = new ArrayList<>();
    MatchAdapter matchAdapter;
    SwipeRefreshLayout srlNextMatches;
    TextViewRobotoRegular txtNoData;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.frm_next_matches, container, false);
        // initUI must run before initControl, because initControl uses srlNextMatches, which
        // initUI looks up.
        initUI(view);
        initControl();
        initData();
        return view;
    }

    private void initUI(View view) {
        RecyclerView rcvMatch = (RecyclerView) view.findViewById(R.id.rcvNextMatches);
        srlNextMatches = (SwipeRefreshLayout) view.findViewById(R.id.srlNextMatches);
        txtNoData = (TextViewRobotoRegular) view.findViewById(R.id.txtNoData);

        matchAdapter = new MatchAdapter(mContext,arrMatch);
        matchAdapter.setItemClickListener(this);
        matchAdapter.setUpdateDatabaseListener(this);
        rcvMatch.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rcvMatch.setAdapter(matchAdapter);
        // Sets the empty-state text from whatever arrMatch holds now, before any load has
        // finished.
        checkNoData();

        LinearLayout layoutAd = view.findViewById(R.id.layout_adView);
        AdmobUtility.initBannerAdsOnActivity(getActivity(),layoutAd);
    }

    @Override
    public void changeDatabaseListener() {
        matchAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Posting defers the first load to a later turn of the thread's message queue, so it runs
        // after onCreateView has returned the view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    private void initControl() {
        srlNextMatches.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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

    final void refreshData(){
        // With no network, no request is sent and the current rows are kept.
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            srlNextMatches.setRefreshing(true);
            ModelManager.getDashBoard(mContext, "next",false, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The list is emptied and refilled rather than replaced, then the adapter is
                    // notified and checkNoData reads the new size.
                    arrMatch.clear();
                    arrMatch.addAll(ParserUtility.parserDashBoard(jsonObject,mContext));
                    matchAdapter.notifyDataSetChanged();
                    checkNoData();
                    srlNextMatches.setRefreshing(false);
                }

                @Override
                public void managerError(VolleyError error) {
                    // On failure the old rows and the empty-state text stay as they were.
                    error.printStackTrace();
                    srlNextMatches.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            // The spinner can only be on here if a swipe started it, because this branch never
            // turns it on.
            if (srlNextMatches.isRefreshing()){
                srlNextMatches.setRefreshing(false);
            }
        }
    }

    final void checkNoData(){
        // For example, 0 parsed matches gives VISIBLE and 3 gives INVISIBLE, which keeps the
        // text's layout space.
        if (arrMatch.size() == 0)
            txtNoData.setVisibility(View.VISIBLE);
        else
            txtNoData.setVisibility(View.INVISIBLE);
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        Intent intent = new Intent(mContext, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        // position indexes arrMatch directly, so it relies on the adapter showing rows in list
        // order.
        bundle.putString("match_id",arrMatch.get(position).getId());
        // The id is nested in a Bundle under the extra key "data" rather than stored as a
        // top-level extra.
        intent.putExtra("data",bundle);
        mContext.startActivity(intent);
        // Called right after startActivity so that the slide animations apply to this transition.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        txtNoData.setVisibility(View.INVISIBLE);
        if (srlNextMatches.isRefreshing()){
            srlNextMatches.setRefreshing(false);
        }
    }
}
