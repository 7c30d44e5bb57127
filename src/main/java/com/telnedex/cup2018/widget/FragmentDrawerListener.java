package com.telnedex.cup2018.widget;

import android.view.View;

/**
 * Told which drawer entry was tapped, before the drawer swaps the screen.
 */
public interface FragmentDrawerListener {
    void onDrawerItemSelected(View view, int position);
}
