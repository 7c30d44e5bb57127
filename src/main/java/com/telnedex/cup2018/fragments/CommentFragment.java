package com.telnedex.cup2018.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnedex.cup2018.R;

/**
 * The comment tab of the match detail screen. Comments have no source, so the page only shows its
 * no-data label, which the layout makes visible.
 */
public class CommentFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frm_comment, container, false);
    }
}
