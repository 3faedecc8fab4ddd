/*
 * Lists direct trams: rows come from cell_tram_directe, and each TramDirecteCell receives its Tram
 * together with the adapter's flag for today's timetable.
 */
package com.zallelin.infotram.adapter;

import android.content.Context;
import android.view.View;

import com.zallelin.infotram.R;
import com.zallelin.infotram.datamodel.Tram;
import com.zallelin.infotram.horaris.ui.cell.TramDirecteCell;

import java.util.List;

public class TramsDirecteAdapter extends TramsBaseAdapter<Tram> {
	/**
	 * Set once in the constructor and passed unchanged to every row, so changing it takes a new
	 * adapter.
	 */
	private boolean horarisPerAvui;

	public TramsDirecteAdapter(Context context, List<Tram> data, boolean horarisPerAvui) {
		super(context, data, R.layout.cell_tram_directe);
		this.horarisPerAvui = horarisPerAvui;
	}

	@Override
	protected void setCell(View cell, Tram tram) {
		((TramDirecteCell) cell).setCell(tram, horarisPerAvui);
	}
}
