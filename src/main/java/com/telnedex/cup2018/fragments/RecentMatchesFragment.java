/*
 * Shows recent matches in a swipe-to-refresh list with a banner ad, and opens match details for
 * tapped rows whose status is not "0". onCreateView inflates the layout, binds arrMatch to a
 * MatchAdapter, posts a first load and attaches the swipe listener. Each load calls
 * refreshData(false), which goes through ModelManager.getDashBoardRecentMatch. On success the JSON
 * is parsed with ParserUtility.parserDashBoard into arrMatch, the adapter is notified, and the
 * empty-state text is updated. The adapter, the click handler and checkNoData all read that one
 * list, and the refresh spinner is switched off on every path that ends a request.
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

public class RecentMatchesFragment extends Fragment implements MatchAdapter.RecycleViewClickListener, UpdateDatabaseListener {
    Context mContext;
    SwipeRefreshLayout srlRecentMatches;
    private RecyclerView rcvRecentMatches;
    /**
     * Never reassigned, so the list passed to MatchAdapter is the same object that refreshData
     * refills. It belongs to the fragment rather than the view, so its rows survive a view
     * rebuild.
     */
    ArrayList<Match> arrMatch = new ArrayList<>();
    MatchAdapter matchAdapter;
    private TextViewRobotoRegular txtNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.frm_recent_matches, container, false);
        initUI(view);
        // initData runs before control here without harm, because its load is only posted. control
        // still needs initUI first, because it uses srlRecentMatches.
        initData();
        control();
        return view;
    }

    private void initUI(View view) {
        rcvRecentMatches = (RecyclerView) view.findViewById(R.id.rcvRecentMatches);
        srlRecentMatches = (SwipeRefreshLayout) view.findViewById(R.id.srlRecentMatches);
        txtNoData = (TextViewRobotoRegular) view.findViewById(R.id.txtNoData);
        matchAdapter = new MatchAdapter(mContext, arrMatch);
        matchAdapter.setUpdateDatabaseListener(this);
        matchAdapter.setItemClickListener(this);
        rcvRecentMatches.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rcvRecentMatches.setAdapter(matchAdapter);
        // Sets the no-data text from the list's current size, before the first load has run.
        checkNoData();

        LinearLayout layoutAd = view.findViewById(R.id.layout_adView);
        AdmobUtility.initBannerAdsOnActivity(getActivity(),layoutAd);
    }

    private void initData(){
        // The post queues the first load on the current thread's message queue, so it starts only
        // after onCreateView has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshData(false);
            }
        });
    }

    private void control(){
        srlRecentMatches.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe also posts rather than loading at once, so both entry points reach
                // refreshData the same way.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(false);
                    }
                });
            }
        });
    }

    /**
     * showProgress is passed through to getDashBoardRecentMatch. Both callers here pass false.
     */
    final void refreshData(boolean showProgress){
        // When offline, no request is made: a toast is shown and the existing rows stay as they
        // are.
        if (NetworkUtil.checkNetworkAvailable(mContext)){
            srlRecentMatches.setRefreshing(true);
            ModelManager.getDashBoardRecentMatch(mContext, showProgress, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The list is cleared before the parsed rows are added, so rows from the
                    // previous load never mix with the new ones.
                    arrMatch.clear();
                    arrMatch.addAll(ParserUtility.parserDashBoard(jsonObject,mContext));
                    matchAdapter.notifyDataSetChanged();
                    // Runs after the rows are replaced so the empty-state text matches the new
                    // count.
                    checkNoData();
                    srlRecentMatches.setRefreshing(false);
                }

                @Override
                public void managerError(VolleyError error) {
                    error.printStackTrace();
                    // A failed request leaves arrMatch and the empty-state text untouched; only
                    // the spinner is stopped.
                    srlRecentMatches.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            // The spinner is on here only if a swipe started it, since the offline branch never
            // turns it on.
            if (srlRecentMatches.isRefreshing()){
                srlRecentMatches.setRefreshing(false);
            }
        }
    }

    final void checkNoData(){
        // For example, 0 parsed matches makes the text VISIBLE, while 5 makes it INVISIBLE, which
        // still reserves its layout space.
        if (arrMatch.size() == 0)
            txtNoData.setVisibility(View.VISIBLE);
        else
            txtNoData.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeDatabaseListener() {
        matchAdapter.notifyDataSetChanged();
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // Only rows whose status string differs from "0" open the detail screen; a tap on a "0"
        // row does nothing.
        if (!arrMatch.get(position).getStatus().equals("0")) {
            Intent intent = new Intent(mContext, MatchDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("match_id",arrMatch.get(position).getId());
            // The match id goes in a nested Bundle under the extra key "data", with the inner key
            // "match_id".
            intent.putExtra("data",bundle);
            mContext.startActivity(intent);
            // Applied right after startActivity so the slide animations apply to this transition.
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the empty-state text and stops any running spinner while the view is being torn
        // down.
        txtNoData.setVisibility(View.INVISIBLE);
        if (srlRecentMatches.isRefreshing()){
            srlRecentMatches.setRefreshing(false);
        }
    }
}
