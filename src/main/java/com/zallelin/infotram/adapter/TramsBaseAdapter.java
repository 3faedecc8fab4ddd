package com.zallelin.infotram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adaptador comú de les llistes de trams i de parades: cada fila és una cell del layout donat.
 */
public abstract class TramsBaseAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> data;
	private int layout;

	public TramsBaseAdapter(Context context, List<T> data, int layout) {
		this.context = context;
		this.data = data;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public T getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;

		if (cell == null) {
			cell = LayoutInflater.from(this.context).inflate(this.layout, parent, false);
		}
		setCell(cell, this.data.get(position));
		return cell;
	}

	/**
	 * Assigna les dades de la fila a la cell
	 */
	protected abstract void setCell(View cell, T data);
}
