package com.telnedex.cup2018.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.activity.MainActivity;
import com.telnedex.cup2018.utility.SharedPreferencesUtility;

/**
 * Auto refresh of the match detail screen: on or off, and the minutes between refreshes. Every
 * change is stored at once, since MatchDetailActivity reads both values when it resumes.
 */
public class SettingsFragment extends Fragment {

    private SwitchCompat swAutoRefresh;
    private EditText edtTimeAutoRefresh;
    private SharedPreferencesUtility sharedPre;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frm_settings, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[5]);
        sharedPre = new SharedPreferencesUtility(getContext());
        // initData comes before initControl, so showing the stored values does not store them
        // again.
        initUI(v);
        initData();
        initControl();
        return v;
    }

    private void initUI(View v) {
        swAutoRefresh = (SwitchCompat) v.findViewById(R.id.swAutoRefresh);
        edtTimeAutoRefresh = (EditText) v.findViewById(R.id.edtTimeAutoRefresh);
    }

    private void initData() {
        swAutoRefresh.setChecked(sharedPre.isAutoRefresh());
        edtTimeAutoRefresh.setText(String.valueOf(sharedPre.getTimeAutoRefresh()));
    }

    private void initControl() {
        swAutoRefresh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPre.setAutoRefresh(isChecked);
            }
        });

        edtTimeAutoRefresh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is stored as 0, which MatchDetailActivity treats as off.
                int minutes = 0;
                if (s.length() > 0) {
                    try {
                        minutes = Integer.parseInt(s.toString());
                    } catch (NumberFormatException ex) {
                        // The field takes digits only, so this is a number too long for an int:
                        // the last stored value is kept.
                        return;
                    }
                }
                sharedPre.setTimeAutoRefresh(minutes);
            }
        });
    }
}
