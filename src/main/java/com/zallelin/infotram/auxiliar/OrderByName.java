/*
 * Comparator that delegates entirely to Parada's own compareTo ordering.
 */
package com.zallelin.infotram.auxiliar;

import com.zallelin.infotram.datamodel.Parada;

import java.util.Comparator;

public class OrderByName implements Comparator<Parada> {

	@Override
	public int compare(Parada parada1, Parada parada2) {
		return parada1.compareTo(parada2);
	}
}
