package com.telnedex.cup2018.widget;

import android.view.View;

/**
 * Taps and long presses on a RecyclerView row, as reported by RecyclerTouchListener.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
