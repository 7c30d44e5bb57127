/*
 * Binds Match entries to item_match rows and hands taps back to the screen. onBindViewHolder
 * formats the kick-off time, picks a score or a placeholder by status, chooses a localized or
 * server team name, and starts a Glide flag load for each team. The inner ViewHolder turns a row
 * tap into a call on the listener set through setItemClickListener, passing the row's adapter
 * position, so that listener must be set before rows can be tapped.
 */
package com.telnedex.cup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.interfaces.UpdateDatabaseListener;
import com.telnedex.cup2018.object.Match;
import com.telnedex.cup2018.utility.DateTimeUtility2;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Match rows: both teams with their flags, the score ("?" before kick-off) and the kick-off time.
 * The list is the caller's own, refilled in place and then notified, so a row's position indexes
 * it directly.
 */
public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ViewHolder> {

    public interface RecycleViewClickListener {
        /**
         * position is the row's adapter position, which indexes the list the caller owns.
         */
        void recyclerViewListClicked(View v, int position);
    }

    private Context mContext;
    private ArrayList<Match> arrMatch;
    /**
     * Set after construction and read on every row tap.
     */
    private RecycleViewClickListener itemListener;
    // Kept for the screens that redraw on it; no row changes stored data yet.
    private UpdateDatabaseListener updateDatabaseListener;

    public MatchAdapter(Context context, ArrayList<Match> arrMatch) {
        this.mContext = context;
        this.arrMatch = arrMatch;
    }

    public void setItemClickListener(RecycleViewClickListener listener) {
        this.itemListener = listener;
    }

    public void setUpdateDatabaseListener(UpdateDatabaseListener listener) {
        this.updateDatabaseListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_match, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Match match = arrMatch.get(position);
        // The timestamp is turned into text with the pattern "MMM dd, HH:mm": month abbreviation,
        // day, then 24-hour time.
        holder.txtTimeMatch.setText(DateTimeUtility2.convertTimeStampToDate(match.getTime(), "MMM dd, HH:mm"));
        // An unplayed match has no score yet.
        if (match.getStatus().equals("0")) {
            holder.txtScoreTeam1.setText("?");
            holder.txtScoreTeam2.setText("?");
        } else {
            // Any other status shows the stored scores as text.
            holder.txtScoreTeam1.setText(match.getScore1());
            holder.txtScoreTeam2.setText(match.getScore2());
        }
        // An exception here is printed, and the remaining steps for this row are skipped.
        try {
            // A positive value is a string resource id for the team's name; otherwise the raw
            // name from the server is shown.
            if (match.getIdTeam1Name() > 0) {
                holder.txtTeam1.setText(mContext.getResources().getString(match.getIdTeam1Name()));
            } else {
                holder.txtTeam1.setText(match.getTeam1());
            }
            if (match.getIdTeam2Name() > 0) {
                holder.txtTeam2.setText(mContext.getResources().getString(match.getIdTeam2Name()));
            } else {
                holder.txtTeam2.setText(match.getTeam2());
            }

            // Rows are recycled, so the placeholder also hides the previous row's flag while the
            // new one loads.
            if (match.getLinkFlag1() != null && match.getLinkFlag1().length() > 0) {
                Glide.with(mContext).load(match.getLinkFlag1()).placeholder(R.drawable.flag_noname).error(R.drawable.flag_noname).into(holder.imgFlagTeam1);
            } else {
                // Loading the fallback through Glide, rather than setting it on the view, also
                // replaces any request still pending on this recycled view from its previous
                // match.
                Glide.with(mContext).load(R.drawable.flag_noname).into(holder.imgFlagTeam1);
            }
            if (match.getLinkFlag2() != null && match.getLinkFlag2().length() > 0) {
                Glide.with(mContext).load(match.getLinkFlag2()).placeholder(R.drawable.flag_noname).error(R.drawable.flag_noname).into(holder.imgFlagTeam2);
            } else {
                Glide.with(mContext).load(R.drawable.flag_noname).into(holder.imgFlagTeam2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows.
        return arrMatch.size();
    }

    /**
     * Not static, because onClick reaches the adapter's itemListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgFlagTeam1, imgFlagTeam2;
        TextViewRobotoRegular txtTeam1, txtTeam2, txtScoreTeam1, txtScoreTeam2, txtTimeMatch;

        ViewHolder(View itemView) {
            super(itemView);
            imgFlagTeam1 = (ImageView) itemView.findViewById(R.id.imgFlagTeam1);
            imgFlagTeam2 = (ImageView) itemView.findViewById(R.id.imgFlagTeam2);
            txtTeam1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam1);
            txtTeam2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeam2);
            txtScoreTeam1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtScoreTeam1);
            txtScoreTeam2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtScoreTeam2);
            txtTimeMatch = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTimeMatch);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the adapter, which may differ
            // from the position it was bound at if items moved since.
            itemListener.recyclerViewListClicked(v, getAdapterPosition());
        }
    }
}
