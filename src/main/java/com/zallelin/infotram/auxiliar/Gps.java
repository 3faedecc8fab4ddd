/*
 * Location helpers: the great-circle distance between two coordinates in whole metres, a readable
 * distance label, and the choice of a location provider.
 */
package com.zallelin.infotram.auxiliar;

import android.location.Criteria;
import android.location.LocationManager;

public class Gps {

	public static int getDistance(double lat_origen, double lon_origen,
			double lat_destino, double lon_destino) {
		// Radio de la terra en metres
		int Radius = 6371000;

		// Haversine formula on a sphere of 6371 km; the result is truncated to whole metres, so
		// 0.9 m becomes 0.
		double dLat = Math.toRadians(lat_destino - lat_origen);
		double dLon = Math.toRadians(lon_destino - lon_origen);
		double haversine = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat_origen))
				* Math.cos(Math.toRadians(lat_destino))
				* Math.sin(dLon / 2)
				* Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.sqrt(haversine));
		return (int) (Radius * c);
	}

	public static String distanceToString(int distance) {
		String s;
		if (distance >= 1000) {
			// Kilometres with one truncated decimal: 2345 gives k=2 and m=3, so the label is 2.3
			// Kms; 1050 gives 1 Km because its tenth is 0.
			int k = distance / 1000;
			int m = distance - k * 1000;
			m = m / 100;
			s = k + "" + ((m > 0) ? "." + m : "") + " Km" + ((k > 1) ? "s" : "");
		} else {
			// Below 1000 the label stays in metres, singular only for exactly 1.
			s = distance + " metre" + ((distance == 1) ? "" : "s");
		}
		return s;
	}

	public static String getProvider(LocationManager locationManager) {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);

		// Passing true limits the choice to enabled providers.
		String provider = locationManager.getBestProvider(criteria, true);
		return provider;
	}
}
