/*
 * Lets the user pick a date, then a tram network, then an origin stop and a destination stop, and
 * opens ProperTramFragment for that trip. A loader reads every stop from ParadesContentProvider
 * into paradesTotes. A network button copies the matching stops into paradesTram, which is the
 * list the adapter shows. The first list tap removes the origin from that list, and the second tap
 * picks the destination, but only once a date is set. Back undoes the origin or closes the
 * activity. The list stays empty until a network button is pressed, and a press before the load
 * finishes filters an empty list.
 */
package com.zallelin.infotram.horaris.ui;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.zallelin.framework.utils.Utils;
import com.zallelin.infotram.R;
import com.zallelin.infotram.adapter.ParadesAdapter;
import com.zallelin.infotram.auxiliar.OrderByName;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.db.ParadesContentProvider;
import com.zallelin.infotram.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class HorarisDiaDeterminatFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = HorarisDiaDeterminatFragment.class.getSimpleName();
    private static final int LOADER_PARADES = 0;
    /**
     * Codes used only to tell filtrarParades which network to keep.
     */
    private static final int TRAMBAIX = 0;
    private static final int TRAMBESOS = 1;

    /**
     * Date built by onDateSet in day/month/year form without zero padding. It stays null until the
     * picker is confirmed, and while null a destination tap only shows a toast.
     */
    private String dia = null;

    private TextView txtData;
    private Button btnData;
    private Button btnTrambaix;
    private Button btnTrambesos;

    private ListView lstParades;

    /**
     * Every stop from the latest loader result, in the loader's sort order.
     */
    private List<Parada> paradesTotes = new ArrayList<>();
    /**
     * Stops of the chosen network, minus the origin once it is picked. The adapter holds this same
     * list object, so it must be changed in place and then followed by notifyDataSetChanged, never
     * replaced.
     */
    private List<Parada> paradesTram = new ArrayList<>();

    /**
     * Selected origin, or null while the first tap is still pending. Both the list-tap handler and
     * onBackPressListener branch on it.
     */
    private Parada origen;
    private ParadesAdapter adapter;

    /**
     * One handler shared by the date button and both network buttons, which dispatches on view id.
     * It is created in onCreate because onCreateView attaches it to those buttons.
     */
    private View.OnClickListener tramListener;


    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment HorarisDiaDeterminatFragment.
     */
    public static Fragment newInstance() {
        Fragment fragment = new HorarisDiaDeterminatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HorarisDiaDeterminatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the stop query early; its rows arrive in onLoadFinished.
        getLoaderManager().initLoader(LOADER_PARADES, null, this);
        tramListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btnData:
                        GregorianCalendar cal = new GregorianCalendar();
                        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog
                                .OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int
                                    monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so monthOfYear 2 is shown as
                                // month 3.
                                dia = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                txtData.setText(dia);
                                txtData.setTextColor(getResources().getColor(R.color.black));
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) + 1 );
                        // The dialog's initial selection uses today's day of month plus one.
                        dialog.show();
                        break;
                    case R.id.btnTrambaix:
                        // Changing network drops the origin, because it belonged to the old
                        // filtered list.
                        origen = null;
                        filtrarParades(TRAMBAIX);
                        if (analyticsOn) {
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Tram")
                                    .setAction("Trambaix")
                                    .setLabel("Dia determinat")
                                    .build());
                        }
                        break;
                    case R.id.btnTrambesos:
                        origen = null;
                        filtrarParades(TRAMBESOS);
                        if (analyticsOn) {
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Tram")
                                    .setAction("Trambesos")
                                    .setLabel("Dia determinat")
                                    .build());
                        }
                        break;
                }
            }
        };

        configBanner("ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID");
        configInterstitial("ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_horaris_dia_determinat, container, false);

        btnData = (Button) rootView.findViewById(R.id.btnData);
        btnData.setOnClickListener(tramListener);

        txtData = (TextView) rootView.findViewById(R.id.txtData);

        btnTrambaix = (Button) rootView.findViewById(R.id.btnTrambaix);
        btnTrambaix.setOnClickListener(tramListener);

        btnTrambesos = (Button) rootView.findViewById(R.id.btnTrambesos);
        btnTrambesos.setOnClickListener(tramListener);

        final FragmentManager fragmentManager = getFragmentManager();
        lstParades = (ListView) rootView.findViewById(R.id.lstParades);
        lstParades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // First tap takes the origin out of the shown list, so the later items shift up
                // one position and the origin cannot be picked again as the destination.
                if ( origen == null ) {
                    origen = paradesTram.remove(position);
                    adapter.notifyDataSetChanged();
                    if ( analyticsOn ) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Origen")
                                        .setAction("Parada")
                                        .setLabel(origen.getNom())
                                        .build()
                        );
                    }
                } else { // destí seleccionat
                    if ( analyticsOn ) {
                        tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Desti")
                                        .setAction("Parada")
                                        .setLabel(paradesTram.get(position).getNom())
                                        .build()
                        );
                    }
                    // Position refers to the current paradesTram, which no longer contains the
                    // origin.
                    Parada desti = paradesTram.get(position);
                    if ( dia != null ) {
                        // The date and the start-time resource string are URL-encoded as UTF-8
                        // before being handed to ProperTramFragment. If either result is null, the
                        // tap does nothing.
                        String diaEncoded = Utils.urlEncoder(dia, "UTF-8");
                        String horaEncoded = Utils.urlEncoder(getString(R.string
                                .url_param_time_inici), "UTF-8");
                        if ( diaEncoded != null && horaEncoded != null ) {
                            Fragment fragment = ProperTramFragment.newInstance(origen, desti, diaEncoded, horaEncoded);
                            // Replaces this screen in R.id.container. The fragment manager was
                            // captured when the view was created.
                            fragmentManager.beginTransaction()
                                    .replace(R.id.container, fragment)
                                    .commit();
                        }
                    } else {
                        Toast.makeText(getActivity(),getString(R.string.dia_determinat_falta_data), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        adapter = new ParadesAdapter(getActivity(), paradesTram);
        lstParades.setAdapter(adapter);

        return rootView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Stays null for any loader id other than LOADER_PARADES.
        CursorLoader cursorLoader = null;

        switch (loaderId) {
            case LOADER_PARADES:
                // Column names match the KEY_ constants of the stops table.
                String[] projectionWork = new String[]{
                        "codi",
                        "latitud",
                        "linies",
                        "longitud",
                        "nom",
                        "preferida",
                        "tram"};
                String selection = null;
                String[] selectionArgs = null;
                // Higher preferida values come first, then rows are ordered by nom.
                String sortOrder = "preferida DESC,nom";
                cursorLoader = new CursorLoader(getActivity(),
                        ParadesContentProvider.CONTENT_URI,
                        projectionWork,
                        selection,
                        selectionArgs,
                        sortOrder);
                break;
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor paradesCursor) {
        // Rebuilds the full list on each load. The cursor is rewound to before its first row, so
        // the loop reads every row even if the cursor was read earlier. paradesTram and the
        // adapter are not touched here, so a new result shows up only after the next network
        // button press.
        paradesTotes.clear();
        paradesCursor.moveToPosition(-1);
        while (paradesCursor.moveToNext()) {
            paradesTotes.add( new Parada(paradesCursor));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Do nothing
    }

    @Override
    public void onBackPressListener() {
        // With no origin set, back closes the activity. Otherwise it puts a copy of the origin
        // back, re-sorts with OrderByName and clears the origin, which returns the screen to
        // choosing an origin.
        if ( origen == null ) {
            getActivity().finish();
        } else {
            paradesTram.add(new Parada(origen));
            // From this point the list follows OrderByName rather than the loader's
            // favourites-first order.
            Collections.sort(paradesTram, new OrderByName());
            origen = null;

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills paradesTram with references from paradesTotes whose tram value equals "trambaix" or
     * "trambesos". Any other code leaves the list empty.
     */
    private void filtrarParades(int tram){
        paradesTram.clear();

        switch(tram){
            case TRAMBAIX:
                for (Parada parada:paradesTotes )
                    if ( parada.getTram().equals("trambaix")) paradesTram.add(parada);
                break;
            case TRAMBESOS:
                for (Parada parada:paradesTotes )
                    if ( parada.getTram().equals("trambesos")) paradesTram.add(parada);
                break;
        }
        adapter.notifyDataSetChanged();
    }
}
