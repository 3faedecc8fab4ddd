/*
 * Shows the stops of one tram network, chosen by the int argument to newInstance and filtered in
 * the content-provider query. The first tap removes a stop from the list as the origin and changes
 * the title. The second tap opens ProperTramFragment for that origin and destination with a fixed
 * day value. The list, the adapter and the origin are shared by the loader callbacks, the tap
 * handler and onBackPressListener. Back either undoes the origin or returns to
 * SeleccionaRutaFragment.
 */
package com.zallelin.infotram.horaris.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.zallelin.infotram.R;
import com.zallelin.infotram.adapter.ParadesAdapter;
import com.zallelin.infotram.auxiliar.OrderByName;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.db.ParadesContentProvider;
import com.zallelin.infotram.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParadesFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = ParadesFragment.class.getSimpleName();
    /**
     * Bundle key for the network code stored by newInstance and read in onCreateLoader.
     */
    private static final String ARG_TRAM = "tram";
    private static final int LOADER_PARADES = 0;
    /**
     * Values accepted for the tram argument; onCreateLoader maps them to the stored strings
     * "trambaix" and "trambesos".
     */
    public static final int TRAMBAIX = 0;
    public static final int TRAMBESOS = 1;

    /**
     * Backing list of the adapter, so it is always changed in place followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Parada> parades = new ArrayList<>();
    /**
     * Chosen origin, or null while an origin is still being picked. It is removed from parades
     * while set.
     */
    private Parada origen;
    private ParadesAdapter adapter;

    private ListView lstOrigen;
    private TextView txtTitol;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ParadesFragment.
     */
    public static Fragment newInstance(int tram) {
        Fragment fragment = new ParadesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TRAM, tram);
        fragment.setArguments(args);
        return fragment;
    }
    public ParadesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built once per fragment instance, and each new ListView from onCreateView
        // is attached to it.
        adapter = new ParadesAdapter(getActivity(), parades);
        getLoaderManager().initLoader(LOADER_PARADES, null, this);

        configBanner("ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID");
        configInterstitial("ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout
                .fragment_parades, container, false);
        txtTitol = (TextView) rootView.findViewById(R.id.txtTitol);
        lstOrigen = (ListView) rootView.findViewById(R.id.lstOrigen);
        lstOrigen.setAdapter(adapter);
        final FragmentManager fragmentManager = getFragmentManager();
        lstOrigen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                if (origen == null) { // Origen seleccionat
                    if (analyticsOn) {
                        tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Origen")
                                        .setAction("Parada")
                                        .setLabel(parades.get(position).getNom())
                                        .build()
                        );
                    }

                    // Title switches to the destination prompt. onBackPressListener sets it back.
                    txtTitol.setText(getString(R.string.desti_desti));
                    // Removing the origin shifts later positions, so the destination tap indexes
                    // the shortened list.
                    origen = parades.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    if (analyticsOn) {
                        tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Desti")
                                        .setAction("Parada")
                                        .setLabel(parades.get(position).getNom())
                                        .build()
                        );
                    }
                    Parada desti = parades.get(position);
                    // Passes the literal day "Avui" and an empty hour. The date screen instead
                    // passes URL-encoded values.
                    Fragment fragment = ProperTramFragment.newInstance(origen, desti, "Avui", "");
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, fragment)
                            .commit();
                }
            }

        });

        return rootView;
    }

    /***
     * Instantiate and return a new Loader for the given ID.
     *
     * @param loaderId The ID whose loader is to be created.
     * @param args Any arguments supplied by the caller.
     * @return Return a new Loader instance that is ready to start loading.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        CursorLoader cursorLoader = null;

        switch (loaderId) {
            case LOADER_PARADES:
                String[] projectionWork = new String[]{
                        "codi",
                        "latitud",
                        "linies",
                        "longitud",
                        "nom",
                        "preferida",
                        "tram"};
                String selection = null;
                List<String> selectionArgsList = new ArrayList<>();

                // Only a fragment made without arguments queries every stop. newInstance always
                // sets the bundle, so it filters by network.
                if (getArguments() != null) {
                    selection = "tram=?";
                    int tramSeleccionat = getArguments().getInt(ARG_TRAM);
                    switch (tramSeleccionat) {
                        case TRAMBAIX:
                            selectionArgsList.add("trambaix");
                            break;
                        case TRAMBESOS:
                            selectionArgsList.add("trambesos");
                            break;
                        default:
                            break;
                    }
                }

                // An empty list becomes a zero-length array, which is turned into null in the
                // CursorLoader call below.
                String[] selectionArgs = selectionArgsList.toArray(new String[selectionArgsList.size()]);

                // Higher preferida values first, then ordering by nom.
                String sortOrder = "preferida DESC,nom";
                cursorLoader = new CursorLoader(getActivity(),
                        ParadesContentProvider.CONTENT_URI,
                        projectionWork,
                        selection,
                        (selectionArgs.length > 0) ? selectionArgs : null,
                        sortOrder);
                break;
        }

        return cursorLoader;
    }

    /***
     * Called when a previously created loader has finished its load.
     *
     * @param loader The Loader that has finished.
     * @param paradesCursor The data generated by the Loader.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor paradesCursor) {
        // Replaces the contents from the new cursor. The rewind to before the first row makes the
        // loop read every row again.
        parades.clear();
        paradesCursor.moveToPosition(-1);
        while (paradesCursor.moveToNext()) {
            parades.add(new Parada(paradesCursor));
        }
        if (parades != null) {
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.origen_parades_null), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Do nothing
    }

    @Override
    public void onBackPressListener() {
        // With no origin chosen, back replaces this screen with SeleccionaRutaFragment instead of
        // closing the activity.
        if ( origen == null ){
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = SeleccionaRutaFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        } else {
            txtTitol.setText(getString(R.string.origen_parada_origen));
            // A copy of the origin goes back into the list, then the list is re-sorted with
            // OrderByName, so it no longer keeps the loader's favourites-first order.
            parades.add(new Parada(origen));
            Collections.sort(parades,new OrderByName());
            origen = null;

            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void showInterstitial() {
        Log.i(TAG, "showInterstitial");
        handler.removeCallbacks(runnable);
    }

}
