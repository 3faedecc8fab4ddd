/*
 * List row view for a direct tram trip. After inflation it caches its text views, and setCell
 * writes the line, departure and arrival from a Tram. The header and the duration both come from
 * Temps.calculTemps on the same departure and arrival: element 0 fills the header and element 1
 * fills the duration.
 */
package com.zallelin.infotram.horaris.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallelin.infotram.R;
import com.zallelin.infotram.auxiliar.Temps;
import com.zallelin.infotram.datamodel.Tram;

public class TramDirecteCell extends LinearLayout {

	/**
	 * Needed by Temps.calculTemps in setCell.
	 */
	private Context context;

	private TextView txtTemps;
	private TextView txtSeparacio;
	private TextView txtLiniea;
	private TextView txtSortida;
	private TextView txtArribada;
	private TextView txtDurada;

	public TramDirecteCell(Context context) {
		super(context);

		this.context = context;
	}

	public TramDirecteCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Obtenir referencies a controls del layout
		txtTemps = (TextView) findViewById(R.id.txtTemps);
		// The separator belongs with the time header and is shown or hidden together with it in
		// setCell.
		txtSeparacio = (TextView) findViewById(R.id.txtSeparacio);
		txtLiniea = (TextView) findViewById(R.id.txtLinea);
		txtSortida = (TextView) findViewById(R.id.txtSortida);
		txtArribada = (TextView) findViewById(R.id.txtArribada);
		txtDurada = (TextView) findViewById(R.id.txtDurada);

	}

	/**
	 * Assigna les dades a la cell
	 * 
	 * @param data
	 *            Dades de tram directe
	 */
	public void setCell(Tram data, boolean horarisPerAvui) {

		// Setejar cabecera amb temps
		if (horarisPerAvui) {
			// Only for today's timetable is the header filled and the separator made visible. For
			// any other day both are set to GONE, so they take no space in the row.
			txtTemps.setText(Temps.calculTemps(context, data.getSortida(),
					data.getArribada())[0]);
			txtSeparacio.setVisibility(View.VISIBLE);
		} else {
			txtTemps.setVisibility(View.GONE);
			txtSeparacio.setVisibility(View.GONE);
		}

		// Setejar linea
		txtLiniea.setText(data.getLinea());

		// Setejar hora sortida
		txtSortida.setText(data.getSortida());

		// Setejar hora arribada
		txtArribada.setText(data.getArribada());

		// Texjar durada
		txtDurada.setText(Temps.calculTemps(context, data.getSortida(),
				data.getArribada())[1]);

	}

}
