/*
 * Formats and compares timetable times given as HH:mm strings. calculTemps works out the wait
 * until a departure and the trip duration, and returns them as a localized wait label and an
 * (h:mm) string. horaActual and horaUrl write hours 0 to 3 as 24 to 27, so early-morning times
 * continue the previous service day. horaPasada applies the same mapping before comparing a
 * departure with now. newHoraActual gives the next hour with an encoded colon.
 */
package com.zallelin.infotram.auxiliar;

import android.content.Context;

import com.zallelin.infotram.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class Temps {

	/**
	 * 
	 * @param context
	 * @param sortida
	 * @param arribada
	 * @return String[arrayTemps][arrayDurada]
	 */
	public static String[] calculTemps(Context context, String sortida,
			String arribada) {
		SimpleDateFormat sdFormat = new SimpleDateFormat("HH:mm");
		Date horaSortida = null;
		Date horaArribada = null;
		GregorianCalendar gcActual = new GregorianCalendar();
		gcActual.setTime(new Date());
		Date horaActual = null;
		try {
			horaSortida = sdFormat.parse(sortida);
			horaArribada = sdFormat.parse(arribada);
			// Formatting and then reparsing now strips the date, which puts it on the same epoch
			// day as the parsed times so the differences below are plain time-of-day gaps.
			horaActual = sdFormat.parse(sdFormat.format(gcActual.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long durada = (horaArribada.getTime() - horaSortida.getTime()) / 60000;
		long falta = (horaSortida.getTime() - horaActual.getTime()) / 60000;

		// A departure earlier than now counts as tomorrow's: now 23:50 and departure 00:10 give
		// -1420 + 1440 = 20 minutes.
		if (falta < 0) {
			falta = falta + 24 * 60;
		}
		// The same wrap applies to an arrival after midnight: 23:50 to 00:20 gives -1410 + 1440 =
		// 30 minutes.
		if (durada < 0) {
			durada = durada + 24 * 60;
		}
		String faltaMod = "";
		// Up to and including 60 minutes the wait is shown in minutes. Above that it is shown in
		// whole hours rounded down, so 150 minutes falls in the 2-hour branch, and anything from
		// 12 hours up shows 12.
		if (falta <= 60) {
			faltaMod = context.getResources().getQuantityString(
					R.plurals.minuts, ((int) falta), ((int) falta));
		} else if ((falta > 60) && (falta < 60 * 2)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					1, 1);
		} else if ((falta >= 60 * 2) && (falta < 60 * 3)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					2, 2);
		} else if ((falta >= 60 * 3) && (falta < 60 * 4)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					3, 3);
		} else if ((falta >= 60 * 4) && (falta < 60 * 5)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					4, 4);
		} else if ((falta >= 60 * 5) && (falta < 60 * 6)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					5, 5);
		} else if ((falta >= 60 * 6) && (falta < 60 * 7)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					6, 6);
		} else if ((falta >= 60 * 7) && (falta < 60 * 8)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					7, 7);
		} else if ((falta >= 60 * 8) && (falta < 60 * 9)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					8, 8);
		} else if ((falta >= 60 * 9) && (falta < 60 * 10)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					9, 9);
		} else if ((falta >= 60 * 10) && (falta < 60 * 11)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					10, 10);
		} else if ((falta >= 60 * 11) && (falta < 60 * 12)) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					11, 11);
		} else if (falta >= 60 * 12) {
			faltaMod = context.getResources().getQuantityString(R.plurals.hores,
					12, 12);
		}
		String[] valors = new String[2];
		valors[0] = faltaMod;

		// The duration is written as (h:mm) with padded minutes: 75 gives (1:15) and 65 gives
		// (1:05).
		valors[1] = "(" + durada / 60 + (durada % 60 > 9 ? ":" : ":0")
				+ String.valueOf(durada % 60) + ")";
		return valors;
	}

	/**
	 * Current clock time as HH:mm with hours 0 to 3 written as 24 to 27, so 01:05 reads 25:05 and
	 * 07:30 reads 07:30.
	 */
	public static String horaActual() {
		GregorianCalendar gcActual = new GregorianCalendar();
		int hora = gcActual.get(GregorianCalendar.HOUR_OF_DAY);
		int min = gcActual.get(GregorianCalendar.MINUTE);
		String horaText;
		String minText;
		if (hora < 10) {
			switch (hora) {
			case 0:
				horaText = "24";
				break;
			case 1:
				horaText = "25";
				break;
			case 2:
				horaText = "26";
				break;
			case 3:
				horaText = "27";
				break;
			default:
				horaText = "0" + hora;
				break;
			}
		} else {
			horaText = String.valueOf(hora);
		}

		if (min < 10) {
			minText = "0" + min;
		} else {
			minText = String.valueOf(min);
		}
		return horaText + ":" + minText;
	}

	/**
	 * Gives the next hour with the current minutes, joined by %3A, which is an encoded colon:
	 * 08:15 gives 09%3A15, 09:15 gives 10%3A15 and 23:15 gives 00%3A15.
	 */
	public static String newHoraActual() {
		GregorianCalendar gcActual = new GregorianCalendar();
		int hora = gcActual.get(GregorianCalendar.HOUR_OF_DAY);
		int min = gcActual.get(GregorianCalendar.MINUTE);
		String horaText;
		String minText;
		if (hora < 9) {
			horaText = "0" + String.valueOf(hora + 1);
		} else {
			if(hora == 23){
				horaText = "00";
			} else {
				horaText = String.valueOf(hora + 1);
			}
		}

		if (min < 10) {
			minText = "0" + min;
		} else {
			minText = String.valueOf(min);
		}
		return horaText + "%3A" + minText;
	}
	
	/**
	 * Same hour mapping and padding as horaActual, but for a given hour and minute instead of the
	 * clock.
	 */
	public static String horaUrl(int hora, int min) {
		String horaText;
		String minText;
		if (hora < 10) {
			switch (hora) {
			case 0:
				horaText = "24";
				break;
			case 1:
				horaText = "25";
				break;
			case 2:
				horaText = "26";
				break;
			case 3:
				horaText = "27";
				break;
			default:
				horaText = "0" + hora;
				break;
			}
		} else {
			horaText = String.valueOf(hora);
		}

		if (min < 10) {
			minText = "0" + min;
		} else {
			minText = String.valueOf(min);
		}
		return horaText + ":" + minText;
	}
	
	/**
	 * Returns true when the current time is at or after the departure; it expects the form H:mm or
	 * HH:mm.
	 */
	public static boolean horaPasada(String sortida){
		boolean pasada = false;
		String hora = sortida.split(":")[0];
		String minuts = sortida.split(":")[1];
		int horaMod = Integer.valueOf(hora);
		String horaText;
		// Hours 0 to 3 become 24 to 27. SimpleDateFormat parses leniently by default, so these
		// roll into the next day and compare as later than any time today.
		switch (horaMod) {
		case 0:
			horaText = "24:" + minuts;
			break;
		case 1:
			horaText = "25:" + minuts;
			break;
		case 2:
			horaText = "26:" + minuts;
			break;
		case 3:
			horaText = "27:" + minuts;
			break;
		default:
			horaText = hora + ":" + minuts;
			break;
		}
		SimpleDateFormat sdFormat = new SimpleDateFormat("HH:mm");
		Date horaSortida = null;
		GregorianCalendar gcActual = new GregorianCalendar();
		gcActual.setTime(new Date());
		Date horaActual = null;
		try {
			horaSortida = sdFormat.parse(horaText);
			horaActual = sdFormat.parse(sdFormat.format(gcActual.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(horaActual.compareTo(horaSortida) < 0){
			pasada = false;
		} else {
			pasada = true;
		}
		return pasada;
	}
}
