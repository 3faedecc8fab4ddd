/*
 * Builds the drawer's menu as a ListView of the side_items strings and forwards every tap to the
 * host activity, which must be an ActionBarActivity and implement NavigationDrawerCallbacks. The
 * DrawerLayout and the drawer view are found in onActivityCreated by the ids in the arguments, so
 * newInstance must be used and the activity's layout must already hold both ids. Once set up it
 * selects item 1 itself, and on the very first run it also opens the drawer.
 */
package com.zallelin.infotram.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zallelin.infotram.R;

/**
 * Menú lateral (navigation drawer). La posició 0 és la capçalera; de l'1 en endavant, les
 * opcions que gestiona l'activitat a NavigationDrawerCallbacks.
 */
public class SideFragment extends Fragment {
    /**
     * Argument keys for the ids of the DrawerLayout and of the drawer view that opens and closes.
     */
    private static final String ARG_DRAWER_LAYOUT = "drawer_layout";
    private static final String ARG_FRAGMENT_CONTAINER = "fragment_container";
    /**
     * Preferència que StartActivity llegeix per saber si ja s'ha fet el primer inici.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Receives the list position exactly as tapped, header row 0 included.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private DrawerLayout drawerLayout;
    /**
     * The view passed to openDrawer and closeDrawer, so it must be a drawer child of drawerLayout.
     */
    private View fragmentContainer;

    /**
     * Only ids go in the Bundle; the views themselves are looked up once the activity exists.
     */
    public static SideFragment newInstance(int drawerLayoutId, int fragmentContainerId) {
        SideFragment fragment = new SideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DRAWER_LAYOUT, drawerLayoutId);
        args.putInt(ARG_FRAGMENT_CONTAINER, fragmentContainerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code and is the whole fragment view; the tests reach it as child 0
        // of the drawer view.
        ListView lstMenu = new ListView(getActivity());
        lstMenu.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.side_items)));
        lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is passed on unchanged.
                selectItem(position);
            }
        });
        return lstMenu;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host is not an ActionBarActivity.
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        drawerLayout = (DrawerLayout) activity.findViewById(getArguments().getInt(ARG_DRAWER_LAYOUT));
        fragmentContainer = activity.findViewById(getArguments().getInt(ARG_FRAGMENT_CONTAINER));

        // The toggle is held only by the DrawerLayout's listener list, so home taps are handled by
        // homeClicked, not by the toggle.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Syncing after enabling the up button matches the icon to the drawer's current state; the
        // following call then shows item 1's screen each time this method runs.
        drawerToggle.syncState();
        ((NavigationDrawerCallbacks) activity).onNavigationDrawerItemSelected(1);

        // Al primer inici s'obre el menú i es recorda que ja s'ha mostrat
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PREF_USER_LEARNED_DRAWER, false)) {
            // The drawer opens before the flag is saved; apply writes it asynchronously, and from
            // then on the drawer stays closed at start.
            drawerLayout.openDrawer(fragmentContainer);
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
        }
    }

    /**
     * Obre o tanca el menú (botó home de l'action bar).
     */
    public void homeClicked() {
        // Needs onActivityCreated to have run first, otherwise drawerLayout is null.
        if (drawerLayout.isDrawerOpen(fragmentContainer)) {
            drawerLayout.closeDrawer(fragmentContainer);
        } else {
            drawerLayout.openDrawer(fragmentContainer);
        }
    }

    private void selectItem(int position) {
        // Every tap, header included, closes the drawer before the activity gets the position.
        drawerLayout.closeDrawer(fragmentContainer);
        ((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
    }
}
