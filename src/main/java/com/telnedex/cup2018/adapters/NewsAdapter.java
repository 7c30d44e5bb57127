/*
 * Binds News entries to item_news rows and reports taps: each row's ViewHolder looks up its title
 * and date views once and registers itself as the row's click handler, and onBindViewHolder copies
 * the entry at the bound position into them. A tap calls the listener given to
 * setItemClickListenner with the row's adapter position, so that listener must be set before the
 * list can be tapped.
 */
package com.telnedex.cup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.interfaces.ItemRecycleViewTouchListener;
import com.telnedex.cup2018.object.News;
import com.telnedex.cup2018.widget.TextViewRobotoMedium;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * News rows: the title and the date. The list is the caller's own, refilled in place and then
 * notified, so a row's position indexes it directly.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<News> arrNews;
    private ItemRecycleViewTouchListener itemListener;

    public NewsAdapter(Context context, ArrayList<News> arrNews) {
        this.mContext = context;
        this.arrNews = arrNews;
    }

    public void setItemClickListenner(ItemRecycleViewTouchListener listener) {
        // Stored for all holders; the holders read it at tap time, so a later call also replaces
        // it for rows already shown.
        this.itemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        News news = arrNews.get(position);
        holder.txtTitle.setText(news.getTitle());
        holder.txtDate.setText(news.getDate());
    }

    @Override
    public int getItemCount() {
        return arrNews.size();
    }

    /**
     * Inner rather than static, since onClick needs the adapter's itemListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextViewRobotoMedium txtTitle;
        TextViewRobotoRegular txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextViewRobotoMedium) itemView.findViewById(R.id.txtTitleNews);
            txtDate = (TextViewRobotoRegular) itemView.findViewById(R.id.txtDateNews);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects moves made since the row was bound.
            itemListener.recyclerViewListClicked(v, getAdapterPosition());
        }
    }
}
