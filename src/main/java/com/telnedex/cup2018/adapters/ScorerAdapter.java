/*
 * Binds Scorer entries to item_scorer rows one to one: ViewHolder finds the three text views once
 * per row, and onBindViewHolder copies player, club and goals from the entry at the row's
 * position.
 */
package com.telnedex.cup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.object.Scorer;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Top scorer rows: the player, the club and the goals, in the order the server sends them.
 */
public class ScorerAdapter extends RecyclerView.Adapter<ScorerAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Scorer> arrScorer;

    public ScorerAdapter(Context context, ArrayList<Scorer> arrScorer) {
        this.mContext = context;
        // Kept by reference; the caller's later changes show only after it notifies the adapter.
        this.arrScorer = arrScorer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scorer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Scorer scorer = arrScorer.get(position);
        holder.txtPlayer.setText(scorer.getPlayer());
        holder.txtClub.setText(scorer.getClub());
        holder.txtGoals.setText(scorer.getGoals());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return arrScorer.size();
    }

    /**
     * Static, since rows have no click handling and need nothing from the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextViewRobotoRegular txtPlayer, txtClub, txtGoals;

        ViewHolder(View itemView) {
            super(itemView);
            // Lookups are done here once, so a bind only sets text.
            txtPlayer = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerScorer);
            txtClub = (TextViewRobotoRegular) itemView.findViewById(R.id.txtClubScorer);
            txtGoals = (TextViewRobotoRegular) itemView.findViewById(R.id.txtGoalsScorer);
        }
    }
}
