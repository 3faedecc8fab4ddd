/*
 * Splits raw HTML into the pieces between angle brackets. It keeps those that mention the origin
 * or destination stop, dropping the bare stop name and any piece containing href.
 */
package com.zallelin.infotram.horaris.ws;

import android.util.Log;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ProcesarHoraris {

	public ArrayList<String> procesar(String horarisBrut, String origen,
			String desti) {

		// With delimiters < and >, tags and the text between them come out as separate tokens. For
		// example, "<td>9:00</td>" gives "td", "9:00" and "/td".
		StringTokenizer stHoraris = new StringTokenizer(horarisBrut, "<>");
		ArrayList<String> lstHoraris = new ArrayList<String>();
		String strAux;

		while (stHoraris.hasMoreTokens()) {

			strAux = stHoraris.nextToken();

			Log.d("[ProcesarHoraris]", "Linea: " + strAux);

			// The origin is checked first, so a piece naming both stops is treated as origin. The
			// stop name with a space on each side becomes ";": with origin "X", "10:05 X 10:20"
			// becomes "10:05;10:20".
			if (strAux.indexOf(origen) > -1) {

				// Descartar si contiene href o es igual al origen
				if (strAux.equals(origen) != true
						&& strAux.contains("href") != true)
					lstHoraris.add(strAux.replace(" " + origen + " ", ";"));

			} else if (strAux.indexOf(desti) > -1) {

				// Descartar si contiene href o es igual al destino
				if (strAux.equals(desti) != true
						&& strAux.contains("href") != true)
					lstHoraris.add(strAux.replace(" " + desti + " ", ";"));

			}

		}

		return lstHoraris;
	}

	public ArrayList<String> procesar2(String horarisBrut, String origen,
			String desti) {

		ArrayList<String> lstHoraris = new ArrayList<String>();

		return lstHoraris;
	}

}
