package com.telnedex.cup2018.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.R;
import com.telnedex.cup2018.config.Global;
import com.telnedex.cup2018.fragments.HomeFragment;
import com.telnedex.cup2018.fragments.NavigationDrawerFragment;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;
import com.telnedex.cup2018.modelmanager.ParserUtility;
import com.telnedex.cup2018.utility.NetworkUtil;
import com.telnedex.cup2018.utility.SharedPreferencesUtility;
import com.telnedex.cup2018.widget.FragmentDrawerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen: a toolbar, the drawer menu and the container that the drawer fills with
 * the chosen screen. It starts on HomeFragment.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawerListener {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationDrawerFragment drawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // MatchDetailActivity's back handling reads this flag to decide whether to start this
        // activity.
        Global.IS_APP_RUNNING = true;

        initUI();
        initData(savedInstanceState);
    }

    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The drawer fragment comes from the layout, so its view exists once setContentView
        // returns, and setUp can look it up.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setDrawerListener(this);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
    }

    private void initData(Bundle savedInstanceState) {
        // After a re-creation the fragment manager restores the shown screen itself. The tag is
        // the drawer's own for position 0, so the drawer reuses this instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment(), "frag_0")
                    .commit();
        }
        getListTeam();
    }

    /**
     * Stores the team list for the team picker of ScheduleFragment. Offline nothing is sent, and
     * the picker shows the list stored last time.
     */
    private void getListTeam() {
        if (NetworkUtil.checkNetworkAvailable(this)) {
            ModelManager.getListTeam(this, false, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    new SharedPreferencesUtility(MainActivity.this).setListTeam(ParserUtility.parserTeams(jsonObject));
                }

                @Override
                public void managerError(VolleyError error) {
                    error.printStackTrace();
                }
            });
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Detaching and attaching again rebuilds the screen's view, which loads its data anew.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.detach(fragment);
                ft.attach(fragment);
                ft.commit();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // NavigationDrawerFragment closes the drawer and swaps the screen itself.
    }

    @Override
    public void onBackPressed() {
        if (drawerFragment.isOpen()) {
            drawerFragment.setCloseDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Global.IS_APP_RUNNING = false;
    }
}
