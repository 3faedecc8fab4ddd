/*
 * Static helpers that URL-encode or URL-decode text with a named charset, and read a raw resource
 * into a list of lines, logging each line as it is read.
 */
package com.zallelin.framework.utils;

import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Utils {

	private static final String TAG = Utils.class.getSimpleName();

	public static String urlEncoder(String data, String encode) {
		String res;
		try {
			// Returns null instead of throwing when the charset name is unsupported; urlDecoder
			// behaves the same way.
			res = URLEncoder.encode(data, encode);
		} catch (UnsupportedEncodingException e) {
			res = null;
			e.printStackTrace();
		}
		return res;
	}

	public static String urlDecoder(String data, String encode) {
		String res;
		try {
			res = URLDecoder.decode(data, encode);
		} catch (UnsupportedEncodingException e) {
			res = null;
			e.printStackTrace();
		}
		return res;
	}

	public static ArrayList<String> readFile(int file, Resources resources) {
		ArrayList<String> res = new ArrayList<String>();
		try {
			// The file argument is a raw resource id, and the reader decodes with the platform
			// default charset.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					resources.openRawResource(file)));

			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				Log.d(TAG + " - readFile", inputLine);
				res.add(inputLine);
			}
			in.close();
		} catch (Exception e) {
			// Any failure, such as an unknown resource id, discards the lines already read and
			// returns null.
			res = null;
		}
		return res;
	}

}
