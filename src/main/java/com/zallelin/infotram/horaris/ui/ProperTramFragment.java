package com.zallelin.infotram.horaris.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zallelin.framework.utils.Utils;
import com.zallelin.infotram.R;
import com.zallelin.infotram.adapter.TramsBaseAdapter;
import com.zallelin.infotram.adapter.TramsDirecteAdapter;
import com.zallelin.infotram.adapter.TramsTransbordamentAdapter;
import com.zallelin.infotram.auxiliar.Temps;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.datamodel.Tram;
import com.zallelin.infotram.datamodel.TramTransbordament;
import com.zallelin.infotram.db.InicisContentProvider;
import com.zallelin.infotram.db.UltimesRutesContentProvider;
import com.zallelin.infotram.horaris.HorarisListener;
import com.zallelin.infotram.horaris.ws.HorarisAsyncTask;
import com.zallelin.infotram.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Pantalla on es mostrarán els horaris del Tram consultats a l'API.
 */
public class ProperTramFragment extends BaseFragment implements
		HorarisListener {

	// Constants
	private static final String TAG = "ProperTram";

	private static final long UPDATE_LIST_TIME = 15000;
	private static final String ARG_ORIGEN = "origen";
	private static final String ARG_DESTI = "desti";
	private static final String ARG_DIA = "dia";
	private static final String ARG_HORA = "hora";

	// Variables de classe
	private TextView txtOrigen;
	private TextView txtDesti;
	private TextView txtCaminar;
	private TextView txtFiServei;
	private ListView lstSeguents;
	private Parada origen;
	private Parada desti;
	private String dia;
	private String hora;
	private String url;
	private TramsBaseAdapter adapter;
	private HorarisAsyncTask horarisTask;
	private CharSequence abTitle;
	private List<Tram> tramsDirecte = new ArrayList<Tram>();
	private List<TramTransbordament> tramsTransbordament = new ArrayList<TramTransbordament>();
	private boolean esDirecte = false;
	private boolean horarisPerAvui = false;
	private boolean horarisDownload = false;
	private Handler refreshHandler = new Handler();
	private PowerManager.WakeLock wakelock;

	// Forcem per una recàrrega automàtica de la llista de Horaris
	private Runnable refreshRunnable = new Runnable() {

		public void run() {
			omplirTrams();
			refreshHandler.postDelayed(this, UPDATE_LIST_TIME);
		}
	};

	public static Fragment newInstance(Parada origen, Parada desti,
			String dia, String hora) {
		Fragment fragment = new ProperTramFragment();

		Bundle args = new Bundle();
		args.putSerializable(ARG_ORIGEN, origen);
		args.putSerializable(ARG_DESTI, desti);
		args.putString(ARG_DIA, dia);
		args.putString(ARG_HORA, hora);

		fragment.setArguments(args);

		return fragment;
	}

	public ProperTramFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Aconseguim paràmetres
		origen = (Parada) getArguments().getSerializable(ARG_ORIGEN);
		desti = (Parada) getArguments().getSerializable(ARG_DESTI);
		dia = getArguments().getString(ARG_DIA);
		hora = getArguments().getString(ARG_HORA);

		// Guardem la ruta a les últimes rutes
		guardarRuta();

		// Determinar tipus Tram. És directe si origen i destí comparteixen
		// alguna línia (el AND lògic dels codis de línies no dona 0)
		esDirecte = (origen.getLinies() & desti.getLinies()) != 0;

		// Si el dia es diferent a Avui, farem un setTitle al ActionBar per
		// indicar el propi dia
		horarisPerAvui = dia.equalsIgnoreCase("avui");

		if (!horarisPerAvui) {

			abTitle = getActionBar().getTitle();
			getActionBar().setTitle(
					getString(R.string.proper_tram_titol_dia) + " "
							+ Utils.urlDecoder(dia, "UTF-8"));
		}

		if (esDirecte) {
			// URL Tram directe
			url = getString(R.string.url_mobile);
			adapter = new TramsDirecteAdapter(getActivity(), tramsDirecte, horarisPerAvui);
		} else {
			// URL Tram amb transbordament
			url = getString(R.string.url_desktop);
			adapter = new TramsTransbordamentAdapter(getActivity(),
					tramsTransbordament, horarisPerAvui);
		}
		// Paràmetres de la URL
		url += String.format(getString(R.string.url_params), origen.getTram(),
				origen.getCodi(), desti.getCodi(), dia, hora,
				getString(R.string.url_param_time));

		// Anem a consultar Horaris
		if (!url.equals("") && url != null) {
			// Inicialitzem el wakelock per a evitar que el telèfon es quedi
			// dormit mentre es descarreguen els horaris.
			wakelock = ((PowerManager) getActivity().getSystemService(
					Context.POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, "Proper tram Wakelock");
			wakelock.acquire();

			consultarHoraris();
		}
		
		configBanner("YOUR_PROPER_TRAM_BANNER_AD_UNIT_ID");
		configInterstitial("YOUR_PROPER_TRAM_INTERSTITIAL_AD_UNIT_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_proper_tram,
				container, false);

		txtOrigen = (TextView) rootView.findViewById(R.id.txtOrigen);
		txtDesti = (TextView) rootView.findViewById(R.id.txtDesti);
		txtCaminar = (TextView) rootView.findViewById(R.id.txtCaminar);
		lstSeguents = (ListView) rootView.findViewById(R.id.lstSeguents);
		txtFiServei = (TextView) rootView.findViewById(R.id.txtFiServei);

		lstSeguents.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Establim les Parades d'origen i destí
		txtOrigen.setText(origen.getNom());
		txtDesti.setText(desti.getNom());

		// Fiquem el TextView de l'avís en mode "marquesina" amb l'scroll
		((TextView) getView().findViewById(R.id.txtAvis)).setSelected(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Si onStop ha aturat la descàrrega abans d'acabar, la tornem a fer
		if (horarisTask.isCancelled() && !horarisDownload) {
			wakelock.acquire();
			consultarHoraris();
		}

		// Carreguem els horaris al ListView
		omplirTrams();

		// Començem les actualitzacions de la llista
		refreshHandler.postDelayed(refreshRunnable, UPDATE_LIST_TIME);
	}

	@Override
	public void onStop() {
		// Anul·lem el WakeLock si estiguera pillat i parem la tasca
		// asíncrona mentres va pel background
		if (wakelock.isHeld())
			wakelock.release();

		horarisTask.cancel(true);
		refreshHandler.removeCallbacks(refreshRunnable);

		super.onStop();
	}

	/**
	 * Llena els diferents TextView i la consecutiva llista amb els trams rebuts
	 * a través de l'API. El missatge de Fi de servei només es mostra si no hi
	 * ha trams
	 */
	private void omplirTrams() {
		// Només si hem rebut trams els ficarem en pantalla
		if (esDirecte) {
			if (tramsDirecte.size() > 0) {
				txtFiServei.setVisibility(View.GONE);

				// Si els horaris són per avui, esborrem els trams que ja han
				// passat
				if (horarisPerAvui) {

					Iterator<Tram> iter = tramsDirecte.iterator();

					while (iter.hasNext()) {
						Tram tram = iter.next();

						if (Temps.horaPasada(tram.getSortida())) {
							Log.i(TAG, "Tram esborrat!");
							iter.remove();
						}
					}
					if (tramsDirecte.isEmpty())
						txtFiServei.setVisibility(View.VISIBLE);
				}
			} else
				txtFiServei.setVisibility(View.VISIBLE);

		} else {

			if (tramsTransbordament.size() > 0) {
				txtFiServei.setVisibility(View.GONE);

				// Establim les Parades d'origen i transbordament
				txtOrigen
						.setText(origen.getNom() + " - "
								+ tramsTransbordament.get(0).getDestiOrigen());
				txtDesti.setText(tramsTransbordament.get(0)
						.getSortidaTransbord()
						+ " - " + desti.getNom());

				// Si la distància a caminar es major a 0 ho ficarem en
				// pantalla
				if (tramsTransbordament.get(0).getCaminar() > 0) {
					txtCaminar.setVisibility(View.VISIBLE);
					txtCaminar
							.setText(String.format(
									getString(R.string.origen_caminar),
									tramsTransbordament.get(0).getCaminar()));
				}

				if (horarisPerAvui) {

					Iterator<TramTransbordament> iter = tramsTransbordament
							.iterator();

					while (iter.hasNext()) {
						TramTransbordament tram = iter.next();

						if (Temps.horaPasada(tram.getOrigen().getSortida())) {
							Log.i(TAG, "Tram esborrat!");
							iter.remove();
						}
					}
					if (tramsTransbordament.isEmpty())
						txtFiServei.setVisibility(View.VISIBLE);
				}
			} else
				txtFiServei.setVisibility(View.VISIBLE);
		}

		// Notifiquem els canvis a l'adaptador
		adapter.notifyDataSetChanged();
	}

	/**
	 * Consulta els horaris que anem a buscar per la pàgina web
	 */
	private void consultarHoraris() {

		horarisTask = new HorarisAsyncTask(getActivity());

		// Establim un listener per quan se descarreguen els horaris
		horarisTask.setHorarisListener(this);

		// Descarreguem els horaris segons el tipus de tram
		if (esDirecte)
			horarisTask.execute(url, "directe");
		else
			horarisTask.execute(url, "transbordament");
	}

	/**
	 * Guardar la Ruta sol·licitada a les últimes rutes
	 */
	private void guardarRuta() {

		// Si ja està guardada, l'esborrem abans de tornar-la a inserir
		String[] mProjection = { "id", "origen", "desti" };
		String mSelectionClause = "origen=? AND desti=?";
		String[] mSelectionArgs = { String.valueOf(origen.getCodi()),
				String.valueOf(desti.getCodi()) };

		Cursor cursor = getActivity().getContentResolver().query(
				UltimesRutesContentProvider.CONTENT_URI, mProjection,
				mSelectionClause, mSelectionArgs, null);

		if (cursor.getCount() > 0) {

			cursor.moveToFirst();

			getActivity()
					.getContentResolver()
					.delete(UltimesRutesContentProvider.CONTENT_URI,
							"id=?",
							new String[] { String.valueOf(cursor
									.getInt(cursor.getColumnIndexOrThrow("id"))) });
		}
		cursor.close();

		ContentValues values = new ContentValues();

		values.put("origen", origen.getCodi());
		values.put("desti", desti.getCodi());

		getActivity().getContentResolver().insert(
				UltimesRutesContentProvider.CONTENT_URI, values);
	}

	/*
	 * Implementació de methodes de la interfície HorarisListener
	 */

	@Override
	public void onHorarisDirectesDownload(List<Tram> horaris) {
		// Alliberem el WakeLock un cop descarregats els horaris
		if (wakelock.isHeld())
			wakelock.release();

		if (horaris != null) {
			tramsDirecte.addAll(horaris);
			omplirTrams();
		}

		// Establim horarisDownload a true perquè el mètode
		// showInterstitial() ho usa per a determinar la manera de ficar en
		// marxa el anunci intersticial
		horarisDownload = true;
	}

	@Override
	public void onHorarisTransbordamentDownload(List<TramTransbordament> horaris) {
		// Alliberem el WakeLock un cop descarregats els horaris
		if (wakelock.isHeld())
			wakelock.release();

		if (horaris != null) {
			tramsTransbordament.addAll(horaris);
			omplirTrams();
		}

		// Establim horarisDownload a true perquè el mètode
		// showInterstitial() ho usa per a determinar la manera de ficar en
		// marxa el anunci intersticial
		horarisDownload = true;
	}

	@Override
	public void onHorarisCanceled() {
		horarisTask.cancel(true);

		// Anul·lem el WakeLock si estiguera pillat
		if (wakelock.isHeld())
			wakelock.release();

		getActivity().finish();
	}

	@Override
	public void onHorarisError() {
		// Fem que l'AlertDialog es reproduïsca en la vista 'principal'
		getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        		
        		alertbox.setTitle(getString(R.string.proper_tram_error_horaris_titol));
        		alertbox.setMessage(getString(R.string.proper_tram_error_horaris_missatge));
        		alertbox.setNeutralButton(getString(R.string.proper_tram_error_horaris_aceptar), null);
        		alertbox.show();
            }
        });
	}
	
	@Override
	public void onBackPressListener(){
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragment = null;
		
		if(horarisPerAvui)
			fragment = SeleccionaRutaFragment.newInstance();
		else{
			getActionBar().setTitle(abTitle);
			fragment = HorarisDiaDeterminatFragment.newInstance();
		}
		
		fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
	}

	/**
	 * Decideix si es mostra el anunci intersticial. Si ja s'han descarregat
	 * els horaris, es mostra el cap de setmana o cada 3 inicis, i si no toca
	 * s'atura el runnable de l'intersticial; si encara no s'han descarregat,
	 * el runnable ho torna a comprovar al cap de 3 segons.
	 */
	@Override
	protected void showInterstitial(){
		Log.i(TAG, "showInterstitial");
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		int inicis = 0;
		
		Cursor cursor = getActivity().getContentResolver().query(
				InicisContentProvider.CONTENT_URI, 
				new String[] { "Inicis" }, 
				null, 
				null, 
				null);
		
		if(cursor != null && cursor.moveToFirst()){
			inicis = cursor.getInt(cursor.getColumnIndexOrThrow("Inicis"));
		}
		if(cursor != null)
			cursor.close();

		int day = cal.get(Calendar.DAY_OF_WEEK);
		
		if(horarisDownload){

			if(day == Calendar.SATURDAY || day == Calendar.SUNDAY){

				// Si l'usuari està al cap de semana, és a dir, Dissabte
				// o Diumenge
				super.showInterstitial();
				
			}else if (inicis % 3 == 0){
				// Entre setmana només cada 3 inicis
				super.showInterstitial();
				
			}else
				handler.removeCallbacks(runnable);
			
		}else {
			handler.postDelayed(runnable, DELAY_SHOW_INTER);
		}
	}
}
