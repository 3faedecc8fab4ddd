/*
 * Shows the routes consulted most recently and lets the user start a new route by picking a tram
 * network. onCreate starts a CursorLoader over the saved routes. onLoadFinished turns each row's
 * origin and destination codes into Parada objects through the stops provider and rebuilds the
 * list that the adapter displays. Tapping a saved route opens ProperTramFragment for today, and
 * the two buttons open ParadesFragment for their network. setInici raises a stored counter on each
 * creation, and showInterstitial reads that counter to decide whether the ad is shown.
 */
package com.zallelin.infotram.horaris.ui;

import android.content.ContentValues;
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
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.zallelin.infotram.R;
import com.zallelin.infotram.adapter.UltimesRutesAdapter;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.datamodel.UltimesRutesData;
import com.zallelin.infotram.db.InicisContentProvider;
import com.zallelin.infotram.db.ParadesContentProvider;
import com.zallelin.infotram.db.UltimesRutesContentProvider;
import com.zallelin.infotram.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Fragment que conserva les últimes rutes consultades en la aplicació
 * 
 */
public class SeleccionaRutaFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	// Identificador del Loader de les últimes rutes
	private static final int LOADER_ULTIMES = 0;
	private static final String TAG = SeleccionaRutaFragment.class.getSimpleName();
	/**
	 * Owned by this fragment and shared by reference with the adapter; it is cleared and refilled
	 * in onLoadFinished, and the item click handler indexes it by list position.
	 */
	private List<UltimesRutesData> rutes = new ArrayList<UltimesRutesData>();
	private ListView lstRutes;
	private Button btnTrambaix;
	private Button btnTrambesos;
	private UltimesRutesAdapter adapter;
	private View.OnClickListener tramListener;
	/**
	 * Counter value computed in setInici during onCreate, later read by showInterstitial.
	 */
	private int inicis;

	public static Fragment newInstance() {
		Fragment fragment = new SeleccionaRutaFragment();

		Bundle args = new Bundle();

		fragment.setArguments(args);

		return fragment;
	}

	public SeleccionaRutaFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loader calls back onCreateLoader and then onLoadFinished, which fills rutes.
		getLoaderManager().initLoader(LOADER_ULTIMES, null, this);

		// One listener serves both buttons and picks the network by view id; any other id leaves
		// fragment null, so no transaction is committed.
		tramListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fragmentManager = getFragmentManager();
				Fragment fragment = null;

				switch (v.getId()) {
				case R.id.btnTrambaix:
					fragment = ParadesFragment.newInstance(ParadesFragment.TRAMBAIX);
					
					if(analyticsOn)
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Tram")
								.setAction("Trambaix")
								.setLabel("Seleccionar Ruta")
								.build());
					
					break;
				case R.id.btnTrambesos:
					fragment = ParadesFragment.newInstance(ParadesFragment.TRAMBESOS);
					
					if(analyticsOn)
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Tram")
								.setAction("Trambesos")
								.setLabel("Seleccionar Ruta")
								.build());
					
					break;
				}

				if (fragment != null)
					fragmentManager.beginTransaction()
							.replace(R.id.container, fragment).commit();
			}
		};

		// Runs on every onCreate, so the counter rises each time this fragment is created.
		setInici();
		
		configBanner("YOUR_SELECCIONA_RUTA_BANNER_AD_UNIT_ID");
		configInterstitial("YOUR_SELECCIONA_RUTA_INTERSTITIAL_AD_UNIT_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_seleccionar_ruta,
				container, false);

		btnTrambaix = (Button) rootView.findViewById(R.id.btnTrambaix);
		btnTrambesos = (Button) rootView.findViewById(R.id.btnTrambesos);

		btnTrambaix.setOnClickListener(tramListener);
		btnTrambesos.setOnClickListener(tramListener);

		lstRutes = (ListView) rootView.findViewById(R.id.lstRutes);
		lstRutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position maps straight into rutes because the adapter is built on this same
				// list.
				UltimesRutesData ruta = rutes.get(position);
				FragmentManager fragmentManager = getFragmentManager();

				// Passing "Avui" makes ProperTramFragment treat the schedule as today's, because
				// it compares the day case-insensitively with "avui"; the hour is left empty.
				Fragment fragment = ProperTramFragment.newInstance(
						ruta.getOrigen(), ruta.getDesti(), "Avui", "");

				fragmentManager.beginTransaction()
						.replace(R.id.container, fragment).commit();
				
				if(analyticsOn){
					tracker.send(new HitBuilders.EventBuilder()
							.setCategory("Ruta")
							.setAction("Ruta Guardada")
							.setLabel(ruta.getOrigen().getNom() + " - " + ruta.getDesti().getNom())
							.build());
					
					tracker.send(new HitBuilders.EventBuilder()
							.setCategory("Origen")
							.setAction("Parada")
							.setLabel(ruta.getOrigen().getNom())
							.build());
					
					tracker.send(new HitBuilders.EventBuilder()
							.setCategory("Desti")
							.setAction("Parada")
							.setLabel(ruta.getDesti().getNom())
							.build());
				}
			}

		});
		adapter = new UltimesRutesAdapter(getActivity(), rutes);
		lstRutes.setAdapter(adapter);

		return rootView;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		CursorLoader cursorLoader = null;

		switch (id) {
		case LOADER_ULTIMES:
			String[] projectionWork = { "id", "origen", "desti" };

			// Sorted by id descending, so rows with the highest id are listed first.
			cursorLoader = new CursorLoader(getActivity(),
					UltimesRutesContentProvider.CONTENT_URI, projectionWork,
					null, null, "id DESC");
			break;
		}

		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		if (cursor != null) {

			String[] projection = { "codi", "latitud", "linies", "longitud", "nom", "preferida",
					"tram" };
			String selection = "codi=?";
			Parada origen, desti;

			rutes.clear();
			// Rewinds before iterating, because the loader may deliver a cursor that was already
			// walked; moveToNext from -1 lands on the first row.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {

				String[] selectionArgsOrigen = {String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("origen")))};
				String[] selectionArgsDesti = {String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("desti")))};

				Cursor cursorOrigen = getActivity().getContentResolver().query(
						ParadesContentProvider.CONTENT_URI, projection,
						selection, selectionArgsOrigen, null);

				Cursor cursorDesti = getActivity().getContentResolver().query(
						ParadesContentProvider.CONTENT_URI, projection,
						selection, selectionArgsDesti, null);

				// Reset for each row so that a stop lookup that finds nothing cannot reuse the
				// previous row's stop.
				origen = null;
				desti = null;
				
				if (cursorOrigen.moveToFirst())
					origen = new Parada(cursorOrigen);
				
				if (cursorDesti.moveToFirst())
					desti = new Parada(cursorDesti);

				cursorOrigen.close();
				cursorDesti.close();

				// A route is skipped when either stop code no longer matches a row in the stops
				// provider.
				if (origen != null && desti != null) {
					rutes.add(new UltimesRutesData(origen, desti));
				}
			}
		}

		if (rutes != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
	
	@Override
	protected void showInterstitial(){
		Log.i(TAG, "showInterstitial");
		
		// Només mostrem el anunci intersticial cada 20 inicis
		if (inicis % 20 == 0){
			super.showInterstitial();
		}else{
			// Altrament aturem el Runnable del anunci
			handler.removeCallbacks(runnable);
		}
	}
	
	private void setInici(){
		int actual = 0;
		inicis = 0;
		
		Cursor cursor = getActivity().getContentResolver().query(
				InicisContentProvider.CONTENT_URI, 
				new String[] { "Inicis" }, 
				null, 
				null, 
				null);
		
		if(cursor != null && cursor.moveToFirst()){

			actual = cursor.getInt(cursor.getColumnIndexOrThrow("Inicis"));
			
			// For example, a stored value of 4 gives inicis 5.
			inicis = actual + 1;
			
		}else{
			// If no row exists yet, a row holding 0 is inserted and inicis stays 0.
			ContentValues values = new ContentValues();
			
			values.put("Inicis", 0);

			getActivity().getContentResolver().insert(
					InicisContentProvider.CONTENT_URI, values);
		}
		if(cursor != null)
			cursor.close();
		
		ContentValues values = new ContentValues();

		values.put("Inicis", inicis);

		// Matches the row by its previous value inicis - 1, so a stored 4 is rewritten to 5. After
		// a fresh insert the selection argument is -1.
		getActivity().getContentResolver().update(
				InicisContentProvider.CONTENT_URI, 
				values, 
				"Inicis=?", 
				new String[]{ String.valueOf(inicis - 1) });
		Log.i(TAG, "Inici: "+inicis);
	}
}
