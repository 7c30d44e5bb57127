/*
 * Lists the top scorers in a RecyclerView inside a SwipeRefreshLayout. onCreateView binds the
 * views and an adapter over arrScorer, registers the pull listener, and posts the first load. Both
 * the first load and every pull call refreshData, which shows the spinner, asks
 * ModelManager.getTopScorers, and on success refills arrScorer in place and notifies the adapter.
 * Success, error and the offline branch each stop the spinner. The no-data label follows whether
 * arrScorer is empty.
 */
package com.telnedex.cup2018.fragments;

import android.content.Context;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.activity.MainActivity;
import com.telnedex.cup2018.adapters.ScorerAdapter;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;
import com.telnedex.cup2018.modelmanager.ParserUtility;
import com.telnedex.cup2018.object.Scorer;
import com.telnedex.cup2018.utility.NetworkUtil;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The top scorers, most goals first as the server sends them. It reloads when created and on
 * swipe-to-refresh.
 */
public class TopScorersFragment extends Fragment {
    Context mContext;
    /**
     * Passed to ScorerAdapter once in initUI and never reassigned afterwards. refreshData only
     * clears and refills it, so notifyDataSetChanged is enough to show a new answer.
     */
    ArrayList<Scorer> arrScorer = new ArrayList<>();
    ScorerAdapter scorerAdapter;
    SwipeRefreshLayout srlTopScorers;
    private TextViewRobotoRegular txtNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.frm_top_scorers, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[3]);
        initUI(view);
        initControl();
        initData();
        return view;
    }

    private void initUI(View view) {
        // Kept local, since after setup only the adapter and the list are touched.
        RecyclerView rcvTopScorers = (RecyclerView) view.findViewById(R.id.rcvTopScorers);
        srlTopScorers = (SwipeRefreshLayout) view.findViewById(R.id.srlTopScorers);
        txtNoData = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataTopScorers);

        scorerAdapter = new ScorerAdapter(mContext, arrScorer);
        rcvTopScorers.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rcvTopScorers.setAdapter(scorerAdapter);
        // Runs here while the list is still empty, so the label shows until the first answer fills
        // the list.
        checkNoData();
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
        srlTopScorers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the same posted call as initData, so the first load and every pull take one
                // path through refreshData.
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
            // Set here because the first load does not come from a pull, so the spinner would
            // otherwise not show for it.
            srlTopScorers.setRefreshing(true);
            ModelManager.getTopScorers(mContext, false, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Clearing first makes a refresh replace the list rather than append to it.
                    arrScorer.clear();
                    arrScorer.addAll(ParserUtility.parserTopScorers(jsonObject));
                    scorerAdapter.notifyDataSetChanged();
                    checkNoData();
                    srlTopScorers.setRefreshing(false);
                }

                @Override
                public void managerError(VolleyError error) {
                    // The previous list stays on screen, and only the spinner is stopped.
                    error.printStackTrace();
                    srlTopScorers.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            // A pull has already turned the spinner on before refreshData runs, so it is switched
            // off here when no request is sent.
            if (srlTopScorers.isRefreshing()) {
                srlTopScorers.setRefreshing(false);
            }
        }
    }

    final void checkNoData() {
        if (arrScorer.size() == 0)
            txtNoData.setVisibility(View.VISIBLE);
        else
            txtNoData.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request may still be pending when the view goes away, so the spinner is stopped here
        // rather than left for the callback.
        if (srlTopScorers.isRefreshing()) {
            srlTopScorers.setRefreshing(false);
        }
    }
}
