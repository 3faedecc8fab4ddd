/*
 * Shows one stop on a map. The header text comes from the Parada passed in the arguments, the
 * camera centres on that stop, and every stop read from ParadesContentProvider is added as a
 * titled marker. A location listener registered in onActivityCreated recomputes the distance label
 * on each fix, and redraws the markers plus a small black circle for the device. The stops
 * delivered by the cursor loader are kept in parades, so each location update can rebuild the
 * markers after clearing the map. Location updates are removed in onDetach, and the nested map
 * fragment in onDestroyView.
 */
package com.zallelin.infotram.infoparada.ui;

import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zallelin.infotram.R;
import com.zallelin.infotram.auxiliar.Gps;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.db.ParadesContentProvider;
import com.zallelin.infotram.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que muestra el detalle de la parada seleccionada en un mapa, con su distancia a la ubicación actual.
 * 
 */
public class DetallParadaFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = DetallParadaFragment.class.getSimpleName();

	/**
	 * Map obtained in onCreateView; onActivityCreated, onLoadFinished and updateLocation all draw
	 * on it.
	 */
	private GoogleMap gMap;

	private LocationManager locationManager;
	/**
	 * Provider chosen by Gps.getProvider; when it is null no listener is registered, and onDetach
	 * skips removeUpdates.
	 */
	private String bestProvider;
	private LocListener locListener;

	private final static String ARG_ORIGEN = "origen";

	private final static int LOADER_PARADES = 0;

	/**
	 * Stop to show, read from the arguments in onCreate; onCreateView and onActivityCreated
	 * dereference it, so the fragment must be built through newInstance.
	 */
	private Parada parada = null;

	private TextView txtDistancia;
	private TextView txtLinia;
	private TextView txtParada;
	private TextView txtTram;

	/**
	 * Starts true; onActivityCreated sets it false when setting up the camera throws a
	 * NullPointerException, and onLoadFinished then draws no markers.
	 */
	private boolean showParades;

	/**
	 * Stops from the loader; updateLocation redraws one marker per entry after clearing the map,
	 * so no markers come back if this list was never filled.
	 */
	private List<Parada> parades = new ArrayList<Parada>();

	/**
	 * Stores the stop as a Serializable under ARG_ORIGEN, so it survives re-creation of the
	 * fragment and is read back in onCreate.
	 */
	public static Fragment newInstance(Parada origen) {
		Fragment fragment = new DetallParadaFragment();
		Bundle args = new Bundle();

		args.putSerializable(ARG_ORIGEN, origen);
		fragment.setArguments(args);

		return fragment;
	}

	public DetallParadaFragment() {
		super();

		this.showParades = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLoaderManager().initLoader(LOADER_PARADES, null, this);

		if (getArguments() != null) {
			this.parada = (Parada) getArguments().getSerializable(ARG_ORIGEN);
		}

		configBanner("YOUR_BANNER_AD_UNIT_ID");
		configInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_detall_parada, container, false);

		// Get the map
		this.gMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();

		this.txtParada = (TextView) rootView.findViewById(R.id.txtParada);
		this.txtTram = (TextView) rootView.findViewById(R.id.txtTram);
		this.txtLinia = (TextView) rootView.findViewById(R.id.txtLinea);
		this.txtDistancia = (TextView) rootView.findViewById(R.id.txtDistancia);

		// Cada bit de linies indica una línia (T1..T6)
		int lin = parada.getLinies();
		// Example: linies 5 has bits 1 and 4 set, so the buffer becomes "T1 T3 ", and the trim
		// when setting the text removes the trailing space.
		StringBuffer sb = new StringBuffer();
		if ((lin & 1) == 1)
			sb.append("T1 ");
		if ((lin & 2) == 2)
			sb.append("T2 ");
		if ((lin & 4) == 4)
			sb.append("T3 ");
		if ((lin & 8) == 8)
			sb.append("T4 ");
		if ((lin & 16) == 16)
			sb.append("T5 ");
		if ((lin & 32) == 32)
			sb.append("T6 ");

		// Cabecera
		this.txtParada.setText(parada.getNom());
		this.txtTram.setText(parada.getTram().toUpperCase());
		this.txtLinia.setText(sb.toString().trim());
		// The distance arrives already set on the Parada when InfoParadesFragment opens this
		// screen; when it is absent the label stays empty until the first location fix.
		if (parada.getDistancia() != null)
			this.txtDistancia.setText(Gps.distanceToString(parada.getDistancia().intValue()));

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		this.bestProvider = Gps.getProvider(locationManager);

		Location location = null;
		// Updates come at least 5000 ms and 5 m apart; the last known location, which may be null,
		// only seeds the initial circle.
		if (bestProvider != null) {
			location = locationManager.getLastKnownLocation(bestProvider);
			this.locListener = new LocListener();
			locationManager.requestLocationUpdates(bestProvider, 5000, 5, locListener);
		}

		// If the map or the stop is null here, the exception is caught and showParades is cleared,
		// so onLoadFinished skips the marker loop.
		try {
			// Move the camera instantly to center location with a zoom of 15.
			CameraUpdate cam = CameraUpdateFactory.newLatLngZoom(
					new LatLng(parada.getLatitud(), parada.getLongitud()), 15);
			gMap.moveCamera(cam);

			if (location != null) {
				// Draw little circle in actual location
				gMap.addCircle(new CircleOptions().center(new LatLng(location.getLatitude(), location.getLongitude()))
						.fillColor(getResources().getColor(android.R.color.black)).radius(25));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			showParades = false;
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

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Clears the list before refilling it, so a reloaded cursor does not duplicate stops, then
		// adds one marker per stop titled with its name.
		if (showParades) {
			parades.clear();
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				this.parades.add(new Parada(cursor));
			}

			for (Parada p : this.parades) {
				gMap.addMarker(new MarkerOptions().position(new LatLng(p.getLatitud(), p.getLongitud())).title(
						p.getNom()));
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Back navigation replaces this fragment in R.id.container with a new stop list rather than
	 * popping the back stack.
	 */
	@Override
	public void onBackPressListener() {
		FragmentManager fragmentManager = getFragmentManager();

		Fragment fragment = InfoParadesFragment.newInstance();

		fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
	}

	private class LocListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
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

	/**
	 * A null location, which onProviderDisabled also sends, leaves the label and the map
	 * untouched.
	 */
	private void updateLocation(Location location) {
		if (location == null)
			return;

		// Get distance between actual location and parada
		this.txtDistancia.setText(Gps.distanceToString(Gps.getDistance(location.getLatitude(), location.getLongitude(),
				this.parada.getLatitud(), this.parada.getLongitud())));

		// Without a map only the distance label follows the location.
		if (this.gMap == null)
			return;

		// clear also removes the previous position circle along with the markers, so the markers
		// are re-added from parades before the new circle is drawn.
		this.gMap.clear();

		for (Parada p : this.parades) {
			this.gMap.addMarker(new MarkerOptions().position(new LatLng(p.getLatitud(), p.getLongitud())).title(
					p.getNom()));
		}

		// Draw little circle in actual location
		this.gMap.addCircle(new CircleOptions().center(new LatLng(location.getLatitude(), location.getLongitude()))
				.fillColor(getResources().getColor(android.R.color.black)).radius(25));
	}

	@Override
	public void onDetach() {
		// Mirrors the registration condition in onActivityCreated; with no provider there is no
		// listener to remove.
		if (bestProvider != null) {
			// Pause the update of location when selecting back button.
			this.locationManager.removeUpdates(locListener);
			Log.d(TAG, "Remove Updates");
		}

		super.onDetach();
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the nested map fragment found by R.id.map from the child fragment manager, where
        // the layout's <fragment> lands, once the view is gone, so it does not stay registered
        // after this fragment's view is replaced. The child manager has saved its state when this
        // fragment stopped, so the removal allows the state loss.
        SupportMapFragment f = (SupportMapFragment)(getChildFragmentManager()
                .findFragmentById(R.id.map));
        if (f != null) 
            getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
    }
}
