/*
 * Shows one saved route as two texts, its origin and destination stop names, inside a LinearLayout
 * row inflated from XML.
 */
package com.zallelin.infotram.horaris.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallelin.infotram.R;
import com.zallelin.infotram.datamodel.UltimesRutesData;

public class UltimesRutesCell extends LinearLayout {

	private TextView txtOrigen;
	private TextView txtDesti;

	public UltimesRutesCell(Context context) {
		super(context);
	}

	public UltimesRutesCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The two TextViews are looked up once, after inflation, so setCell must not run before the
	 * layout has finished inflating, or both fields are still null.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		txtOrigen = (TextView) findViewById(R.id.txtOrigen);
		txtDesti = (TextView) findViewById(R.id.txtDesti);
	}

	/**
	 * Assigna les dades a la cell
	 * 
	 * @param data
	 *            Origen i destí de la ruta
	 */
	public void setCell(UltimesRutesData data) {
		// Both ends are dereferenced for their names, so a route without an origin or destination
		// throws NullPointerException.
		txtOrigen.setText(data.getOrigen().getNom());
		txtDesti.setText(data.getDesti().getNom());
	}

}
