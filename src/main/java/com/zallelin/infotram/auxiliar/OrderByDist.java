/*
 * Orders stops by ascending distance, reducing the compareTo result of their distances to exactly
 * -1, 0 or 1.
 */
package com.zallelin.infotram.auxiliar;

import com.zallelin.infotram.datamodel.Parada;

import java.util.Comparator;

public class OrderByDist implements Comparator<Parada> {
	@Override
	public int compare(Parada parada1, Parada parada2) {
		return parada1.getDistancia().compareTo(parada2.getDistancia()) == 0 ? 0 : parada1
				.getDistancia().compareTo(parada2.getDistancia()) > 0 ? 1 : -1;
	}
}
