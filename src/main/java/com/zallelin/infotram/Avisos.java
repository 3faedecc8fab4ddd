/*
 * Shows service notices read from an RSS feed. onCreate starts AvisosTask with the feed URL from a
 * string resource. The task downloads and parses the feed off the main thread, and onPostExecute
 * appends the result to llistatAvisos. mostrarAvisos then turns each notice into a row map in
 * avisos, which backs the list. Tapping a row opens that row's link in a browser.
 */
package com.zallelin.infotram;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zallelin.infotram.auxiliar.SaxParser;
import com.zallelin.infotram.datamodel.Avis;
import com.zallelin.infotram.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class Avisos extends BaseActivity {

	private TextView txtNoAvisos;
	private ListView lstAvisos;
	/**
	 * The keys in from pair by position with the view ids in to; the Link key is kept in each map
	 * but never shown.
	 */
	private String[] from = new String[] { "Titol", "Descripcio" };
	private int[] to = new int[] { R.id.txtTitol, R.id.txtDescripcio };
	/**
	 * The row maps are kept in adapter order, so a clicked position indexes straight into this
	 * list.
	 */
	private ArrayList<HashMap<String, String>> avisos = new ArrayList<HashMap<String, String>>();
	private ArrayList<Avis> llistatAvisos = new ArrayList<Avis>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avisos);

		txtNoAvisos = (TextView) this.findViewById(R.id.txtNoAvisos);
		lstAvisos = (ListView) this.findViewById(R.id.lstAvisos);
		new AvisosTask().execute(getString(R.string.url_avisos));
		lstAvisos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The Link value holds the Avis descripció field, which SaxParser fills from the
				// RSS item link.
				Uri uri = Uri.parse(avisos.get(position).get("Link"));
				Intent mostrarWeb = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(mostrarWeb);
			}
		});
	}

	/**
	 * Omple la llista amb els avisos llegits del canal RSS.
	 */
	private void mostrarAvisos() {
		// An empty list includes the case where the download failed, since the task then returns
		// an empty list.
		if (llistatAvisos.size() > 0) {
			txtNoAvisos.setVisibility(View.GONE);
			for (Avis a : llistatAvisos) {
				HashMap<String, String> HmAvis = new HashMap<String, String>();
				HmAvis.put("Titol", a.getTitol());
				HmAvis.put("Descripcio", "Clica per obtenir m\u00e9s informaci\u00f3");
				HmAvis.put("Link", a.getDescripcio());
				avisos.add(HmAvis);
			}
			SimpleAdapter adapter = new SimpleAdapter(Avisos.this, avisos,
					R.layout.list_avisos_item, from, to);
			lstAvisos.setAdapter(adapter);
		} else {
			txtNoAvisos.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Descarrega el canal RSS d'avisos fora del fil principal i el llegeix amb SaxParser.
	 */
	private class AvisosTask extends AsyncTask<String, Void, ArrayList<Avis>> {

		@Override
		protected ArrayList<Avis> doInBackground(String... params) {
			try {
				InputStream in = new URL(params[0]).openStream();
				try {
					return new SaxParser().parsear(in);
				} finally {
					// The finally block closes the stream even when parsing throws.
					in.close();
				}
			} catch (IOException e) {
				Log.e("[Avisos]", e.toString());
				// Returning an empty list rather than null lets onPostExecute call addAll without
				// a check.
				return new ArrayList<Avis>();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Avis> result) {
			llistatAvisos.addAll(result);
			mostrarAvisos();
		}
	}
}
