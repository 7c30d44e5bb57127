/*
 * Feeds a list-based picker from a Team list: getCount and getItem read the list directly, and
 * getView reuses a recycled row when one is given, inflating item_team only otherwise, then writes
 * the team's name into it.
 */
package com.telnedex.cup2018.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.object.Team;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Rows of the team picker in ScheduleFragment, one team name each.
 */
public class TeamDialogAdapter extends BaseAdapter {

    private ArrayList<Team> arrTeam;
    private Activity mActivity;

    public TeamDialogAdapter(ArrayList<Team> arrTeam, Activity activity) {
        this.arrTeam = arrTeam;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return arrTeam.size();
    }

    @Override
    public Object getItem(int position) {
        return arrTeam.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_team, parent, false);
        }
        // Looked up on every call, since rows keep no holder.
        TextViewRobotoRegular txtTeamName = (TextViewRobotoRegular) convertView.findViewById(R.id.txtTeamName);
        txtTeamName.setText(arrTeam.get(position).getName());
        return convertView;
    }
}
