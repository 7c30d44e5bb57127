package com.telnedex.cup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.adapters.EventAdapter;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;
import com.telnedex.cup2018.modelmanager.ParserUtility;
import com.telnedex.cup2018.object.Event;
import com.telnedex.cup2018.utility.NetworkUtil;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The events of one match (goals, cards, substitutions) in the order the server sends them. The
 * arguments bundle supplies match_id.
 */
public class TimelineFragment extends Fragment {

    private TextViewRobotoRegular txtNoData;

    private RecyclerView rcvTimeline;

    private ArrayList<Event> arrEvent;

    private EventAdapter adapter;

    private String matchId;

    private Context mContext;

    public TimelineFragment(Context mContext) {
        this.mContext = mContext;
    }

    public TimelineFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaces any context passed to the constructor with the one the fragment is attached to.
        mContext = getContext();
        View v = inflater.inflate(R.layout.frm_timeline, container, false);
        matchId = getArguments().getString("match_id");
        // Without a match id no views are bound and nothing is fetched, as in LineupFragment.
        if (matchId != null) {
            initUI(v);
            initData();
        }
        return v;
    }

    private void initUI(View v) {
        txtNoData = (TextViewRobotoRegular) v.findViewById(R.id.txtNotDataTimeline);
        rcvTimeline = (RecyclerView) v.findViewById(R.id.rcvTimeline);

        arrEvent = new ArrayList<>();
        adapter = new EventAdapter(mContext, arrEvent);
        rcvTimeline.setAdapter(adapter);
        rcvTimeline.setLayoutManager(new LinearLayoutManager(mContext));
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

    /**
     * Also called by MatchDetailActivity's refresh button and auto refresh.
     */
    public void refreshData() {
        // Without a network only a toast is shown, and the list keeps whatever it last held.
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            ModelManager.getTimeline(matchId, mContext, false, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object object) throws JSONException {
                    JSONObject json = new JSONObject(object.toString());
                    // Clearing first makes each response replace the list rather than add to it.
                    arrEvent.clear();
                    arrEvent.addAll(ParserUtility.parserEvents(json));
                    adapter.notifyDataSetChanged();
                    checkNoData();
                }

                @Override
                public void managerError(VolleyError volleyError) {
                    volleyError.printStackTrace();
                }
            });
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the label's layout space reserved.
     */
    final void checkNoData() {
        if (arrEvent.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.INVISIBLE);
        }
    }
}
