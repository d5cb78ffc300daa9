/*
 * Builds the list shown in a navigation drawer and connects a toggle button to that drawer.
 * onCreateView inflates the layout, puts a NavigationDrawerAdapter over the shared drawerItems
 * list into a vertical RecyclerView, then fills that list and notifies the adapter. The host calls
 * setup separately with the drawer and toolbar; it creates the ActionBarDrawerToggle, registers it
 * as the drawer's listener and syncs its icon after layout. The public toggle is null until setup
 * has run, so the two entry points can be called in either order, but the toggle exists only after
 * setup.
 */
package com.obvetor.mitra.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvetor.mitra.Adapters.NavigationDrawerAdapter;
import com.obvetor.mitra.Models.NavigationDrawerModel;
import com.obvetor.mitra.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {
    private View fragmentView;
    /**
     * The one list the adapter reads. It is refilled in place and never replaced, so the adapter
     * keeps pointing at the same object.
     */
    private List<NavigationDrawerModel> drawerItems = new ArrayList<>();
    /**
     * Public, and assigned only in setup, so reading it before setup gives null.
     */
    public ActionBarDrawerToggle mdrawerToggle;
    private DrawerLayout mdrawerLayout;
    NavigationDrawerAdapter adapter;

    private String first_name = "";
    private String middle_name = "";
    private String last_name = "";
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // The adapter holds drawerItems itself rather than a copy, so the entries that
        // prepareDrawerItems() adds later appear after the notify call.
        adapter = new NavigationDrawerAdapter(  drawerItems,getContext() );
        recyclerView = view.findViewById(R.id.rvnavigationdrawer);
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that changes to its items do not change its own size, so an
        // update does not force a new layout of the view itself.
        recyclerView.setHasFixedSize(true);
        // A LinearLayoutManager built from just a context lays the items out in one vertical
        // column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This must come after the adapter is created, because prepareDrawerItems() calls
        // adapter.notifyDataSetChanged().
        prepareDrawerItems();
        return view;
    }

    /**
     * fragmentId is looked up in the host activity's views, so the activity layout must already be
     * set. The drawerLayout and toolbar passed in become the toggle's targets.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        fragmentView = getActivity().findViewById(fragmentId);
        mdrawerLayout = drawerLayout;
        // The two string resources are the accessibility descriptions the toggle announces when
        // the drawer opens and when it closes.
        mdrawerToggle = new ActionBarDrawerToggle(getActivity(), mdrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // As the drawer's listener, the toggle receives the slide and open/close events it needs
        // to animate its icon.
        mdrawerLayout.setDrawerListener(mdrawerToggle);
        // syncState is posted to the drawer's queue so that it runs after the current layout pass.
        // By then the drawer's open or closed state is settled, and the toggle's icon matches it.
        mdrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mdrawerToggle.syncState();
            }
        });

    }

    /**
     * Fills drawerItems afresh with nine fixed entries, so a recreated view shows them once. The
     * order of the adds is the order shown in the drawer.
     */
    private void prepareDrawerItems() {
        // Without this clear, a second onCreateView on the same instance would leave 18 entries:
        // the nine old ones followed by nine new ones.
        drawerItems.clear();
        NavigationDrawerModel drawerItem = new NavigationDrawerModel( "Profile",R.drawable.ic_home_nav);
        drawerItems.add(drawerItem);
        drawerItem = new NavigationDrawerModel( "Tag A Buddy",R.drawable.ic_home_nav);
        drawerItems.add(drawerItem);
        drawerItem = new NavigationDrawerModel( "Manage Notification",R.drawable.ic_notification);
        drawerItems.add(drawerItem);
        drawerItem = new NavigationDrawerModel( "Friend List",R.drawable.ic_home_nav);
        drawerItems.add(drawerItem);
        drawerItem = new NavigationDrawerModel( "Invite",R.drawable.ic_home_nav);
        drawerItems.add(drawerItem);
        drawerItem = new NavigationDrawerModel( "App Intro",R.drawable.ic_home_nav);
        drawerItems.add(drawerItem);
        drawerItem = new NavigationDrawerModel( "FAQ",R.drawable.ic_home_nav);
        drawerItems.add(drawerItem);
        drawerItem = new NavigationDrawerModel( "Terms & Condition",R.drawable.ic_home_nav);
        drawerItems.add(drawerItem);
        drawerItem = new NavigationDrawerModel( "Logout",R.drawable.ic_home_nav);
        drawerItems.add(drawerItem);

        // One notify after all nine adds redraws the whole list once, not once for each item.
        adapter.notifyDataSetChanged();
    }
}
