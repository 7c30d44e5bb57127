package com.telnedex.cup2018.interfaces;

import android.view.View;

/**
 * Told which row of a list was tapped; position is the row's adapter position.
 */
public interface ItemRecycleViewTouchListener {
    void recyclerViewListClicked(View v, int position);
}
