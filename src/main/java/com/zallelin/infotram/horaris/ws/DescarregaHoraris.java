package com.zallelin.infotram.horaris.ws;

import android.util.Log;

import com.zallelin.infotram.datamodel.Tram;
import com.zallelin.infotram.datamodel.TramTransbordament;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DescarregaHoraris {

	private static final String TAG = DescarregaHoraris.class.getSimpleName();

	private static final int TIMEOUT = 10000;

	/**
	 * Descarregar horaris directes
	 * 
	 * @param url
	 *            URL on es troben els horaris
	 * @return Llista de trams, o null si no hi ha conexio
	 */
	public List<Tram> directe(String url) {

		int i;

		List<Tram> trams = new ArrayList<Tram>();

		// Conectar-se a la URL
		Document doc = connect(url);

		// Si estem connectats
		if (doc != null) {

			// Obtenir elements de interes
			Elements horaris = doc.select("p.timeslot");
			Elements linies = doc.select("div.cont li.item span");

			Log.i(TAG, "Horaris: " + horaris.size());

			// Per cada element generar un Tram i afegir-lo
			// a llista
			for (i = 0; i < horaris.size(); i++) {

				String[] h = horaris.get(i).text().split("-");

				// Afegir tram a llista
				trams.add(new Tram(linies.get(i * 2).text().trim(), h[0].trim(),
						h[1].trim()));

			}

		} else {

			// Retornar nulls si no hi ha conexio
			return null;
		}

		return trams;
	}

	/**
	 * Descarregar horaris amb transbord
	 * 
	 * @param url
	 *            URL on es troben els horaris
	 * @return Llista de trams amb transbord, o null si no hi ha conexio
	 */
	public List<TramTransbordament> transbordament(String url) {

		List<TramTransbordament> trams = new ArrayList<TramTransbordament>();

		int i;

		// Dades del tram en curs
		String linea1 = null;
		String sortida = null;
		Tram tram1 = null;
		Tram tram2;

		// Origen i desti del trajecte, parada de transbord
		// i minuts a caminar
		String destiOrigen = null;
		String sortidaTransbord = null;
		int caminar = -1;

		// Conectar-se a la URL
		Document doc = connect(url);

		// Si estem connectats
		if (doc != null) {

			// div.cell per cada una de les hores
			Elements horaris = doc.select("div.cell");

			// td.walk amb el valor del temps a caminar
			Elements caminarTd = doc.select("td.walk");

			// tr.stops per cada una de les parades (origen, desti, mig)
			Elements paradesTR = doc.select("tr.stops");
			Elements paradesTD;

			// Expressió regular per a les línies (T1, T2...)
			Pattern p = Pattern.compile("^T[0-9]");

			// Obtenim l'origen i el desti del TD corresponent al TR
			// que conté al primera fila
			if (paradesTR.size() > 0) {
				// Parades de primera fila
				paradesTD = paradesTR.get(0).getElementsByTag("td");
				if (paradesTD.size() == 5) {
					// Origen es sempre el segon element
					destiOrigen = paradesTD.get(1).text().trim();

					// Parada intermitja, esta en la 3era posició
					sortidaTransbord = paradesTD.get(2).text().trim();
				} else if (paradesTD.size() == 6) {
					// Origen es sempre el segon element
					destiOrigen = paradesTD.get(1).text().trim();

					// Parada intermitja, esta en la 4ta posició
					sortidaTransbord = paradesTD.get(3).text().trim();
				}
			}

			// El valor caminar s'obté del ultim td.walk si algun
			// conté el txt Caminar
			if (caminarTd.text().contains("Caminar")) {
				caminar = Integer.valueOf(caminarTd.get(caminarTd.size() - 1)
						.text().replace("min.", "").replace("Caminar", "")
						.trim());
			}

			// Per a cada horari
			for (i = 0; i < horaris.size(); i++) {

				Element horari = horaris.get(i);

				Log.i(TAG, horari.text());

				// Si el contingut del node comença per una línia
				Matcher m = p.matcher(horari.text());
				if (m.lookingAt()) {

					if (linea1 == null) {

						// Primer node del tram: línia i hora de sortida
						linea1 = horari.text().substring(0, 2);
						sortida = horari.text().substring(2).trim();

					} else if (linea1.equals(horari.text().substring(0, 2))) {

						// Segon node de la mateixa línia: hora d'arribada
						String arribada = horari.text().substring(2).trim();

						if (tram1 == null) {
							tram1 = new Tram(linea1, sortida, arribada);
						} else {
							// Amb els dos trams es crea el transbordament
							tram2 = new Tram(linea1, sortida, arribada);
							trams.add(new TramTransbordament(tram1, tram2,
									destiOrigen, sortidaTransbord, caminar));
							tram1 = null;
						}

						// Resetejar a null
						linea1 = null;
						sortida = null;
					}
				}

			}

			// Completar les dades que faltin
			for (TramTransbordament tram : trams) {
				if (tram.getDestiOrigen() == null) {
					tram.setDestiOrigen(destiOrigen);
				}
				if (tram.getSortidaTransbord() == null) {
					tram.setSortidaTransbord(sortidaTransbord);
				}
				if (caminar != -1 && tram.getCaminar() == -1) {
					tram.setCaminar(caminar);
				}
			}

		} else {

			// Retornar nulls si no hi ha conexio
			return null;
		}

		return trams;
	}

	/**
	 * Connectar-se a la URL
	 * 
	 * @param url
	 *            URL on es troben els horaris
	 * @return Document
	 */
	private Document connect(String url) {

		Document doc = null;

		String uuid = "?unused=" + String.valueOf(new Random().nextInt());
		String urlMod = url + uuid;

		Log.i(TAG, "URL Modificada: " + urlMod);

		try {
			doc = Jsoup.connect(urlMod).header("Referer", "http://m.tram.cat/horaris/")
					.timeout(TIMEOUT).get();

		} catch (IOException e) {
			Log.e(TAG, e.toString());

			doc = null;
		}

		return doc;
	}
}
