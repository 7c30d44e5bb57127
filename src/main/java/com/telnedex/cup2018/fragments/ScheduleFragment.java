/*
 * Shows a pull-to-refresh list of matches that the user narrows with a toolbar filter, either by
 * one of four non-team filter codes or by a single team. A filter choice from the popup or the
 * team dialog sets filterType and teamId, then calls refreshData. refreshData asks ModelManager
 * for either all matches or one team's matches. Its callback parses the JSON into arrMatch, the
 * list the MatchAdapter shows, and then updates the empty label and the spinner. Callbacks drop
 * responses that no longer match the current filter. Tapping a row opens MatchDetailActivity with
 * that match's id.
 */
package com.telnedex.cup2018.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.activity.MainActivity;
import com.telnedex.cup2018.activity.MatchDetailActivity;
import com.telnedex.cup2018.adapters.MatchAdapter;
import com.telnedex.cup2018.adapters.TeamDialogAdapter;
import com.telnedex.cup2018.interfaces.UpdateDatabaseListener;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;
import com.telnedex.cup2018.modelmanager.ParserUtility;
import com.telnedex.cup2018.object.Match;
import com.telnedex.cup2018.object.Team;
import com.telnedex.cup2018.utility.AdmobUtility;
import com.telnedex.cup2018.utility.NetworkUtil;
import com.telnedex.cup2018.utility.SharedPreferencesUtility;
import com.telnedex.cup2018.widget.TextViewRobotoMedium;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Row taps and adapter database changes come back here through the two listener interfaces,
 * because initUI registers this fragment on the adapter.
 */
public class ScheduleFragment extends Fragment implements MatchAdapter.RecycleViewClickListener, UpdateDatabaseListener {

    //region Filter types
    private final int ALL = 0;
    /**
     * Together with ALL, these codes are the only values filterType takes. Only TEAMS makes
     * refreshData request by team and read teamId. The other four are parsed from the all-matches
     * response.
     */
    private final int FIXTURE = 1;
    private final int TODAY = 2;
    private final int HISTORY = 3;
    private final int TEAMS = 4;
    //endregion

    //region Variable
    ArrayList<Match> arrMatch;
    /**
     * The adapter is built on arrMatch itself, so the callbacks change that list in place and then
     * notify, rather than assigning a new list.
     */
    MatchAdapter matchAdapter;

    /**
     * Holds the chosen team's id only while filterType is TEAMS. Every other filter resets it to
     * an empty string.
     */
    protected String teamId;
    protected int filterType;
    //endregion

    //region Widget
    SwipeRefreshLayout srlSchedule;
    private RecyclerView rcvSchedule;
    private TextViewRobotoRegular txtNoData;
    private TextView txtDivider;
    //endregion

    //region Object
    Dialog mDialog;
    ActionBar actionBar;
    Context mContext;
    //endregion

    public ScheduleFragment() {
        // Starts with an empty list and no team, on the ALL filter, so the first load shows every
        // match.
        arrMatch = new ArrayList<>();
        teamId = "";
        filterType = ALL;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext must be set before initUI and initData, because the adapter, the network check
        // and the requests all use it.
        mContext = getContext();
        View mView = inflater.inflate(R.layout.frm_schedule, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[2]);
        // The order matters: initUI creates the refresh layout and adapter that initControl and
        // the first refreshData in initData then use.
        initUI(mView);
        initControl();
        initData();
        return mView;
    }

    //region OPTION MENU
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or by other fragments, so only the
        // filter menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter)
            showFilterPopup(getActivity().findViewById(R.id.action_filter));
        return true;
    }
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The action bar is cached on attach. The cast again assumes a MainActivity host.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
    }

    private void initUI(View mView) {
        rcvSchedule = (RecyclerView) mView.findViewById(R.id.rcvSchedule);
        txtNoData = (TextViewRobotoRegular) mView.findViewById(R.id.txtNotDataSchedule);
        txtDivider = (TextView) mView.findViewById(R.id.txtDivider);
        srlSchedule = (SwipeRefreshLayout) mView.findViewById(R.id.srlSchedule);
        matchAdapter = new MatchAdapter(mContext, arrMatch);
        matchAdapter.setUpdateDatabaseListener(this);
        matchAdapter.setItemClickListener(this);
        rcvSchedule.setAdapter(matchAdapter);
        rcvSchedule.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Run right away on the empty list, so the no-data label shows until the first response
        // arrives.
        checkNoData();
        LinearLayout layout = (LinearLayout) mView.findViewById(R.id.layout_adView);
        AdmobUtility.initBannerAdsOnActivity(getActivity(), layout);
    }

    private void initData() {
        refreshData();
    }

    private void initControl() {
        srlSchedule.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting the refresh defers it to a later pass of the main thread's message queue
                // instead of running it inside the swipe callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                });
            }
        });
    }

    /**
     * Shows the spinner and issues one of two requests, depending on filterType. Each success
     * callback replaces arrMatch's contents, notifies the adapter, updates the label and stops the
     * spinner. Without a network, it only shows a toast and stops a spinner that a swipe may have
     * started.
     */
    final void refreshData() {
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            srlSchedule.setRefreshing(true);

            // Team filter loads only the selected team's matches
            if (filterType == TEAMS) {
                // Captures the team this request is for, so the callback can compare it with
                // teamId when the response lands. For example, if the user picks team A and then
                // team B, A's late response carries requestTeamId "A" while teamId is "B", so it
                // is discarded.
                final String requestTeamId = teamId;
                ModelManager.getMatchesByTeam(teamId, mContext, false, new ModelManagerListener<Object>() {
                    @Override
                    public void managerSuccess(Object response) throws JSONException {
                        // The filter or team changed while this request was pending: the newer
                        // request fills the list.
                        if (filterType != TEAMS || !requestTeamId.equals(teamId))
                            return;
                        JSONObject data = new JSONObject(response.toString());
                        // Clearing and refilling the same list object keeps the adapter pointing
                        // at the data it shows.
                        arrMatch.clear();
                        arrMatch.addAll(ParserUtility.parserMatches(data, mContext));
                        matchAdapter.notifyDataSetChanged();
                        checkNoData();
                        srlSchedule.setRefreshing(false);
                    }

                    @Override
                    public void managerError(VolleyError error) {
                        error.printStackTrace();
                        srlSchedule.setRefreshing(false);
                        checkNoData();
                    }
                });
            } else {
                ModelManager.getAllMatches(mContext, false, new ModelManagerListener<Object>() {
                    @Override
                    public void managerSuccess(Object response) throws JSONException {
                        // A team was picked while this request was pending: its own request fills
                        // the list.
                        if (filterType == TEAMS)
                            return;
                        JSONObject data = new JSONObject(response.toString());
                        arrMatch.clear();
                        // TEAMS has no case because of the early return above. Any other unknown
                        // code would leave the list empty.
                        switch (filterType) {
                            case ALL:
                                arrMatch.addAll(ParserUtility.parserMatches(data, mContext));
                                break;
                            case FIXTURE:
                                arrMatch.addAll(ParserUtility.parserMatchesByFixture(data, mContext));
                                break;
                            case TODAY:
                                arrMatch.addAll(ParserUtility.parserMatchesByToday(data, mContext));
                                break;
                            case HISTORY:
                                arrMatch.addAll(ParserUtility.parserMatchesByHistory(data, mContext));
                                break;
                        }
                        matchAdapter.notifyDataSetChanged();
                        checkNoData();
                        srlSchedule.setRefreshing(false);
                    }

                    @Override
                    public void managerError(VolleyError error) {
                        error.printStackTrace();
                        srlSchedule.setRefreshing(false);
                    }
                });
            }
        } else {
            // The toast is the only feedback here; the list and the empty label keep their
            // previous state.
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (srlSchedule.isRefreshing())
                srlSchedule.setRefreshing(false);
        }
    }

    final void checkNoData() {
        // INVISIBLE hides the label but keeps its space in the layout, unlike GONE.
        if (arrMatch.size() == 0)
            txtNoData.setVisibility(View.VISIBLE);
        else
            txtNoData.setVisibility(View.INVISIBLE);
    }

    //region options
    private void showFilterPopup(View v) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(ctw, v);
        popup.inflate(R.menu.menu_filter_items);

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each non-team choice reloads at once. The team choice first opens a dialog, and
                // reloads only after a team is picked.
                switch (item.getItemId()) {
                    case R.id.action_all:
                        setFilterNotByTeam(ALL);
                        break;
                    case R.id.action_fixture:
                        setFilterNotByTeam(FIXTURE);
                        break;
                    case R.id.action_today:
                        setFilterNotByTeam(TODAY);
                        break;
                    case R.id.action_history:
                        setFilterNotByTeam(HISTORY);
                        break;
                    case R.id.action_teams:
                        showDialogChooseTeam();
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    @Override
    public void changeDatabaseListener() {
        // Redraws the current rows from arrMatch without a new request.
        matchAdapter.notifyDataSetChanged();
    }

    final void showDialogChooseTeam() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_choose_team, null);
        builder.setView(view);

        TextViewRobotoMedium txtCustomDialogTitle = (TextViewRobotoMedium) view.findViewById(R.id.custom_title_match_alarm);
        txtCustomDialogTitle.setText(getString(R.string.teams));
        ListView lstTeam = (ListView) view.findViewById(R.id.rcvTeam);

        // Copies the stored team list, so the click handler's position indexes the same list the
        // dialog adapter was given.
        final ArrayList<Team> list = new ArrayList<>(new SharedPreferencesUtility(mContext).getListTeam());
        lstTeam.setAdapter(new TeamDialogAdapter(list, getActivity()));
        lstTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDialog is set a few lines below, before the dialog is shown, so it is already
                // assigned when a row can be clicked.
                setFilterTeamSelected(list.get(position).getId());
                mDialog.dismiss();
            }
        });
        mDialog = builder.create();
        mDialog.show();
    }
    //endregion

    //region FILTER
    final void setFilterNotByTeam(int type) {
        filterType = type;
        // Clearing teamId keeps a later team request's check from matching an old id.
        teamId = "";
        refreshData();
    }

    final void setFilterTeamSelected(String id) {
        filterType = TEAMS;
        // Setting filterType before refreshData makes the team branch run, and makes any pending
        // all-matches response discard itself.
        teamId = id;
        refreshData();
    }
    //endregion

    //region RecyclerView ItemListener
    @Override
    public void recyclerViewListClicked(View v, int position) {
        Intent intent = new Intent(mContext, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes arrMatch, the same list the adapter draws. The detail activity
        // receives the id inside a bundle stored under the "data" extra.
        bundle.putString("match_id", arrMatch.get(position).getId());
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
        // Swaps the default activity transition for the slide animations right after the launch.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }
    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the label and stops any running spinner when the fragment is destroyed.
        txtNoData.setVisibility(View.INVISIBLE);
        if (srlSchedule.isRefreshing())
            srlSchedule.setRefreshing(false);
    }
}
