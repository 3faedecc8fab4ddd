/*
 * Lists all stops from ParadesContentProvider, lets the user narrow them by tram line and sort
 * them by name or by distance, and opens DetallParadaFragment for the tapped stop. Loaded rows
 * land in paradesTotes. filtrarParades copies the rows passing the current filter into
 * paradesFiltrar, the list the adapter shows, and updateLocation writes a distance into every stop
 * and sorts paradesFiltrar by the current order. Both lists hold the same Parada objects, so
 * distances computed on paradesTotes show in the filtered list. Every change of data, filter or
 * order runs filtrarParades before updateLocation, so the refilled list is what gets sorted.
 */
package com.zallelin.infotram.infoparada.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.zallelin.infotram.R;
import com.zallelin.infotram.adapter.InfoParadesAdapter;
import com.zallelin.infotram.auxiliar.Gps;
import com.zallelin.infotram.auxiliar.OrderByDist;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.db.ParadesContentProvider;
import com.zallelin.infotram.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Clase que muestra la lista de paradas, filtrable por tram y ordenable alfabéticamente o por distancia.
 * 
 */
public class InfoParadesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = InfoParadesFragment.class.getSimpleName();

	private static final int LOADER_PARADES = 0;

	private LocationManager locationManager;
	private String bestProvider;
	private LocListener locListener;
	/**
	 * Last known location, read in onCreate and possibly null, then the last fix from the
	 * listener; the filter and sort dialogs and onLoadFinished compute distances from it.
	 */
	private Location loc;

	private ListView lstParades;

	/**
	 * Every stop from the last cursor, in the query's name order; it is never shown directly.
	 */
	private ArrayList<Parada> paradesTotes = new ArrayList<Parada>();
	/**
	 * Subset shown by the adapter. It is the same list instance passed to InfoParadesAdapter, so
	 * it is only changed in place, each time followed by notifyDataSetChanged.
	 */
	private ArrayList<Parada> paradesFiltrar = new ArrayList<Parada>();

	private InfoParadesAdapter adapter;

	/**
	 * Index into the filter dialog options: 0 all stops, 1 trambaix, 2 trambesos; any other value
	 * leaves the shown list empty.
	 */
	private int filtro;
	/**
	 * Index into the sort dialog options: 0 uses Parada's natural ordering, 1 uses OrderByDist;
	 * any other value leaves the list unsorted.
	 */
	private int ordre;

	/**
	 * Dialog currently open; each option's click handler cancels it through this field after
	 * applying the choice.
	 */
	private AlertDialog alert = null;

	public static Fragment newInstance() {
		Fragment fragment = new InfoParadesFragment();
		Bundle args = new Bundle();

		fragment.setArguments(args);

		return fragment;
	}

	public InfoParadesFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLoaderManager().initLoader(LOADER_PARADES, null, this);

		// Creamos el adapter
		this.adapter = new InfoParadesAdapter(getActivity(), paradesFiltrar);
		// Inicializamos el filtro de parada
		this.filtro = 0;
		// Inicializamos el ordenara
		this.ordre = 0;

		this.locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		this.bestProvider = Gps.getProvider(locationManager);

		// If the loader has not delivered yet, both calls below work on empty lists;
		// onLoadFinished repeats them with loc.
		if (bestProvider != null) {
			Log.d(TAG, "provider: " + bestProvider);
			this.loc = locationManager.getLastKnownLocation(bestProvider);

			// Filtramos la lista de parades según el filtro seleccionado
			filtrarParades(loc);

			// Actualizamos las distancias de las paradas de la lista paradesFiltrar
			updateLocation(loc);

			this.locListener = new LocListener();
			// Fixes arrive at least 5000 ms and 5 m apart and go to updateLocation, which re-sorts
			// the list without refiltering it.
			locationManager.requestLocationUpdates(bestProvider, 5000, 5, locListener);
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.info_parades_no_provider),
					Toast.LENGTH_LONG).show();
		}

		setHasOptionsMenu(true);

		configBanner("YOUR_BANNER_AD_UNIT_ID");
		configInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_info_parades, container, false);

		this.lstParades = (ListView) rootView.findViewById(R.id.lstParades);
		this.lstParades.setAdapter(this.adapter);

		// position indexes paradesFiltrar because the adapter is backed by that list; the chosen
		// Parada, with its distance already set, becomes the detail fragment's argument.
		this.lstParades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (analyticsOn) {
					tracker.send(new HitBuilders.EventBuilder().setCategory("InfoParades").setAction("Parada")
							.setLabel(paradesFiltrar.get(position).getNom()).build());
				}

				FragmentManager fragmentManager = getFragmentManager();

				Fragment fragment = DetallParadaFragment.newInstance(paradesFiltrar.get(position));

				fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
			}
		});

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_infoparades, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Refills paradesFiltrar from paradesTotes by comparing getTram with the exact strings
	 * trambaix and trambesos. Example: with filtro 2, only stops whose tram is trambesos are
	 * copied, in the order held in paradesTotes.
	 */
	private void filtrarParades(Location location) {
		// Limpiamos lista
		this.paradesFiltrar.clear();

		switch (filtro) {
		case 0:
			paradesFiltrar.addAll(paradesTotes);
			break;
		case 1:
			// Metemos solo los de 'trambaix' de la parada
			for (Parada p : this.paradesTotes) {
				if (p.getTram().equals("trambaix")) {
					paradesFiltrar.add(p);
				}
			}
			break;
		case 2:
			// Metemos solo los de 'trambesos' de la parada
			for (Parada p : this.paradesTotes) {
				if (p.getTram().equals("trambesos")) {
					paradesFiltrar.add(p);
				}
			}
			break;
		}

		// Notificamos al cambio
		adapter.notifyDataSetChanged();
	}

	/**
	 * A null location leaves the distances and the order as they are. Distances are written to
	 * all stops in paradesTotes, not only the filtered ones, and the sort uses them when ordre is 1.
	 */
	private void updateLocation(Location location) {
		if (location == null)
			return;

		// Get distance between actual location and parada
		double latActual = location.getLatitude();
		double lonActual = location.getLongitude();

		for (Parada parada : paradesTotes) {
			double latParada = parada.getLatitud();
			double lonParada = parada.getLongitud();
			int dist = Gps.getDistance(latActual, lonActual, latParada, lonParada);
			parada.setDistancia(dist);
		}

		if (this.ordre == 0) {
			// Ordenamso alfabeticament
			Collections.sort(paradesFiltrar);
		} else if (this.ordre == 1) {
			// Ordenamos por distància
			Collections.sort(paradesFiltrar, new OrderByDist());
		}

		// Notificamos al cambio
		adapter.notifyDataSetChanged();
	}

	private class LocListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			loc = location;
			updateLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// A disabled provider leaves the distances as they are through updateLocation's null
			// path.
			updateLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
			// Nothing to do here
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Nothing to do here
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;

		switch (id) {
		case LOADER_PARADES:
			String projectionWork[] = new String[] { 
					"codi", 
					"latitud",
					"linies", 
					"longitud", 
					"nom",
					"preferida", 
					"tram" };

			cursorLoader = new CursorLoader(getActivity(), ParadesContentProvider.CONTENT_URI, projectionWork, null,
					null, "nom");
			break;
		}

		return cursorLoader;
	}

	/**
	 * Replaces paradesTotes with the fresh rows, then refilters and re-sorts with loc, so the
	 * shown list follows the current filter and order. filtrarParades clears paradesFiltrar
	 * first, so the rows added just before it are not duplicated.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		this.paradesTotes.clear();

		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			this.paradesTotes.add(new Parada(cursor));
		}

		// Añadimos todos los registros recuperados
		paradesFiltrar.addAll(paradesTotes);

		// Notificamos al cambio
		adapter.notifyDataSetChanged();

		// Filtramos la lista de parades según el filtro seleccionado
		filtrarParades(loc);

		// Actualizamos las distancias de las paradas de la lista paradesFiltrar
		updateLocation(loc);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Each dialog preselects the current index, stores the tapped index in ordre or filtro, and
	 * reruns the filter and the sort with loc. The method returns true for every item id,
	 * including ones not handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ordenar:

			CharSequence[] opcions2 = { "Alfabeticament", "Més propera" };

			AlertDialog.Builder alt_bld2 = new AlertDialog.Builder(getActivity());

			alt_bld2.setIcon(R.drawable.ic_launcher);
			alt_bld2.setTitle("Ordenar parades");

			alt_bld2.setSingleChoiceItems(opcions2, this.ordre, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					ordre = item;

					// Filtramos la lista de parades según el filtro seleccionado
					filtrarParades(loc);

					// Actualizamos las distancias de las paradas de la lista paradesFiltrar
					updateLocation(loc);

					alert.cancel();
				}
			});

			alert = alt_bld2.create();
			alert.show();

			break;
		case R.id.filtrar:

			CharSequence[] opcions = { "Totes", "Trambaix", "Trambesos" };

			AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());

			alt_bld.setIcon(R.drawable.ic_launcher);
			alt_bld.setTitle("Filtrar parades");

			alt_bld.setSingleChoiceItems(opcions, this.filtro, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					filtro = item;

					// Filtramos la lista de parades según el filtro seleccionado
					filtrarParades(loc);

					// Actualizamos las distancias de las paradas de la lista paradesFiltrar
					updateLocation(loc);

					alert.cancel();
				}
			});

			alert = alt_bld.create();
			alert.show();

			break;
		}

		return true;
	}

	@Override
	public void onDetach() {
		// Matches the registration condition in onCreate; with no provider no listener was
		// created.
		if (bestProvider != null) {
			// Pause the update of location when selecting back button.
			this.locationManager.removeUpdates(locListener);
			Log.d(TAG, "Remove Updates");
		}

		super.onDetach();
	}

}
