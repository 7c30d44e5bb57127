/*
 * Builds a drawer menu of six entries and turns a tap on an entry into a fragment swap in the
 * activity's container. The host must call setDrawerListener and setUp before any tap, because the
 * click handler reports to that listener and closes the drawer through the fields setUp assigns. A
 * tap reuses a fragment already registered under the tag "frag_" plus its position, or else
 * creates one. It then replaces the container and pushes the change onto the back stack.
 */
package com.telnedex.cup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.adapters.DrawerAdapter;
import com.telnedex.cup2018.object.Menu;
import com.telnedex.cup2018.widget.ClickListener;
import com.telnedex.cup2018.widget.FragmentDrawerListener;
import com.telnedex.cup2018.widget.RecyclerTouchListener;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment{
    private RecyclerView rcvMenu;
    private ArrayList<Menu> arrMenu;
    private DrawerAdapter dAdapter;
    private ActionBarDrawerToggle drawerToggle;
    FragmentDrawerListener drawerListener;
    View contentView;
    DrawerLayout drawerLayout;
    Bundle savedState;
    Context context;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Builds a new list on each call, pairing each icon with the entry at the same index of the
     * menu string array, so that array needs at least six items. context must already be set,
     * which onCreateView does before this runs.
     */
    public ArrayList<Menu> getMenu(){
        arrMenu = new ArrayList<>();
        arrMenu.add(new Menu(R.mipmap.ic_home_black_24dp, context.getResources().getStringArray(R.array.menu)[0]));
        arrMenu.add(new Menu(R.mipmap.ic_group_black_24dp, context.getResources().getStringArray(R.array.menu)[1]));
        arrMenu.add(new Menu(R.mipmap.ic_schedule_black_24dp, context.getResources().getStringArray(R.array.menu)[2]));
        arrMenu.add(new Menu(R.mipmap.ic_top_scorer_black_24dp, context.getResources().getStringArray(R.array.menu)[3]));
        arrMenu.add(new Menu(R.mipmap.ic_new_black_24dp, context.getResources().getStringArray(R.array.menu)[4]));
        arrMenu.add(new Menu(R.mipmap.ic_settings_black_24dp, context.getResources().getStringArray(R.array.menu)[5]));
        return arrMenu;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_navigation_drawer, container, false);
        savedState=savedInstanceState;
        context=getContext();
        initUI(view);
        initControl();
        return view;
    }

    public void initUI(View view){
        rcvMenu = (RecyclerView) view.findViewById(R.id.rcvMenu);

    }

    public void initControl(){
        // Adapter positions follow getMenu's order, and the switch below relies on it: 0 home, 1
        // groups, 2 schedule, 3 top scorers, 4 news, 5 settings.
        dAdapter=new DrawerAdapter(getActivity(),getMenu());
        rcvMenu.setAdapter(dAdapter);
        rcvMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvMenu.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rcvMenu, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                drawerListener.onDrawerItemSelected(view, position);
                drawerLayout.closeDrawer(contentView);
                backgroundItem(position);
                Fragment fragment = null;
                // The tag both finds an existing instance and names the new one and its back stack
                // entry, so tapping the same entry again reuses the same fragment.
                String tag = "frag_" + position;
                FragmentManager fm = getFragmentManager();
                fragment = fm.findFragmentByTag(tag);
                if (fragment == null) {
                    switch (position) {
                        case 0:
                            fragment = new HomeFragment();
                            break;
                        case 1:
                            fragment = new GroupsFragment();
                            break;
                        case 2:
                            fragment = new ScheduleFragment();
                            break;
                        case 3:
                            fragment = new TopScorersFragment();
                            break;
                        case 4:
                            fragment = new NewsFragment();
                            break;
                        case 5:
                            fragment = new SettingsFragment();
                            break;
                        // A position outside 0 to 5 leaves fragment null, so no transaction is
                        // made.
                        default:
                            break;
                    }
                }

                if (fragment != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.container, fragment, tag);
                    // Each tap adds a back stack entry, so Back returns to the screen shown
                    // before.
                    ft.addToBackStack(tag);
                    ft.commit();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Colors the child at index position gray and every other laid-out child white. Only rows
     * currently attached to the list are touched. Any exception thrown while doing so is logged
     * and ignored.
     */
    public void backgroundItem(int position){
        int white= getResources().getColor(R.color.white);
                int gray=getResources().getColor(R.color.view2);
        try {
            for (int i = 0; i < rcvMenu.getChildCount(); i++) {
                if (position == i) {
                    rcvMenu.getChildAt(i).setBackgroundColor(gray);
                } else {
                    rcvMenu.getChildAt(i).setBackgroundColor(white);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Uses drawerLayout and contentView, so setUp must have run first.
     */
    public boolean isOpen(){
        return drawerLayout.isDrawerOpen(contentView);
    }

    public void setCloseDrawer(){
        drawerLayout.closeDrawer(contentView);
    }

    public void setUp(int fragmentID, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The drawer view is looked up in the activity's layout, so this needs the fragment
        // attached and the activity's content already set.
        contentView = getActivity().findViewById(fragmentID);
        this.drawerLayout = drawerLayout;
        // The toggle ties the toolbar's navigation button to the drawer. The open and close
        // callbacks rebuild the options menu so its items can change with the drawer state.
        drawerToggle=new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toggle's icon to whether the drawer is open right now.
        drawerToggle.syncState();

    }
}
