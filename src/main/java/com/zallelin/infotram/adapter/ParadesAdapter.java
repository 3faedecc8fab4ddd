/*
 * Binds stop rows for route selection: the base adapter inflates cell_parada rows, and setCell
 * passes each Parada to its row.
 */
package com.zallelin.infotram.adapter;

import android.content.Context;
import android.view.View;

import com.zallelin.infotram.R;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.horaris.ui.cell.ParadaCell;

import java.util.List;

public class ParadesAdapter extends TramsBaseAdapter<Parada> {

	public ParadesAdapter(Context context, List<Parada> data) {
		super(context, data, R.layout.cell_parada);
	}

	/**
	 * The cast needs the root view of cell_parada to be a ParadaCell, or every row throws
	 * ClassCastException.
	 */
	@Override
	protected void setCell(View cell, Parada parada) {
		((ParadaCell) cell).setCell(parada);
	}
}
