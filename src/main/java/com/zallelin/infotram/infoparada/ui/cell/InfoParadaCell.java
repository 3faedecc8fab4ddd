/*
 * Fills one row view for a stop from a Parada. Once the layout is inflated, onFinishInflate looks
 * up the four child text views. setCell then writes the stop's name, its section in upper case,
 * its list of lines and, when known, its distance. setCell relies on those lookups, so it must
 * only be called on a cell that has finished inflating.
 */
package com.zallelin.infotram.infoparada.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallelin.infotram.R;
import com.zallelin.infotram.auxiliar.Gps;
import com.zallelin.infotram.datamodel.Parada;

public class InfoParadaCell extends LinearLayout {

    /**
     * Caption per mostrar el nom de la parada
     */
    private TextView txtParada;
    /**
     * Caption per mostrar les línies que passen per la parada.
     */
    private TextView txtLinea;
    /**
     * Caption per mostrar en quin tram es troba la parada.
     */
    private TextView txtTram;
    /**
     * Caption per indicar la distància.
     */
    private TextView txtDistancia;

    private Context context;

    public InfoParadaCell(Context context) {
        super(context);
        this.context = context;
    }

    public InfoParadaCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        txtParada = (TextView) findViewById(R.id.txtParada);
        txtLinea = (TextView) findViewById(R.id.txtLinea);
        txtTram = (TextView) findViewById(R.id.txtTram);
        txtDistancia = (TextView) findViewById(R.id.txtDistancia);
    }

    /**
     * The lines arrive as a bit mask, from 0x01 for T1 up to 0x20 for T6; for example linies =
     * 0x05 sets bits 0x01 and 0x04 and shows "T1 T3", with the trailing space removed by trim.
     */
    public void setCell(Parada data) {
        txtParada.setText(data.getNom());
        txtTram.setText(data.getTram().toUpperCase());
        int lin = data.getLinies();
        StringBuffer sb = new StringBuffer();
        if ((lin & 0x01) == 0x01) {
            sb.append("T1 ");
        }
        if ((lin & 0x02) == 0x02) {
            sb.append("T2 ");
        }
        if ((lin & 0x04) == 0x04) {
            sb.append("T3 ");
        }
        if ((lin & 0x08) == 0x08) {
            sb.append("T4 ");
        }
        if ((lin & 0x10) == 0x10) {
            sb.append("T5 ");
        }
        if ((lin & 0x20) == 0x20) {
            sb.append("T6 ");
        }
        txtLinea.setText(sb.toString().trim());
        // With no distance this text view is left holding whatever text it already had.
        if (data.getDistancia() != null) {
            txtDistancia.setText(Gps.distanceToString(data.getDistancia().intValue()));
        }
    }
}
