/*
 * Shows one match: it takes the match id from the intent's "data" bundle, fetches the match
 * through ModelManager, parses it into mMatch and fills the header views. Only after that first
 * successful fetch does it build the three tabs and the ViewPager of timeline, lineup and comment
 * fragments, which all share one argument bundle. Refreshes come from the refresh button and from
 * a repeating Timer that onResume starts and onPause cancels. Each refresh fetches the match again
 * and re-renders the header, and it asks any timeline or lineup fragment that exists to refresh
 * itself.
 */
package com.telnedex.cup2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.adapters.PagerAdapter;
import com.telnedex.cup2018.config.Global;
import com.telnedex.cup2018.fragments.CommentFragment;
import com.telnedex.cup2018.fragments.LineupFragment;
import com.telnedex.cup2018.fragments.TimelineFragment;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;
import com.telnedex.cup2018.modelmanager.ParserUtility;
import com.telnedex.cup2018.object.Match;
import com.telnedex.cup2018.utility.DateTimeUtility2;
import com.telnedex.cup2018.utility.NetworkUtil;
import com.telnedex.cup2018.utility.SharedPreferencesUtility;
import com.telnedex.cup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class MatchDetailActivity extends AppCompatActivity {

    private TextViewRobotoRegular txtDay, txtStatus, txtScoreTeam1, txtScoreTeam2, txtTeam1, txtTeam2, txtStadium;
    private ImageView imgFlagTeam1, imgFlagTeam2;
    private ImageButton btnBack, btnRefresh;
    FloatingActionButton fabComment;
    ViewPager pagerMatchDetail;
    private TabLayout tabLayout;
    private PagerAdapter pagerAdapter;

    /**
     * These stay null until initPager runs after the first successful fetch, which is why every
     * refresh path checks them for null.
     */
    TimelineFragment frmTimeline;
    LineupFragment frmLineup;
    private CommentFragment frmComment;
    private String matchId;

    /**
     * Replaced on each successful fetch; initPager reads it, so it must be set before the pager is
     * built.
     */
    Match mMatch;

    /**
     * A cancelled Timer cannot be scheduled again, so setAutoRefresh creates a new one on every
     * resume.
     */
    private Timer timer;
    private SharedPreferencesUtility sharedPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);

        sharedPre = new SharedPreferencesUtility(this);

        initUI();
        initData();
        initControl();

    }

    private void initUI() {
        txtDay = (TextViewRobotoRegular) findViewById(R.id.txtDayMatchDetail);
        txtStatus = (TextViewRobotoRegular) findViewById(R.id.txtStatusMatchDetail);
        txtScoreTeam1 = (TextViewRobotoRegular) findViewById(R.id.txtScoreTeam1MatchDetail);
        txtScoreTeam2 = (TextViewRobotoRegular) findViewById(R.id.txtScoreTeam2MatchDetail);
        txtTeam1 = (TextViewRobotoRegular) findViewById(R.id.txtTeam1MatchDetail);
        txtTeam2 = (TextViewRobotoRegular) findViewById(R.id.txtTeam2MatchDetail);
        txtStadium = (TextViewRobotoRegular) findViewById(R.id.txtStadiumMatchDetail);
        pagerMatchDetail = (ViewPager) findViewById(R.id.pager_match_detail);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_match_detail);
        imgFlagTeam1 = (ImageView) findViewById(R.id.imgFlagTeam1MatchDetail);
        imgFlagTeam2 = (ImageView) findViewById(R.id.imgFlagTeam2MatchDetail);
        btnBack = (ImageButton) findViewById(R.id.btnBackMatchDetail);
        btnRefresh = (ImageButton) findViewById(R.id.btnRefreshMatchDetail);

        fabComment = (FloatingActionButton) findViewById(R.id.fab);
        // Tab selection hides the button again on every tab, so it stays hidden.
        fabComment.hide();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        // The launching intent must carry a "data" bundle, or getString is called on null;
        // Global.MATCH_ID is assigned even when the id is null.
        matchId = bundle.getString("match_id");
        Global.MATCH_ID = matchId;
        // With no id nothing is fetched, so tabs and pager are never created.
        if (matchId != null) {
            getFirstData();
        }
    }

    @Override
    public void onBackPressed() {
        // In both push branches the flag is cleared; when the flag is set and
        // Global.IS_APP_RUNNING is false, MainActivity is started before this screen closes.
        if (Global.IS_PUSH) {
            if (Global.IS_APP_RUNNING) {
                Global.IS_PUSH = false;
                super.onBackPressed();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                Global.IS_PUSH = false;
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

        // Runs after every branch so the closing slide animation replaces the default one.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    private void initControl() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fabComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //Listen when swipe page
        pagerMatchDetail.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab clicks move the pager, while the page-change listener above moves the tabs on swipe,
        // keeping both in step by position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerMatchDetail.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 2) {
                    fabComment.hide();
                } else {
                    fabComment.hide();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the header directly; the fragments fetch their own data, and they are
                // skipped before the first load has built them.
                refreshData();
                if (frmTimeline != null) {
                    frmTimeline.refreshData();
                }
                if (frmLineup != null) {
                    frmLineup.refreshData();
                }
            }
        });
    }

    /**
     * Tab order must match the fragment order in initPager, because a tab position is passed
     * straight to setCurrentItem.
     */
    final void initTab() {
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_timeline)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_lineup)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_comment)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    final void initPager() {
        List<Fragment> fragmentList = new Vector<Fragment>();
        frmTimeline = new TimelineFragment(this);
        frmLineup = new LineupFragment(this);
        frmComment = new CommentFragment();
        // One bundle instance is shared by all three fragments; mMatch must already be non-null
        // here.
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matchId);
        bundle.putString("id_team_a", mMatch.getIdTeamA());
        bundle.putString("id_team_b", mMatch.getIdTeamB());
        bundle.putString("name_team_a", mMatch.getTeam1());
        bundle.putString("name_team_b", mMatch.getTeam2());
        bundle.putSerializable("match", mMatch);
        frmTimeline.setArguments(bundle);
        frmLineup.setArguments(bundle);
        frmComment.setArguments(bundle);

        fragmentList.add(frmTimeline);
        fragmentList.add(frmLineup);
        fragmentList.add(frmComment);

        // The list order (timeline, lineup, comment) gives the page index for each tab position.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
        pagerMatchDetail.setAdapter(pagerAdapter);
    }

    private void getFirstData() {
        if (NetworkUtil.checkNetworkAvailable(this)) {
            ModelManager.getMatch(matchId, this, true, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    mMatch = ParserUtility.parserMatchDetail(jsonObject, MatchDetailActivity.this);
                    updateWidgets(mMatch);

                    // refreshData never calls these, so tabs and pages are added only once, on
                    // this first success.
                    initTab();
                    initPager();
                }

                @Override
                public void managerError(VolleyError error) {
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void setAutoRefresh() {
        // Runs only when auto refresh is enabled and the stored interval is positive; the interval
        // is in minutes.
        if (sharedPre.isAutoRefresh()) { // Turn on auto refresh
            final int timeAutoRefresh = sharedPre.getTimeAutoRefresh();
            if (timeAutoRefresh > 0) {
                // The cast to long comes before the multiply so a large minute count cannot
                // overflow int; for example, 5 minutes gives 5 * 60 * 1000 = 300000 ms.
                long period = (long) timeAutoRefresh * 60 * 1000;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so the work is posted
                        // to the main looper where views and fragments can be touched.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshData();
                                if (frmLineup != null) {
                                    frmLineup.refreshData();
                                }
                                if (frmTimeline != null) {
                                    frmTimeline.refreshData();
                                }
                            }
                        });
                    }
                }, 0, period);
            }
        }
    }

    /**
     * Same request as getFirstData, but it only re-renders the header and does not rebuild tabs or
     * pages.
     */
    final void refreshData() {
        if (NetworkUtil.checkNetworkAvailable(this)) {
            ModelManager.getMatch(matchId, this, true, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    mMatch = ParserUtility.parserMatchDetail(jsonObject, MatchDetailActivity.this);
                    updateWidgets(mMatch);
                }

                @Override
                public void managerError(VolleyError error) {
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAutoRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // timer is null when auto refresh is off; cancel stops future runs, but a refresh already
        // posted to the main handler can still execute.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Status "0", "1" and "2" pick the date, live or finished layout, and any other value falls
     * back to the "0" format; getStatus must be non-null, since switching on a null String throws
     * NullPointerException.
     */
    final void updateWidgets(Match match) {
        String txtTemp = "";
        switch (match.getStatus()) {
            case "0": //chưa đá
                txtDay.setText(DateTimeUtility2.convertTimeStampToDate(match.getTime(), "MMM dd, yyyy HH:mm"));
                txtStatus.setText("");
                break;
            case "1": //Đang đá
                String minute = "";
                try {
                    // The parse only tests whether the minute is numeric: "67" becomes "67'",
                    // "halftime" becomes the localized halftime label, and other text is shown
                    // unchanged.
                    Integer.parseInt(match.getMinute());
                    minute = match.getMinute()+"'";
                } catch (Exception ex) {
                    minute = match.getMinute();
                    if (minute != null && minute.trim().equalsIgnoreCase("halftime")){
                        minute = getResources().getString(R.string.status_halftime);
                    }
                    ex.printStackTrace();
                    Log.d("MATCH", "Can't parse to minute");
                }
                // A null minute makes parseInt throw, leaves minute null, and shows only the live
                // label.
                if (minute == null) {
                    txtTemp = getResources().getString(R.string.status_live);
                } else {
                    txtTemp = getResources().getString(R.string.status_live) + ", " + minute;
                }
                txtDay.setText(txtTemp);
                // Hidden while live; the finished branch makes it visible again.
                txtStatus.setVisibility(View.INVISIBLE);
                break;
            case "2": //Kết thúc

                txtDay.setText(DateTimeUtility2.convertTimeStampToDate(match.getTime(), "MMM dd, yyyy"));

                String status = getResources().getString(R.string.status_finish);
                txtStatus.setText(status);
                // The label was hidden while the match was live.
                txtStatus.setVisibility(View.VISIBLE);
                break;
            default:
                txtDay.setText(DateTimeUtility2.convertTimeStampToDate(match.getTime(), "MMM dd, yyyy HH:mm"));
                txtStatus.setText("");
                break;
        }
        txtStadium.setText(match.getStadium());
        txtScoreTeam1.setText(match.getScore1());
        txtScoreTeam2.setText(match.getScore2());

        // Runs after the scores were set, so a not-started match shows "?" for both sides.
        if (match.getStatus().equals("0")) {
            txtScoreTeam1.setText("?");
            txtScoreTeam2.setText("?");
        }
        try {
            // A positive id is used as a string resource id, and otherwise the raw team name from
            // the response is shown; the catch covers failed resource lookups and image loading.
            if (match.getIdTeam1Name() > 0) {
                txtTeam1.setText(getResources().getString(match.getIdTeam1Name()));
            } else {
                txtTeam1.setText(match.getTeam1());
            }
            if (match.getIdTeam2Name() > 0) {
                txtTeam2.setText(getResources().getString(match.getIdTeam2Name()));
            } else {
                txtTeam2.setText(match.getTeam2());
            }

            // Null or empty links load the bundled placeholder flag, and a non-empty link falls
            // back to the same drawable if loading fails.
            if (match.getLinkFlag1() != null && match.getLinkFlag1().length() > 0) {
                Glide.with(this).load(match.getLinkFlag1()).error(R.drawable.flag_noname).into(imgFlagTeam1);
            } else {
                Glide.with(this).load(R.drawable.flag_noname).into(imgFlagTeam1);
            }
            if (match.getLinkFlag2() != null && match.getLinkFlag2().length() > 0) {
                Glide.with(this).load(match.getLinkFlag2()).error(R.drawable.flag_noname).into(imgFlagTeam2);
            } else {
                Glide.with(this).load(R.drawable.flag_noname).into(imgFlagTeam2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
