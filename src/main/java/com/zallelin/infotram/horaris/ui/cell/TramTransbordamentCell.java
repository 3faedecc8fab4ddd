/*
 * List row view for a trip with one change of tram, shown as two legs plus a total. setCell reads
 * the first leg from getOrigen() and the second leg from getTransbord(), filling the line,
 * departure, arrival and duration of each. Every duration is element 1 of Temps.calculTemps, and
 * the header is element 0 for the first leg.
 */
package com.zallelin.infotram.horaris.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallelin.infotram.R;
import com.zallelin.infotram.auxiliar.Temps;
import com.zallelin.infotram.datamodel.TramTransbordament;

public class TramTransbordamentCell extends LinearLayout {

	/**
	 * Needed by Temps.calculTemps in setCell.
	 */
	private Context context;

	/**
	 * Header, filled only when showing today's timetable.
	 */
	private TextView txtTemps;

	private TextView txtLinea1;
	private TextView txtSortidaHora1;
	private TextView txtArribadaHora1;
	private TextView txtDurada1;

	private TextView txtLinea2;
	private TextView txtSortidaHora2;
	private TextView txtArribadaHora2;
	private TextView txtDurada2;

	private TextView txtDuradaTotal;

	public TramTransbordamentCell(Context context) {
		super(context);

		this.context = context;
	}

	public TramTransbordamentCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Obtenir referencies a controls del layout
		txtTemps = (TextView) findViewById(R.id.txtTemps);

		// First leg views, filled from getOrigen().
		txtLinea1 = (TextView) findViewById(R.id.txtLinea1);
		txtSortidaHora1 = (TextView) findViewById(R.id.txtSortidaHora1);
		txtArribadaHora1 = (TextView) findViewById(R.id.txtArribadaHora1);
		txtDurada1 = (TextView) findViewById(R.id.txtDurada1);

		// Second leg views, filled from getTransbord().
		txtLinea2 = (TextView) findViewById(R.id.txtLinea2);
		txtSortidaHora2 = (TextView) findViewById(R.id.txtSortidaHora2);
		txtArribadaHora2 = (TextView) findViewById(R.id.txtArribadaHora2);
		txtDurada2 = (TextView) findViewById(R.id.txtDurada2);

		// Total duration view, computed from the first leg's departure to the second leg's
		// arrival.
		txtDuradaTotal = (TextView) findViewById(R.id.txtDuradaTotal);

	}

	/**
	 * Assigna les dades a la cell
	 * 
	 * @param data
	 *            Dades de tram amb transbord
	 */
	public void setCell(TramTransbordament data, boolean horarisPerAvui) {

		// Setejar cabecera amb temps
		if (horarisPerAvui) {
			// For today the header uses the first leg's departure and arrival; otherwise it is set
			// to GONE. Unlike the direct cell, this row has no separator to toggle.
			txtTemps.setText(Temps.calculTemps(context,
					data.getOrigen().getSortida(),
					data.getOrigen().getArribada())[0]);
		} else {
			txtTemps.setVisibility(View.GONE);
		}

		// Primer tram //
		// Setejar linea
		txtLinea1.setText(data.getOrigen().getLinea());

		// Setejar hora sortida
		txtSortidaHora1.setText(data.getOrigen().getSortida());

		// Setejar hora arribada
		txtArribadaHora1.setText(data.getOrigen().getArribada());

		// Texjar durada
		txtDurada1.setText(Temps.calculTemps(context,
				data.getOrigen().getSortida(), data.getOrigen().getArribada())[1]);

		// Segon tram //
		// Setejar linea
		txtLinea2.setText(data.getTransbord().getLinea());

		// Setejar hora sortida
		txtSortidaHora2.setText(data.getTransbord().getSortida());

		// Setejar hora arribada
		txtArribadaHora2.setText(data.getTransbord().getArribada());

		// Texjar durada
		txtDurada2.setText(Temps.calculTemps(context,
				data.getTransbord().getSortida(),
				data.getTransbord().getArribada())[1]);

		// Durada Total
		txtDuradaTotal.setText(Temps.calculTemps(context,
				data.getOrigen().getSortida(),
				data.getTransbord().getArribada())[1]);
	}

}
