/*
 * Binds stop rows for the info-stop list: the base adapter inflates cell_info_parada rows, and
 * setCell passes each Parada to its row.
 */
package com.zallelin.infotram.adapter;

import android.content.Context;
import android.view.View;

import com.zallelin.infotram.R;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.infoparada.ui.cell.InfoParadaCell;

import java.util.List;

public class InfoParadesAdapter extends TramsBaseAdapter<Parada> {

	public InfoParadesAdapter(Context context, List<Parada> data) {
		super(context, data, R.layout.cell_info_parada);
	}

	/**
	 * The cast holds only while the root view of cell_info_parada is an InfoParadaCell; any other
	 * root throws ClassCastException on every row.
	 */
	@Override
	protected void setCell(View cell, Parada parada) {
		((InfoParadaCell) cell).setCell(parada);
	}
}
