/*
 * Lists every stop, sorted by name, and lets the user toggle whether each one is a favourite. A
 * CursorLoader started in onCreate queries the stops provider, and onLoadFinished copies each row
 * into the parades list that the adapter was built with, then notifies the adapter. Tapping a row
 * writes the whole row back with preferida inverted and, when analytics is on, sends an event. The
 * click handler never edits the list itself; the list is only rebuilt in onLoadFinished. Banner
 * and interstitial ads are configured through BaseFragment once its onCreate has created them.
 */
package com.zallelin.infotram.preferides.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.zallelin.infotram.R;
import com.zallelin.infotram.adapter.ParadesAdapter;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.db.ParadesContentProvider;
import com.zallelin.infotram.ui.BaseFragment;

import java.util.ArrayList;

public class PreferidesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = PreferidesFragment.class.getSimpleName();
    /**
     * Lista que mostra la llista de preferides.
     */
    private ListView lstPreferides;
    /**
     * Adapter de la llista de parades preferides.
     */
    private ParadesAdapter adapter;
    /**
     * LLista de parades preferides.
     */
    private ArrayList<Parada> parades = new ArrayList<>();
    /**
     * Constants pels id lloaders.
     */
    private static final int LOADER_PARADES = 0;

    /**
     * Mètode per crear instancies del Fragment.
     *
     * @return instancia del Fragment
     */
    public static Fragment newInstance() {
        // The arguments are an empty Bundle; nothing in this class reads them.
        Fragment fragment = new PreferidesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoaderManager().initLoader(LOADER_PARADES, null, this);
        adapter = new ParadesAdapter(getActivity(), parades);
        // These calls must follow super.onCreate, which creates the ad objects they configure.
        configBanner("YOUR_BANNER_AD_UNIT_ID");
        configInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preferides, container, false);
        lstPreferides = (ListView) rootView.findViewById(R.id.lstPreferides);
        lstPreferides.setAdapter(adapter);
        lstPreferides.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes parades directly, the same list that was handed to the adapter,
                // so the tapped row and the stop correspond.
                Parada parada = parades.get(position);
                ContentValues values = new ContentValues();
                values.put("codi", parada.getCodi());
                values.put("linies", parada.getLinies());
                values.put("nom", parada.getNom());
                values.put("tram", parada.getTram());
                values.put("latitud", parada.getLatitud());
                values.put("longitud", parada.getLongitud());
                // The Parada object itself is not changed, so isPreferida below still returns the
                // old value: a stop that was not a favourite is stored as one and reported as
                // Afegir, otherwise as Treure.
                values.put("preferida", !parada.isPreferida());

                // Matches by codi, so every row carrying this code receives the same values.
                String selection = "codi" + "=?";
                String[] selectionArgs = {String.valueOf(parada.getCodi())};
                getActivity().getContentResolver().update(ParadesContentProvider.CONTENT_URI, values, selection, selectionArgs);
                if (analyticsOn) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Preferida").setAction(!parada.isPreferida() ? "Afegir" : "Treure").setLabel(parada.getNom()).build());
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        // Only LOADER_PARADES is handled; any other id returns a null loader.
        switch (id) {
        case LOADER_PARADES:
            String sortOrderWork = "nom";
            String[] projectionWork = {"codi", "latitud",
                    "linies", "longitud", "nom",
                    "preferida", "tram"};
            cursorLoader = new CursorLoader(getActivity(), ParadesContentProvider.CONTENT_URI, projectionWork, null,
                    null, sortOrderWork);
            break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        parades.clear();
        // Rewinds to before the first row so the loop reads every row even if the cursor was
        // already moved.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            parades.add(new Parada(cursor));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
