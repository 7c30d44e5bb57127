/*
 * Shows a match's events as a list, one row per Event in the order given: each row is inflated
 * from item_event, its three text views are found once in ViewHolder, and each bind copies the
 * event's minute, type and player into them.
 */
package com.telnedex.cup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.object.Event;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Timeline rows of a match: the minute, the kind of event and the player.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Event> arrEvent;

    public EventAdapter(Context context, ArrayList<Event> arrEvent) {
        this.mContext = context;
        // Kept by reference: the row count is read from this list each time, so edits show after
        // the caller notifies the adapter.
        this.arrEvent = arrEvent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Event event = arrEvent.get(position);
        holder.txtMinute.setText(event.getMinute());
        holder.txtType.setText(event.getType());
        holder.txtPlayer.setText(event.getPlayer());
    }

    @Override
    public int getItemCount() {
        // With an empty list no rows are drawn.
        return arrEvent.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextViewRobotoRegular txtMinute, txtType, txtPlayer;

        ViewHolder(View itemView) {
            super(itemView);
            // Each ViewHolder resolves its views once, so a bind only sets text.
            txtMinute = (TextViewRobotoRegular) itemView.findViewById(R.id.txtMinuteEvent);
            txtType = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTypeEvent);
            txtPlayer = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerEvent);
        }
    }
}
