/*
 * Binds a list of UltimesRutesData to list rows. Each row is an UltimesRutesCell inflated from
 * cell_ultimes_rutes, and the cell fills itself from its item through setCell.
 */
package com.zallelin.infotram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallelin.infotram.R;
import com.zallelin.infotram.datamodel.UltimesRutesData;
import com.zallelin.infotram.horaris.ui.cell.UltimesRutesCell;

import java.util.List;

public class UltimesRutesAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stored as given, not copied, so changes to the caller's list show after the adapter is
	 * refreshed.
	 */
	private List<UltimesRutesData> data;

	public UltimesRutesAdapter(Context context, List<UltimesRutesData> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public UltimesRutesData getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UltimesRutesCell cell;

		// A recycled view is reused only if it is already an UltimesRutesCell; otherwise a new one
		// is inflated with parent for layout params but not attached.
		if (convertView != null && convertView instanceof UltimesRutesCell) {
			cell = (UltimesRutesCell) convertView;
		} else {
			cell = (UltimesRutesCell) LayoutInflater.from(this.context)
					.inflate(R.layout.cell_ultimes_rutes, parent, false);
		}
		// The cell is rebound on every call because a recycled cell still shows its previous item.
		cell.setCell(this.data.get(position));
		return cell;
	}
}
