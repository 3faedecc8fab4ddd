/*
 * Lists trams with a transfer: rows come from cell_tram_transbordament, and each
 * TramTransbordamentCell receives its TramTransbordament plus the adapter's flag for today's
 * timetable.
 */
package com.zallelin.infotram.adapter;

import android.content.Context;
import android.view.View;

import com.zallelin.infotram.R;
import com.zallelin.infotram.datamodel.TramTransbordament;
import com.zallelin.infotram.horaris.ui.cell.TramTransbordamentCell;

import java.util.List;

public class TramsTransbordamentAdapter extends TramsBaseAdapter<TramTransbordament> {
	/**
	 * Fixed at construction and handed to every row's setCell unchanged, so switching days means
	 * building a new adapter.
	 */
	private boolean horarisPerAvui;

	public TramsTransbordamentAdapter(Context context, List<TramTransbordament> data,
			boolean horarisPerAvui) {
		super(context, data, R.layout.cell_tram_transbordament);
		this.horarisPerAvui = horarisPerAvui;
	}

	@Override
	protected void setCell(View cell, TramTransbordament tram) {
		((TramTransbordamentCell) cell).setCell(tram, horarisPerAvui);
	}
}
