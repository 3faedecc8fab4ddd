/*
 * List row view for a stop. After inflation it looks up its name text and star image. setCell then
 * fills them from a Parada, showing a filled star when the stop is preferred and an empty star
 * otherwise.
 */
package com.zallelin.infotram.horaris.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallelin.infotram.R;
import com.zallelin.infotram.datamodel.Parada;

public class ParadaCell extends LinearLayout {

	/**
	 * Kept from the constructor so setCell can load the star drawables from its resources.
	 */
	private Context context;

	private TextView txtNom;
	private ImageView imgPref;

	public ParadaCell(Context context) {
		super(context);

		this.context = context;
	}

	public ParadaCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// setCell uses these lookups, so it must only be called after inflation; before then both
		// fields are null.
		txtNom = (TextView) findViewById(R.id.txtNom);
		imgPref = (ImageView) findViewById(R.id.imgPref);
	}

	/**
	 * Assigna les dades a la cell
	 * 
	 * @param data
	 *            Dades de la parada
	 */
	public void setCell(Parada data) {

		// Setejar nom
		txtNom.setText(data.getNom());

		// Setejar preferencia
		if (data.isPreferida()) {
			// Estrella plena
			imgPref.setImageDrawable(context.getResources().getDrawable(
					R.drawable.infotram_btn_rating_star_on_pressed_holo_light));
		} else {
			// Estrella buida
			imgPref.setImageDrawable(context.getResources().getDrawable(
					R.drawable.infotram_btn_rating_star_off_normal_holo_light));
		}

	}

}
