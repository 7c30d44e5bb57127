/*
 * Binds a list of drawer Menu entries to inflated item_drawer rows: onCreateViewHolder builds a
 * row and caches its icon and title views in a ViewHolder, onBindViewHolder fills them from the
 * entry at the row's position, and getItemCount sets how many rows exist.
 */
package com.telnedex.cup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.object.Menu;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Drawer rows: an icon and a title. Taps are caught by the RecyclerTouchListener that
 * NavigationDrawerFragment puts on the list, so the rows have no click handler.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Menu> arrMenu;

    public DrawerAdapter(Context context, ArrayList<Menu> arrMenu) {
        this.mContext = context;
        // The list is kept by reference, so the rows follow it; after changing it the caller must
        // notify this adapter before the change shows.
        this.arrMenu = arrMenu;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_drawer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Menu menu = arrMenu.get(position);
        // getIcon is used as a drawable resource id, so each Menu entry must hold a valid one.
        holder.imgIcon.setImageResource(menu.getIcon());
        holder.txtTitle.setText(menu.getTitle());
    }

    @Override
    public int getItemCount() {
        return arrMenu.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextViewRobotoRegular txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // Both lookups run once per row here rather than on every bind.
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIconMenu);
            txtTitle = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTitleMenu);
        }
    }
}
