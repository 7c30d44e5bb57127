/*
 * Shows the two teams' lineups for one match in one list. onCreateView reads the match id, both
 * team ids and both team names from the arguments. Only when the match id and both team ids are
 * present does it build the views and request the lineup. The response is parsed into one list of
 * players. sortLineup splits that list into two lists that the adapter holds by reference, so
 * refilling them in place and notifying the adapter is what redraws the screen.
 */
package com.telnedex.cup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.adapters.LineupAdapter;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;
import com.telnedex.cup2018.modelmanager.ParserUtility;
import com.telnedex.cup2018.object.Lineup;
import com.telnedex.cup2018.utility.NetworkUtil;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LineupFragment extends Fragment {

    private TextViewRobotoRegular txtNoData;

    private RecyclerView rcvLineup;

    private ArrayList<Lineup> arrLineupTeamA, arrLineupTeamB;

    private LineupAdapter adapter;

    private String idTeamA, matchId, teamA, teamB;

    private Context mContext;

    public LineupFragment(Context mContext) {
        this.mContext = mContext;
    }

    public LineupFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaces any context passed to the constructor with the one the fragment is attached to,
        // which the later network and toast calls use.
        mContext = getContext();
        View v = inflater.inflate(R.layout.frm_lineup, container, false);
        Bundle bundle = getArguments();
        matchId = bundle.getString("match_id");
        idTeamA = bundle.getString("id_team_a");
        String idTeamB = bundle.getString("id_team_b");
        teamA = bundle.getString("name_team_a");
        teamB= bundle.getString("name_team_b");
        // If any of the three ids is missing, the inflated layout is returned as is, with no list
        // wiring and no request; the team names are not checked.
        if(matchId!=null && idTeamA!=null && idTeamB!=null){
            initUI(v);
            initData();
        }
        return v;
    }

    private void initUI(View v) {
        txtNoData = (TextViewRobotoRegular) v.findViewById(R.id.txtNotData);
        TextViewRobotoRegular txtTeamAName = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam1Lineup);
        TextViewRobotoRegular txtTeamBName = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam2Lineup);
        txtTeamAName.setText(teamA);
        txtTeamBName.setText(teamB);
        rcvLineup = (RecyclerView) v.findViewById(R.id.rcvLineup);

        // These two instances are handed to the adapter once, so later code must clear and refill
        // them rather than assign new lists, or the adapter would keep drawing the old ones.
        arrLineupTeamA = new ArrayList<>();
        arrLineupTeamB = new ArrayList<>();
        adapter = new LineupAdapter(mContext, arrLineupTeamA, arrLineupTeamB);
        rcvLineup.setAdapter(adapter);
        rcvLineup.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both lists start empty, so the no-data label is visible until a non-empty response
        // arrives.
        checkDataNotAvaiable();
    }

    private void initData() {
        refreshData();
    }

    public void refreshData() {
        // With no connection only a toast is shown, and the current lists stay as they are.
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            Log.e("appdev", "lineup");
            ModelManager.getLineup(matchId, mContext, false, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object object) throws JSONException {
                    JSONObject json = new JSONObject(object.toString());
                    sortLineup(ParserUtility.parserLineup(json));
                }

                @Override
                public void managerError(VolleyError volleyError) {
                    // A failed request is only logged; the lists and the no-data label keep their
                    // previous state.
                    volleyError.printStackTrace();
                }
            });

        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    // Splits the players by club: team A's club id goes to the first list, everyone else to the second
    final void sortLineup(ArrayList<Lineup> arr) {
        // An empty result returns early, so a lineup already shown stays on screen. Example: with
        // idTeamA "7" and club ids "7", "9", "7", the first list gets two players and the second
        // gets one. Any club id other than team A's goes to the second list.
        if (arr.size() > 0) {
            arrLineupTeamA.clear();
            arrLineupTeamB.clear();
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getClubId().equals(idTeamA)) {
                    arrLineupTeamA.add(arr.get(i));
                } else {
                    arrLineupTeamB.add(arr.get(i));
                }
            }
            adapter.notifyDataSetChanged();
            checkDataNotAvaiable();
        }
    }

    private void checkDataNotAvaiable() {
        // The label shows only when both lists are empty; INVISIBLE keeps its layout space.
        if (arrLineupTeamA.size() == 0 && arrLineupTeamB.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.INVISIBLE);
        }
    }
}
