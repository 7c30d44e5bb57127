/*
 * Pairs two lineup lists into one list of rows: getItemCount takes the longer list's length, and
 * onBindViewHolder fills each side from its own list only while the position is inside that list.
 * The lists need not have the same length; row i simply pairs their i-th entries.
 */
package com.telnedex.cup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.object.Lineup;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Both lineups side by side: row i holds player i of team A and player i of team B. The shorter
 * side is left blank in the extra rows.
 */
public class LineupAdapter extends RecyclerView.Adapter<LineupAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Lineup> arrTeamA, arrTeamB;

    public LineupAdapter(Context context, ArrayList<Lineup> teamA, ArrayList<Lineup> teamB) {
        this.mContext = context;
        this.arrTeamA = teamA;
        // Both lists are kept by reference and are read on every bind and count.
        this.arrTeamB = teamB;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lineup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so a blank side must be cleared, not skipped.
        if (position < arrTeamA.size()) {
            holder.txtNumberTeam1.setText(arrTeamA.get(position).getNumber());
            holder.txtNameTeam1.setText(arrTeamA.get(position).getName());
        } else {
            holder.txtNumberTeam1.setText("");
            holder.txtNameTeam1.setText("");
        }
        // Checked separately from team A, since either side may run out first.
        if (position < arrTeamB.size()) {
            holder.txtNumberTeam2.setText(arrTeamB.get(position).getNumber());
            holder.txtNameTeam2.setText(arrTeamB.get(position).getName());
        } else {
            holder.txtNumberTeam2.setText("");
            holder.txtNameTeam2.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Example: 11 players in A and 14 in B give 14 rows; rows 11 to 13 show only B, with A's
        // side cleared. If both lists are empty there are no rows.
        return Math.max(arrTeamA.size(), arrTeamB.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextViewRobotoRegular txtNumberTeam1, txtNameTeam1, txtNumberTeam2, txtNameTeam2;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind.
            txtNumberTeam1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtNumberTeam1);
            txtNameTeam1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtNameTeam1);
            txtNumberTeam2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtNumberTeam2);
            txtNameTeam2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtNameTeam2);
        }
    }
}
