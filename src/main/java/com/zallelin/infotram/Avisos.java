package com.zallelin.infotram;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zallelin.infotram.datamodel.Avis;
import com.zallelin.infotram.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Avisos extends BaseActivity {

	private TextView txtNoAvisos;
	private ListView lstAvisos;
	private String[] from = new String[] { "Titol", "Descripcio" };
	private int[] to = new int[] { R.id.txtTitol, R.id.txtDescripcio };
	private ArrayList<HashMap<String, String>> avisos = new ArrayList<HashMap<String, String>>();
	private ArrayList<Avis> llistatAvisos = new ArrayList<Avis>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avisos);

		txtNoAvisos = (TextView) this.findViewById(R.id.txtNoAvisos);
		lstAvisos = (ListView) this.findViewById(R.id.lstAvisos);
		if (llistatAvisos.size() > 0) {
			txtNoAvisos.setVisibility(View.GONE);
			for (Avis a : llistatAvisos) {
				HashMap<String, String> HmAvis = new HashMap<String, String>();
				HmAvis.put("Titol", a.getTitol());
				HmAvis.put("Descripcio", "Clica per obtenir m\ufffds informaci\ufffd");
				HmAvis.put("Link", a.getDescripcio());
				avisos.add(HmAvis);
			}
			SimpleAdapter adapter = new SimpleAdapter(Avisos.this, avisos,
					R.layout.list_avisos_item, from, to);
			lstAvisos.setAdapter(adapter);
		} else {
			txtNoAvisos.setVisibility(View.VISIBLE);
		}
		lstAvisos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Uri uri = Uri.parse(avisos.get(position).get("Link"));
				Intent mostrarWeb = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(mostrarWeb);
			}
		});
	}
}
